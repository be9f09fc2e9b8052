/*
 * Runs the app's device screens end to end under Robolectric. Each test puts a RouterStandIn on
 * the phone's simulated Wi-Fi or binds devices in CloudStandIn, starts the app through AppHost,
 * then clicks views and waits with AppHost.until for the screens or the servers to change. setUp
 * resets singletons and static guards so one test's state does not leak into the next, and it
 * collects exceptions from background threads. tearDown destroys every activity that was opened,
 * shuts the router down and fails the test if any exception was collected. The helpers find device
 * rows by the slidingview id after forcing a 480x2400 layout, read only visible texts, find
 * dialogs by their text, and fire the list's refresh listener directly.
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.db.DatabaseHelper;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoadDeviceMesgo;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.capture.MyCaptureActivity2;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.wizard.FirstRouterController;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;
import standin.RouterStandIn;
import standin.camera.CameraStandIn;

/**
 * The device jobs, each from its screen as a user runs it, against the cloud and
 * router stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {

    /**
     * ACCOUNT and PASSWORD are registered in setUp and typed into every login screen. ADMIN is the
     * admin password each RouterStandIn is built with, and it is used in every cloud binding.
     */
    private static final String ACCOUNT = "owner@example.com", PASSWORD = "secret12", ADMIN = "admin123";
    /**
     * Two device uuids for rows bound straight in CloudStandIn, apart from any router on the
     * Wi-Fi. They differ only in their last character.
     */
    private static final String KITCHEN = "A1B2C3D4E5F6", ATTIC = "A1B2C3D4E5F7";

    /**
     * Set by router() and null in tests that never call it. tearDown shuts down only the router
     * held here when the test ends.
     */
    private RouterStandIn router;

    /** The screens a test opened: destroyed after it, so their timers and subscriptions end with it. */
    private final List<Activity> opened = new ArrayList<>();
    /**
     * A copy-on-write list, because the uncaught-exception handler adds to it from background
     * threads while tearDown reads it on the test thread.
     */
    private final List<Throwable> crashed = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs first, because the lifecycle callbacks below are registered on the app that
        // AppHost.app() returns afterwards.
        AppHost.fresh();
        // The crash reporter the app starts ends the JVM on an exception in a background thread: the test fails instead.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            // Printed at once, because the failure itself only comes later, in tearDown.
            e.printStackTrace(System.out);
            crashed.add(e);
        });
        // Records each activity as it is created, including the screens the app starts by itself,
        // so that tearDown can destroy them. The other callbacks are left empty.
        AppHost.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
                opened.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // Both helpers keep a static instance. Nulling it makes getInstance build a new one
        // instead of handing back what the previous test found.
        AppHost.setStatic(DeviceManager.class, "instance", null);
        AppHost.setStatic(DatabaseHelper.class, "instance", null);
        // busy guards and jump guards a previous test may have left set
        CheckWifi.setBusy(false);
        CheckHandshake.setBusy(false);
        // LoadDeviceMesgo's busy flag has no setter here, so it is reset by reflection.
        AppHost.setStatic(LoadDeviceMesgo.class, "busy", false);
        // Clears any pending jump target, so a screen switch requested in a previous test is not
        // taken in this one.
        ActivityUtil.jumpToSwitch = -1;
        ActivityUtil.setJumpToClass(null);
        // Registers the email account that logIn and the Me-tab test sign in with.
        CloudStandIn.addAccount("email", ACCOUNT, PASSWORD);
    }

    @After
    public void tearDown() throws Exception {
        // Skips activities that are already destroyed. performDestroy is called by reflection
        // because the app started these activities itself, not a controller built in the test.
        for (Activity a : opened) {
            if (!a.isDestroyed()) ReflectionHelpers.callInstanceMethod(Activity.class, a, "performDestroy");
        }
        if (router != null) router.shutdown();
        // Checked after the cleanup, so the activities and the router are torn down even when a
        // background thread failed.
        assertTrue("the app crashed in a background thread: " + crashed, crashed.isEmpty());
    }

    /** On the router's Wi-Fi (and at the start-up probe) the router is found and has its row; off it, not. */
    @Test
    public void routersWifiShowsTheLocalManagementRow() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        MainActivity main = start();
        // Read straight after start, so the router must already have been found during start-up,
        // before MainActivity came up.
        assertTrue("SplashActivity found no router", DeviceManager.getInstance(main).isbSuccessful());
        // The local row is always the last row. Its name can appear after a delay, so the test
        // waits up to 15 s for the SSID.
        assertTrue(AppHost.until(() -> router.ssid.equals(text(localRow(main), R.id.tv_deviceName)), 15000));
        assertEquals(router.macLan, text(localRow(main), R.id.tv_mac_lan));
        assertEquals(main.getString(R.string.cloud_unbind), text(localRow(main), R.id.device_des));

        // Takes the phone off the router's Wi-Fi. The row only clears after a pull, which
        // pullUntil drives.
        AppHost.wifi(router.ssid, false);
        // text returns null both when tv_deviceName is hidden and when there is no row, so either
        // case counts as gone.
        pullUntil(main, () -> text(localRow(main), R.id.tv_deviceName) == null);
        assertFalse(DeviceManager.getInstance(main).isbSuccessful());
        assertNull(text(localRow(main), R.id.tv_mac_lan));
    }

    /** After a login from the Me tab: the one MainActivity shows the router on the Wi-Fi without a pull. */
    @Test
    public void logInFromTheMeTabKeepsTheRoutersRow() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        MainActivity main = start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar);
        // The last child of the bottom bar is the Me tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        main.findViewById(R.id.login_tv2).performClick();
        Activity login = AppHost.next(5000);
        ((EditText) login.findViewById(R.id.account_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
        login.findViewById(R.id.round_text).performClick();
        // The login must bring back the same MainActivity rather than open another one. The count
        // below checks the same thing from the other side.
        assertEquals(main, AppHost.next(15000));
        assertTrue(AppHost.until(() -> router.ssid.equals(text(localRow(main), R.id.tv_deviceName)), 15000));
        // Exactly one MainActivity may remain that is not finishing.
        assertEquals(1, opened.stream().filter(a -> a instanceof MainActivity && !a.isFinishing()).count());
    }

    /** Setup pages for a router not yet set up (userInit 10/11); binding by admin password (userInit 12). */
    @Test
    public void bindTheRouterFromItsRow() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        // userInit "10" sends the row tap to sysinit.shtml, "11" below sends it to wizard.shtml,
        // and "12" sends it to the bind screen.
        router.userInit = "10";
        MainActivity main = logIn(start());
        // Waits for both the SSID in the row and a complete DeviceManager record, since a tap acts
        // on the record and not on the row's text.
        pullUntil(main, () -> router.ssid.equals(text(localRow(main), R.id.tv_deviceName)) && found(main));
        localRow(main).findViewById(R.id.lay_container).performClick();
        assertEquals("http://" + RouterStandIn.IP + "/sysinit.shtml", openedUrl());

        router.userInit = "11";
        // The pull must pick up the router's new userInit before the tap, or the tap would open
        // the previous page again.
        pullUntil(main, () -> "11".equals(userInit(main)) && found(main));
        localRow(main).findViewById(R.id.lay_container).performClick();
        assertEquals("http://" + RouterStandIn.IP + "/wizard.shtml", openedUrl());

        router.userInit = "12";
        pullUntil(main, () -> "12".equals(userInit(main)) && found(main));
        localRow(main).findViewById(R.id.lay_container).performClick();
        Activity bind = AppHost.next(5000);
        assertEquals(BindDeviceActivity.class, bind.getClass());
        // The bind screen fills its account field with the router's SSID.
        assertEquals(router.ssid, ((EditText) bind.findViewById(R.id.account_et)).getText().toString());

        ((EditText) bind.findViewById(R.id.pwd_et)).setText("wrong-pw");
        bind.findViewById(R.id.round_text).performClick();
        assertTrue("no refusal shown", AppHost.until(
                () -> bind.getString(R.string.prompt_bind_fail).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // peek leaves the queue of started activities untouched. A null here means the wrong
        // password opened no screen.
        assertNull("a wrong admin password went on", shadowOf(AppHost.app()).peekNextStartedActivity());
        // The refused attempt must also leave the account without any device in CloudStandIn.
        assertTrue(CloudStandIn.devices(ACCOUNT).isEmpty());

        ((EditText) bind.findViewById(R.id.pwd_et)).setText(ADMIN);
        bind.findViewById(R.id.round_text).performClick();
        MainActivity after = (MainActivity) AppHost.next(10000);
        assertNotNull("binding did not return to the device list", after);
        assertTrue(CloudStandIn.devices(ACCOUNT).containsKey(router.uuid));
        // After binding, a bound row with the SSID appears above the local row. row returns the
        // first match, so it differs from localRow only once that bound row is listed.
        pullUntil(after, () -> row(after, router.ssid) != localRow(after) && row(after, router.ssid) != null);
        // The local row's description switches to the bound text.
        assertEquals(after.getString(R.string.cloud_binded), text(localRow(after), R.id.device_des));

        // the row's bind button hands its device id to the bind screen
        View bound = row(after, router.ssid);
        bound.findViewById(R.id.isLocal).performClick();
        Intent open = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(BindDeviceActivity.class.getName(), open.getComponent().getClassName());
        // The "data" extra must be the uuid shown in the row's tv_uuid.
        assertEquals(text(bound, R.id.tv_uuid), open.getStringExtra("data"));

        // its "Local management" with no mesh device on the Wi-Fi opens the local login, which says so
        Robolectric.buildActivity(BindDeviceActivity.class, open).setup().get().findViewById(R.id.login_tv).performClick();
        Activity local = AppHost.next(10000);
        assertEquals(LoginWavlinkActivity.class, local.getClass());
        // The router in this test is the CLOUD kind, so there is no mesh device and ssid_tv shows
        // the no-Wi-Fi text.
        assertEquals(local.getString(R.string.no_wifi_connection), ((TextView) local.findViewById(R.id.ssid_tv)).getText().toString());
    }

    /** The account's devices with their online state, refreshed by a pull. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void accountDevicesShowTheirOnlineState() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        CloudStandIn.bindRouter(ACCOUNT, KITCHEN, "Kitchen", ADMIN, "pk1", "seed1", "80:3f:5d:aa:00:01");
        CloudStandIn.bindRouter(ACCOUNT, ATTIC, "Attic", ADMIN, "pk2", "seed2", "80:3f:5d:aa:00:02");
        // Attic is bound but reported offline, while Kitchen stays online.
        CloudStandIn.setOnline(ATTIC, false);
        MainActivity main = logIn(start());
        assertTrue(AppHost.until(() -> row(main, "Kitchen") != null && row(main, "Attic") != null
                && main.getString(R.string.device_state_offline).equals(text(row(main, "Attic"), R.id.isOffLine)), 15000));
        // The online row hides isOffLine, so text reads null.
        assertNull(text(row(main, "Kitchen"), R.id.isOffLine));
        assertEquals(View.VISIBLE, row(main, "Kitchen").findViewById(R.id.goto_iv).getVisibility());
        // Saves an image of the list under the name device-list.
        AppHost.screenshot(main, "device-list");
        // A width above 20 pixels means the name still got room next to the offline label.
        assertTrue("the offline row lost its name", row(main, "Attic").findViewById(R.id.tv_deviceName).getWidth() > 20);
        // at rest a row shows its content only: its buttons lie past its right edge
        for (View r : rows(main)) {
            // edge receives the row's window position and button receives each button's; index 0
            // holds x.
            int[] edge = new int[2], button = new int[2];
            r.getLocationInWindow(edge);
            for (int id : new int[]{R.id.tv_share, R.id.tv_delete}) {
                r.findViewById(id).getLocationInWindow(button);
                // A hidden button passes. A visible one must start at or right of the row's right
                // edge: for a row at x 0 that is 480 wide, the button's x must be at least 480.
                assertTrue("a row shows its buttons at rest", r.findViewById(id).getVisibility() != View.VISIBLE
                        || button[0] >= edge[0] + r.getWidth());
            }
        }

        // The change back to online only shows after a pull, so pullUntil waits for it.
        CloudStandIn.setOnline(ATTIC, true);
        pullUntil(main, () -> row(main, "Attic") != null && text(row(main, "Attic"), R.id.isOffLine) == null);
        assertEquals(View.VISIBLE, row(main, "Attic").findViewById(R.id.goto_iv).getVisibility());
    }

    /** The row's delete button removes the device from the account and the list, away from any router. */
    @Test
    public void removeADeviceFromTheAccount() throws Exception {
        // A Wi-Fi network with no router on it, so the delete goes through the cloud alone.
        AppHost.wifi("Home-WiFi", true);
        CloudStandIn.bindRouter(ACCOUNT, KITCHEN, "Kitchen", ADMIN, "pk1", "seed1", "80:3f:5d:aa:00:01");
        MainActivity main = logIn(start());
        assertTrue(AppHost.until(() -> row(main, "Kitchen") != null, 15000));
        // Clicked even though the button lies off-screen to the right at rest; performClick does
        // not depend on where the view is drawn.
        row(main, "Kitchen").findViewById(R.id.tv_delete).performClick();
        assertTrue(AppHost.until(() -> row(main, "Kitchen") == null, 15000));
        assertFalse(CloudStandIn.devices(ACCOUNT).containsKey(KITCHEN));
    }

    /** Share a device (link and QR image); add shared devices from a copied link and from a scanned QR code. */
    @Test
    public void shareAndAddSharedDevices() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        // Storage permission for the QR image and camera permission for the scan later in the
        // test.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        CloudStandIn.bindRouter(ACCOUNT, KITCHEN, "Kitchen", ADMIN, "pk1", "seed1", "80:3f:5d:aa:00:01");
        MainActivity main = logIn(start());
        assertTrue(AppHost.until(() -> row(main, "Kitchen") != null, 15000));

        row(main, "Kitchen").findViewById(R.id.tv_share).performClick();
        assertTrue(AppHost.until(() -> shown(main.getString(R.string.copyAddress)) != null, 10000));
        Dialog sheet = shown(main.getString(R.string.copyAddress));
        // The first ImageView in the share sheet holds the QR bitmap.
        Bitmap qr = ((BitmapDrawable) find(sheet.getWindow().getDecorView(), ImageView.class).getDrawable()).getBitmap();
        viewWithText(sheet.getWindow().getDecorView(), main.getString(R.string.copyAddress)).performClick();
        String link = clipboard();
        // The copy button must put a link starting with CloudStandIn.API_URL + "/v1/shared/" on
        // the clipboard.
        assertTrue(link, link.startsWith(CloudStandIn.API_URL + "/v1/shared/"));
        // The QR image in the sheet must decode to the same link.
        assertEquals(link, decode(qr));
        // Sharing must also have sent a cloudSetValue request to CloudStandIn.
        assertTrue(CloudStandIn.requests().contains("cloudSetValue"));

        // a link copied from a friend's share: the list notices it on return and offers each device; only the one
        // already listed is marked so
        JSONArray both = new JSONArray(shared(KITCHEN, "Kitchen", "80:3f:5d:aa:00:01"))
                .put(new JSONArray(shared("B1B2C3D4E5F1", "Garage", "80:3f:5d:bb:00:01")).get(0));
        // A two-device share: Kitchen is already listed and Garage is new. The first argument
        // joins a name and a MAC with "&".
        String friendsLink = CloudStandIn.share("friend&80:3f:5d:bb:00:01", both.toString());
        ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", friendsLink));
        // Resuming the list is what makes it read the clipboard.
        leaveAndReturn(main);
        assertTrue(AppHost.until(() -> shownContaining("Garage") != null, 10000));
        // Kitchen's entry carries the New_device_isExist note after a newline. shown matches the
        // whole text, so Garage must appear plain.
        assertNotNull("Kitchen not marked", shown("Kitchen\n" + main.getString(R.string.New_device_isExist)));
        assertNotNull("Garage marked as already listed", shown("Garage"));
        addOffered("Garage");
        assertTrue(AppHost.until(() -> CloudStandIn.devices(ACCOUNT).containsKey("B1B2C3D4E5F1"), 10000));
        assertTrue(AppHost.until(() -> row(main, "Garage") != null, 15000));

        // a QR code in front of the camera
        String qrLink = CloudStandIn.share("friend&80:3f:5d:bb:00:02", shared("B1B2C3D4E5F2", "Cellar", "80:3f:5d:bb:00:02"));
        // Saves the QR image of the new link as a PNG and stores its path under
        // CameraStandIn.PICTURE_KEY before the scanner opens.
        Prefs.with(AppHost.app()).write(CameraStandIn.PICTURE_KEY, qrPicture(qrLink).getPath());
        // Once logged in, the same "+" that opened the login for a guest starts the scanner for a
        // result.
        main.rightIv.performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyCaptureActivity2.class.getName(), scan.getComponent().getClassName());
        // The capture screen built from that intent must finish at once, having produced its
        // result.
        Activity capture = Robolectric.buildActivity(MyCaptureActivity2.class, scan).setup().get();
        assertTrue(capture.isFinishing());
        // Hands the capture's result code and intent back to main by hand, since capture was built
        // apart from main.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        addOffered("Cellar");
        assertTrue(AppHost.until(() -> CloudStandIn.devices(ACCOUNT).containsKey("B1B2C3D4E5F2"), 10000));
    }

    /** Devices kept in the old local table are moved to the account when the list next opens logged in. */
    @Test
    public void oldLocalDevicesMoveToTheAccount() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        // One row of the old deviceList table, with every column the test fills.
        ContentValues values = new ContentValues();
        values.put("uuid", KITCHEN);
        values.put("Mac_lan", "80:3f:5d:aa:00:01");
        values.put("deviceName", "Kitchen");
        values.put("mkey", "pk1");
        values.put("seed", "seed1");
        values.put("userName", "Kitchen");
        values.put("password", ADMIN);
        values.put("state", "online");
        values.put("iconId", 0);
        values.put("showIcon", true);
        values.put("https", "1");
        values.put("appLang", "en");
        // the helper's default form works on ContentValues
        MyDatabaseHelper.getInstance(AppHost.app()).insertValues("deviceList", values);

        // the device list asks when it is built: the user logs in, leaves the app by back and opens it again
        logIn(start()).finish();
        MainActivity main = start();
        assertTrue(AppHost.until(() -> shown(main.getString(R.string.prompt_getOldDeviceData)) != null, 10000));
        // Accepts the prompt to move the old devices.
        press(shown(main.getString(R.string.prompt_getOldDeviceData)));
        assertTrue(AppHost.until(() -> CloudStandIn.devices(ACCOUNT).containsKey(KITCHEN), 10000));
        assertTrue(AppHost.until(() -> row(main, "Kitchen") != null, 15000));
        // After the move, the old table must be empty.
        Cursor left = MyDatabaseHelper.getInstance(AppHost.app(), User.class).getCursor("select * from deviceList");
        assertEquals(0, left.getCount());
    }

    /** The router's own web pages, from the row of a bound router and from the mesh login screen. */
    @Test
    public void routerWebPagesOpen() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        // Binds the router on the Wi-Fi with its own uuid, SSID, keys and MAC, so that the local
        // row shows it as bound.
        CloudStandIn.bindRouter(ACCOUNT, router.uuid, router.ssid, ADMIN, router.provisionKey, router.provisionSeed,
                router.macLan);
        MainActivity main = logIn(start());
        pullUntil(main, () -> main.getString(R.string.cloud_binded).equals(text(localRow(main), R.id.device_des))
                && found(main));
        localRow(main).findViewById(R.id.lay_container).performClick();
        // For a bound cloud router, the row opens the router's root page.
        assertEquals("http://" + RouterStandIn.IP + "/", openedUrl());
        // the phone has just left the Wi-Fi (no broadcast yet): no page without a gateway
        AppHost.wifi(router.ssid, false);
        localRow(main).findViewById(R.id.lay_container).performClick();
        // Waits up to 2 s for a screen to start; the result is ignored and the assertion below
        // decides.
        AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 2000);
        Intent none = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNull("opened " + (none == null ? "" : none.getStringExtra("url")), none);
        AppHost.wifi(router.ssid, true);

        // Shut down explicitly because router() overwrites the field, and tearDown only shuts the
        // last one.
        router.shutdown();
        router(RouterStandIn.Kind.MESH);
        pullUntil(main, () -> main.getString(R.string.device_des_meshgo).equals(text(localRow(main), R.id.device_des))
                && found(main));
        // The first tap on a mesh row opens the product wizard; the second tap, below, opens the
        // mesh login.
        localRow(main).findViewById(R.id.lay_container).performClick();
        assertEquals(SelectProductController.class, AppHost.next(5000).getClass());
        localRow(main).findViewById(R.id.lay_container).performClick();
        Activity meshLogin = AppHost.next(5000);
        assertEquals(LoginMeshgoActivity.class, meshLogin.getClass());
        // do2_tv opens the ap.setup page, and round_text opens the router's root page.
        meshLogin.findViewById(R.id.do2_tv).performClick();
        assertEquals("http://ap.setup?locale=cn", openedUrl());
        meshLogin.findViewById(R.id.round_text).performClick();
        assertEquals("http://" + RouterStandIn.IP + "/", openedUrl());
    }

    /** Local login to the mesh device with its password, reached through the setup wizard. */
    @Test
    public void logInLocallyToTheMeshDevice() throws Exception {
        router(RouterStandIn.Kind.MESH);
        // A Wi-Fi name with "Wi-Fi" in it, with location on, is waited for once, not for ever.
        router.ssid = "Home-Wi-Fi";
        AppHost.wifi(router.ssid, true);
        Settings.Secure.putInt(AppHost.app().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        MainActivity main = start();
        pullUntil(main, () -> main.getString(R.string.device_des_meshgo).equals(text(localRow(main), R.id.device_des))
                && found(main));
        localRow(main).findViewById(R.id.lay_container).performClick();
        Activity wizard = AppHost.next(5000);
        assertEquals(SelectProductController.class, wizard.getClass());
        wizard.findViewById(R.id.btnRouter).performClick();
        Activity step = AppHost.follow();
        assertEquals(FirstRouterController.class, step.getClass());
        step.findViewById(R.id.buttonNext).performClick();
        Activity login = AppHost.follow();
        assertEquals(LoginWavlinkActivity.class, login.getClass());

        ((EditText) login.findViewById(R.id.pwd_et)).setText("wrong-pw");
        login.findViewById(R.id.round_text).performClick();
        assertTrue("no login asked", AppHost.until(() -> router.requested.contains("/cgi-bin/applogin.cgi"), 10000));
        // A condition that is never true makes this wait the full 500 ms, giving the app time to
        // start a screen it should not.
        AppHost.until(() -> false, 500);
        assertNull("a wrong password went on", shadowOf(AppHost.app()).peekNextStartedActivity());

        // The phone rejoined the Wi-Fi meanwhile and the app forgot the device: the login looks it up again.
        // A lookup that finds nothing says so and takes its spinner away.
        AppHost.setStatic(DeviceManager.class, "instance", null);
        // Blanked for the first retry, and set back to null before the second one.
        router.descriptor = "";
        ((EditText) login.findViewById(R.id.pwd_et)).setText(ADMIN);
        // Cleared so that an earlier toast cannot satisfy the wait below.
        ShadowToast.reset();
        login.findViewById(R.id.round_text).performClick();
        String none = login.getString(R.string.no_wifi_connection);
        assertTrue(AppHost.until(() -> none.equals(ShadowToast.getTextOfLatestToast()), 30000));
        // The latest dialog is the login's spinner, which must be closed.
        assertFalse("the spinner stayed", ShadowDialog.getLatestDialog().isShowing());
        router.descriptor = null;
        login.findViewById(R.id.round_text).performClick();
        assertTrue("the login did not go on", AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 30000));
        // A successful login opens index.html and finishes the login screen.
        assertEquals("http://" + RouterStandIn.IP + "/index.html", openedUrl());
        assertTrue(login.isFinishing());
    }

    // ------------------------------------------------------------------ steps

    private void router(RouterStandIn.Kind kind) throws Exception {
        // start() returns the running RouterStandIn, and then the phone is put on its SSID.
        router = new RouterStandIn(kind, ADMIN).start();
        AppHost.wifi(router.ssid, true);
    }

    /** The launcher's start, ending in MainActivity. */
    private static MainActivity start() throws Exception {
        return AppHost.startToMain();
    }

    /** The device list's "+" asks a guest to log in; the login screen then opens a new device list. */
    private static MainActivity logIn(MainActivity main) {
        // As a guest, the "+" opens the login screen.
        main.rightIv.performClick();
        Activity login = AppHost.next(5000);
        ((EditText) login.findViewById(R.id.account_et)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(PASSWORD);
        login.findViewById(R.id.round_text).performClick();
        Activity next = AppHost.next(15000);
        // If no screen opened, the failure message carries the latest toast.
        assertNotNull("the login opened nothing: " + ShadowToast.getTextOfLatestToast(), next);
        // The screen opened after the login must be a MainActivity, or the cast fails.
        return (MainActivity) next;
    }

    /** Pulls the device list down until the condition holds (a pull inside a running check is ignored). */
    private static void pullUntil(MainActivity main, BooleanSupplier condition) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // runs the same code as a finger pull, without any gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        RefreshLayout layout = main.findViewById(R.id.refreshLayout);
        // A 30 s budget, with each pull waiting up to 4 s: roughly eight pulls before giving up.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
            if (AppHost.until(condition, 4000)) return;
        }
        // Checks the condition one last time after the budget runs out, to fail with a message.
        assertTrue("the pull did not bring the expected list", condition.getAsBoolean());
    }

    /** The user leaves the screen for another app and comes back to it: it pauses and resumes. */
    private static void leaveAndReturn(Activity a) {
        // Runs the pause and resume hooks by reflection. performResume is passed false and a
        // reason string.
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(String.class, "return"));
        AppHost.until(() -> true, 0);
    }

    /**
     * The app's record of the device on the Wi-Fi is whole (a check in progress clears it first): a tap on the
     * local row acts on this record, not on the row's text.
     */
    private static boolean found(Activity a) {
        DeviceManager dm = DeviceManager.getInstance(a);
        // True if either flag is set: one for a found router, one for a found mesh device.
        return dm.isbSuccessful() || dm.isbSuccessful_Meshgo();
    }

    /** userInit of the router the app found on the Wi-Fi, or null. */
    private static String userInit(Activity a) {
        // null when the app has found no device.
        WifiDevice device = DeviceManager.getInstance(a).getNewDevice();
        return device == null ? null : device.getUserInit();
    }

    /** The url of the WebActivity a screen opened. */
    private static String openedUrl() {
        // Waits up to 10 s for any screen to start, then takes it off the queue.
        AppHost.until(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null, 10000);
        Intent web = shadowOf(AppHost.app()).getNextStartedActivity();
        assertNotNull("no page was opened", web);
        // Only a WebActivity counts; its "url" extra is returned.
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("url");
    }

    /** Presses "add" in the dialog that offers the named shared device. */
    private static void addOffered(String name) {
        assertTrue(AppHost.until(() -> shownContaining(name) != null, 10000));
        // Presses the positive button of the first showing dialog whose text contains the name.
        press(shownContaining(name));
    }

    /** Presses the dialog's positive button. */
    private static void press(Dialog d) {
        // The app shows both AndroidX and framework AlertDialogs, so each type is asked for its
        // positive button.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** A shared value as the app's share writes it (MainFragmentUtils.getshared). */
    private static String shared(String uuid, String name, String mac) throws Exception {
        // The provision key and seed are the uuid with a prefix, and pwd is empty.
        JSONObject o = new JSONObject().put("device_uuid", uuid).put("device_name", name).put("mac", mac)
                .put("provision_key", "pk-" + uuid).put("provision_seed", "seed-" + uuid).put("pwd", "");
        return new JSONArray().put(o).toString();
    }

    private static File qrPicture(String text) throws Exception {
        // Encodes the text as a 300x300 module matrix.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < m.getWidth(); x++) {
            // A set module becomes a black pixel and every other one white.
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static String decode(Bitmap b) throws Exception {
        // Pixels are read row by row, with the bitmap width as the stride.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Binarizes the pixels and reads them as a QR code; it throws if no code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static String clipboard() {
        ClipData clip = ((ClipboardManager) AppHost.app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // An empty string when the clipboard is empty, so the startsWith check fails with a
        // readable message.
        return clip == null ? "" : String.valueOf(clip.getItemAt(0).getText());
    }

    /** The device rows on screen, in list order (the local management row is the last). */
    private static List<View> rows(Activity a) {
        View root = a.getWindow().getDecorView();
        // Forces a 480x2400 measure and layout, so positions and widths are set without any
        // drawing; the tall height lets many rows be laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        List<View> found = new ArrayList<>();
        // Collects the views with the slidingview id in depth-first order, which is their list
        // order.
        collect(root, R.id.slidingview, found);
        return found;
    }

    private static View localRow(Activity a) {
        List<View> rows = rows(a);
        // null when there are no rows.
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The first row showing that device name. */
    private static View row(Activity a, String name) {
        for (View r : rows(a)) {
            // Hidden names read as null and never match.
            if (name.equals(text(r, R.id.tv_deviceName))) return r;
        }
        return null;
    }

    /** The text of a visible TextView in the row, or null when hidden or missing. */
    private static String text(View row, int id) {
        // A null row or a missing view both give null.
        TextView t = row == null ? null : row.findViewById(id);
        return t == null || t.getVisibility() != View.VISIBLE ? null : t.getText().toString();
    }

    private static Dialog shown(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Returns the first showing dialog that has a TextView whose text equals the given
            // text exactly.
            if (d.isShowing() && viewWithText(d.getWindow().getDecorView(), text) != null) return d;
        }
        return null;
    }

    private static Dialog shownContaining(String part) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            List<View> texts = new ArrayList<>();
            // View.NO_ID - 1 (that is, -2) is the marker that makes collect gather every TextView.
            collect(d.getWindow().getDecorView(), View.NO_ID - 1, texts);
            // Uses contains rather than equals, so a name inside longer dialog text still matches.
            for (View t : texts) if (((TextView) t).getText().toString().contains(part)) return d;
        }
        return null;
    }

    private static View viewWithText(View root, String text) {
        List<View> texts = new ArrayList<>();
        collect(root, View.NO_ID - 1, texts);
        for (View t : texts) if (((TextView) t).getText().toString().equals(text)) return t;
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> cls) {
        // A depth-first search that checks the root before its children and returns the first
        // match.
        if (cls.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), cls);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Views with the id, or every TextView when id is View.NO_ID - 1. */
    private static void collect(View v, int id, List<View> out) {
        // With the marker id, EditText and Button views are collected too, since they extend
        // TextView.
        if (id == View.NO_ID - 1 ? v instanceof TextView : v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }
}
