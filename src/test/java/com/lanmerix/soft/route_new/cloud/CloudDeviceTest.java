package com.lanmerix.soft.route_new.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.route_new.AppHost;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.AddMeshActivity;
import com.lanmerix.soft.route_new.cloud.activity.CloudMainActivity;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.fragment.AdvancedFragment;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment_forbidden;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment_mesh;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment_online;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.function.DataUtils;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.InternetUtil;
import com.lanmerix.soft.route_new.web.WebActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

/**
 * Remote management of a router bound to the account, through the cloud stand-in: opening it from the device
 * list, the status tab, terminals, mesh nodes, Wi-Fi, the feature menu, and the
 * resCode rules of CloudOperating the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDeviceTest {

    private static final String USER = "owner@example.com", PWD = "secret1", UUID = "A1B2C3D4", NAME = "HomeRouter",
            DEVICE_PWD = "admin123";
    private static final long WAIT = 20000;

    /** The intent the device list opened CloudMainActivity with. */
    private Intent cloudIntent;
    private final Set<Dialog> seen = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        AppHost.wifi("OtherWifi", true);
        // Process-wide singleton that keeps the first screen it was given.
        Field dataUtils = DataUtils.class.getDeclaredField("instance");
        dataUtils.setAccessible(true);
        dataUtils.set(null, null);
        // The app's static busy guards, possibly left set by the screens of an earlier test.
        CheckWifi.setBusy(false);
        CheckHandshake.setBusy(false);
        ActivityUtil.setBusy(false);
        InternetUtil.setBusy(false);
        CloudStandIn.addAccount("email", USER, PWD);
        CloudStandIn.bindRouter(USER, UUID, NAME, DEVICE_PWD, "pkey1", "seed1", "80:3F:5D:00:00:09");
    }

    /** The router screens poll the cloud: they end with their test, so no late answer reaches the next one. */
    @After
    public void tearDown() throws Exception {
        AppHost.destroyAll();
    }

    /** A wrong password is asked again; the right one opens CloudMainActivity and is saved for the next time. */
    @Test
    public void opensBoundRouterFromTheDeviceListWithItsPassword() throws Exception {
        Activity main = login();
        submitPassword(main, "wrong-pwd");
        AlertDialog again = waitForDialog();
        assertEquals(main.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        answer(again, DEVICE_PWD);
        Activity cloud = AppHost.next(WAIT);
        assertNotNull("no screen opened", cloud);
        assertEquals(CloudMainActivity.class, cloud.getClass());
        assertEquals(2, count("authDevice"));

        // The password is saved now: the next tap opens the router without asking.
        Activity next = null;
        for (int i = 0; i < 3 && next == null; i++) {
            waitForRow(main).performClick();
            next = AppHost.next(8000);
        }
        assertNotNull("no screen opened", next);
        assertEquals(CloudMainActivity.class, next.getClass());
        assertNull("password asked again", newAlertDialog());
        assertEquals(3, count("authDevice"));
    }

    /** A meshgo router opens its web page only: no password is asked and no second screen opens. */
    @Test
    public void opensMeshgoRouterAsItsWebPageOnly() throws Exception {
        CloudStandIn.bindRouter(USER, UUID, NAME, DEVICE_PWD, "meshgo-1", "127.0.0.1", "80:3F:5D:00:00:09");
        waitForRow(login()).performClick();
        Activity web = AppHost.next(WAIT);
        assertNotNull("no screen opened", web);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("http://127.0.0.1?locale=cn", web.getIntent().getStringExtra("url"));
        AppHost.until(() -> false, 2000);
        assertNull("password asked", newAlertDialog());
        assertNull("a second screen opened", shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    /** The status tab shows the WAN speeds, the CPU load and the online devices of getStatus. */
    @Test
    public void statusTabShowsSpeedsCpuAndOnlineDevices() throws Exception {
        Activity cloud = openRouter();
        View state = fragment(cloud, "stateFragment").getView();
        assertTrue(until(() -> "12%".contentEquals(text(state, R.id.tv_cpu))));
        assertEquals("2.50", text(state, R.id.speed_download_bt));
        assertEquals("mb/s", text(state, R.id.speed_download_unit));
        assertEquals("800.00", text(state, R.id.speed_upload_bt));
        assertEquals("kb/s", text(state, R.id.speed_upload_unit));
        assertEquals("3", text(state, R.id.online_device_bt));
        // The offline tablet comes online: the next poll counts it.
        terminal("Tablet").put("status", 1);
        assertTrue(until(() -> "4".contentEquals(text(state, R.id.online_device_bt))));
    }

    /**
     * Block a terminal from the online list and unblock it from the blocked list; rename another and set
     * its Monday window with the wheels. The windows of the other days go back as they came, Sunday at index 0.
     */
    @Test
    public void terminalsAreBlockedUnblockedRenamedAndScheduled() throws Exception {
        JSONArray week = new JSONArray();
        for (int d = 0; d < 7; d++) week.put(d + ",0" + d + ":1" + d + "-1" + d + ":4" + d);
        terminal("Laptop").put("timeSchedule", week);
        Activity cloud = openRouter();
        tab(cloud, 1);

        View online = fragmentOf(cloud, TerminalFragment_online.class).getView();
        View phone = waitForText(online, "Phone");
        assertNotNull(find(online, "Laptop"));
        clickSwitch(phone);
        confirm();
        assertTrue(until(() -> terminal("Phone").optInt("blocked") == 1));

        subTab(cloud, 2);
        View blocked = fragmentOf(cloud, TerminalFragment_forbidden.class).getView();
        clickSwitch(waitForText(blocked, "Phone"));
        confirm();
        assertTrue(until(() -> terminal("Phone").optInt("blocked") == 0));

        subTab(cloud, 0);
        row(waitForText(online, "Laptop")).performClick();
        Activity edit = AppHost.next(WAIT);
        assertEquals(TerminalOnlineActivity.class, edit.getClass());
        View monday = row(waitForText(edit.getWindow().getDecorView(), edit.getString(R.string.week_Mon)));
        assertEquals("01:11", text(monday, R.id.tv_start));
        assertEquals("11:41", text(monday, R.id.tv_end));
        View sunday = row(find(edit.getWindow().getDecorView(), edit.getString(R.string.week_Sun)));
        assertEquals("00:10", text(sunday, R.id.tv_start));

        monday.findViewById(R.id.lay_main).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        drag(sheet.findViewById(R.id.wheelview1), 2000);   // start hour to the first, 00
        drag(sheet.findViewById(R.id.wheelview4), -2000);  // end minute to the last, 59
        find(sheet.getWindow().getDecorView(), edit.getString(R.string.confirm)).performClick();
        settle(300);
        monday = row(find(edit.getWindow().getDecorView(), edit.getString(R.string.week_Mon)));
        assertEquals("00:11", text(monday, R.id.tv_start));
        assertEquals("11:59", text(monday, R.id.tv_end));
        ((EditText) edit.findViewById(R.id.hostName_et)).setText("WorkLaptop");
        edit.findViewById(R.id.round_text).performClick();

        assertTrue(until(() -> terminal("WorkLaptop") != null));
        week.put(1, "1,00:11-11:59");
        assertEquals(week.toString(), terminal("WorkLaptop").getJSONArray("timeSchedule").toString());
        assertEquals(0, terminal("WorkLaptop").getInt("blocked"));
    }

    /** A mesh node added by its MAC is listed under mesh and deleted from there. */
    @Test
    public void meshNodeIsAddedByMacListedAndDeleted() throws Exception {
        Activity cloud = openRouter();
        tab(cloud, 1);
        subTab(cloud, 1);
        cloud.findViewById(R.id.tv_right).performClick();
        Activity add = AppHost.next(WAIT);
        assertEquals(AddMeshActivity.class, add.getClass());
        ((EditText) add.findViewById(R.id.macAddress_et)).setText("80:3F:5D:AA:BB:CC");
        add.findViewById(R.id.round_text).performClick();
        assertTrue(until(add::isFinishing));
        assertEquals("mesh", terminal("Extender").getString("interface"));

        View mesh = fragmentOf(cloud, TerminalFragment_mesh.class).getView();
        View node = row(waitForText(mesh, "80:3F:5D:AA:BB:CC"));
        node.findViewById(R.id.do_delete).performClick();
        confirm();
        assertTrue(until(() -> terminal("Extender") == null));
    }

    /** Wi-Fi names and passwords, split per band and then merged, reach the router. */
    @Test
    public void wifiNamesAndPasswordsSplitAndMerged() throws Exception {
        Activity cloud = openRouter();
        tab(cloud, 2);
        View wireless = fragment(cloud, "wirelessFragment").getView();
        assertTrue(until(() -> NAME.contentEquals(text(wireless, R.id.SSID_24g_et))));
        assertEquals(NAME + "_5G", text(wireless, R.id.SSID_5g_et));

        ((EditText) wireless.findViewById(R.id.SSID_24g_et)).setText("Home24");
        ((EditText) wireless.findViewById(R.id.SSID_5g_et)).setText("Home5");
        ((EditText) wireless.findViewById(R.id.keyPassphrase_24g5g_et)).setText("newpass99");
        wireless.findViewById(R.id.round_text).performClick();
        assertTrue(until(() -> wlan("wlan5gSetting", "SSID").equals("Home5")));
        assertEquals("Home24", wlan("wlan24gSetting", "SSID"));
        assertEquals("newpass99", wlan("wlan24gSetting", "keyPassphrase"));
        assertEquals("newpass99", wlan("wlan5gSetting", "keyPassphrase"));
        assertEquals(0, CloudStandIn.setting(UUID, "wlanSetting").getInt("smartSSID"));

        wireless.findViewById(R.id.smartSSID_st).performClick();
        settle(100);
        ((EditText) wireless.findViewById(R.id.SSID_et)).setText("HomeAll");
        ((EditText) wireless.findViewById(R.id.keyPassphrase_et)).setText("allpass77");
        wireless.findViewById(R.id.round_text).performClick();
        assertTrue(until(() -> CloudStandIn.setting(UUID, "wlanSetting").optInt("smartSSID") == 1));
        assertEquals("HomeAll", wlan("wlan24gSetting", "SSID"));
        assertEquals("HomeAll", wlan("wlan5gSetting", "SSID"));
        assertEquals("allpass77", wlan("wlan5gSetting", "keyPassphrase"));
    }

    /** The feature menu lists the screens of the router's type (routerConfig ModelType and touchlink_en). */
    @Test
    public void featureMenuFollowsTheRouterType() throws Exception {
        Activity cloud = openRouter();
        tab(cloud, 3);
        assertEquals(menu(R.string.featureSet_TouchLink, R.string.featureSet_ledTip, R.string.featureSet_signalCondition,
                R.string.featureSet_adminPwd, R.string.featureSet_regionTimeZone, R.string.featureSet_lanSet,
                R.string.featureSet_sysUpgrade, R.string.featureSet_rebootRouter), menuOf(cloud));

        JSONObject config = CloudStandIn.setting(UUID, "routerConfig");
        config.put("touchlink_en", 0);
        assertEquals(menu(R.string.featureSet_ledTip, R.string.featureSet_signalCondition, R.string.featureSet_adminPwd,
                R.string.featureSet_regionTimeZone, R.string.featureSet_lanSet, R.string.featureSet_sysUpgrade,
                R.string.featureSet_rebootRouter), menuOf(reopen()));
        config.put("ModelType", "GW");
        assertEquals(menu(R.string.featureSet_networkSet, R.string.featureSet_lanSet, R.string.featureSet_guest,
                R.string.featureSet_regionTimeZone, R.string.featureSet_adminPwd, R.string.featureSet_sysUpgrade,
                R.string.featureSet_ledTip, R.string.featureSet_signalCondition, R.string.featureSet_rebootRouter,
                R.string.featureSet_restore), menuOf(reopen()));
        config.put("ModelType", "AP");
        assertEquals(menu(R.string.featureSet_lanSet, R.string.featureSet_guest, R.string.featureSet_regionTimeZone,
                R.string.featureSet_adminPwd, R.string.featureSet_sysUpgrade, R.string.featureSet_ledTip,
                R.string.featureSet_rebootRouter), menuOf(reopen()));
    }

    /**
     * CloudOperating: resCode 0 succeeds with the result, -2 succeeds for callService only, -1 and other codes
     * give their error texts, and 401 takes the session-expired path back to MainActivity.
     */
    @Test
    public void cloudOperatingResCodes() throws Exception {
        Activity cloud = openRouter();
        List<Object> got = new ArrayList<>();
        CloudOperating op = CloudOperating.newInstance(cloud, "test");
        op.setmCheckDataBack(new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                got.add(o);
            }

            @Override
            public void onError(String e) {
                got.add(e);
            }
        });

        // A second request while the first is out is not sent.
        op.getAttr("ledSetting");
        op.getAttr("ledSetting");
        assertTrue(until(() -> got.size() == 1));
        assertEquals(1, ((JSONObject) got.get(0)).getJSONObject("result").getJSONObject("ledSetting").getInt("status"));

        CloudStandIn.answerResCode("callService:checkUpgrade", -2);
        op.callService("checkUpgrade", new JSONObject());
        assertTrue(until(() -> got.size() == 2));
        assertEquals(-2, ((JSONObject) got.get(1)).getInt("resCode"));

        CloudStandIn.answerResCode("getAttr:ledSetting", -2);
        op.getAttr("ledSetting");
        assertTrue(until(() -> got.size() == 3));
        assertEquals(cloud.getString(R.string.prompt_error) + "=-2", got.get(2));

        CloudStandIn.answerResCode("setAttr:ledSetting", -1);
        op.SetAttr(new JSONObject().put("callback", "x"), "ledSetting", new JSONObject().put("status", 0));
        assertTrue(until(() -> got.size() == 4));
        assertEquals(cloud.getString(R.string.prompt_loaData_fail) + "=-1", got.get(3));
        assertEquals(1, CloudStandIn.setting(UUID, "ledSetting").getInt("status"));

        CloudStandIn.answerResCode("callService:checkUpgrade", 2);
        op.callService("checkUpgrade", new JSONObject());
        assertTrue(until(() -> got.size() == 5));
        assertEquals(cloud.getString(R.string.prompt_error) + "=2", got.get(4));

        assertFalse(cloud.isFinishing());
        assertEquals(2, Collections.frequency(CloudStandIn.requests(), "getAttr:ledSetting"));
        CloudStandIn.answerResCode("callService:checkUpgrade", 401);
        op.callService("checkUpgrade", new JSONObject());
        assertTrue(until(() -> got.size() == 6));
        assertEquals("401", got.get(5));
        assertEquals(cloud.getString(R.string.prompt_session_expires), ShadowToast.getTextOfLatestToast());
        assertTrue(cloud.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in on the login screen with e-mail and password; returns the MainActivity it opens. */
    private Activity login() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText(USER);
        ((EditText) login.findViewById(R.id.pwd_et)).setText(PWD);
        login.findViewById(R.id.round_text).performClick();
        Activity main = AppHost.next(WAIT);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    /** The path to a bound router: log in, tap the router's row, give its password; returns the CloudMainActivity opened. */
    private Activity openRouter() {
        submitPassword(login(), DEVICE_PWD);
        Activity cloud = AppHost.next(WAIT);
        assertEquals(CloudMainActivity.class, cloud.getClass());
        cloudIntent = cloud.getIntent();
        return cloud;
    }

    /**
     * Taps the router's row and gives the password the app asks for, until it is sent: a tap made while the list
     * is reloading is swallowed by the list's busy guard, and a user taps again.
     */
    private void submitPassword(Activity main, String password) {
        int before = count("authDevice");
        for (int i = 0; i < 3 && count("authDevice") == before; i++) {
            waitForRow(main).performClick();
            answer(waitForDialog(), password);
            until(() -> count("authDevice") > before);
        }
        assertEquals("password not sent", before + 1, count("authDevice"));
    }

    /** A new CloudMainActivity on the intent the device list opened it with, showing its feature tab. */
    private Activity reopen() {
        Activity cloud = Robolectric.buildActivity(CloudMainActivity.class, cloudIntent).setup().get();
        tab(cloud, 3);
        return cloud;
    }

    /** The device list row of the bound router, once listed as online. */
    private View waitForRow(Activity main) {
        View[] row = new View[1];
        until(() -> {
            View v = find(main.getWindow().getDecorView(), UUID);
            while (v != null && v.getId() != R.id.lay_container) v = (View) v.getParent();
            row[0] = v;
            return v != null && v.findViewById(R.id.goto_iv).isShown();
        });
        assertNotNull("router row not listed", row[0]);
        return row[0];
    }

    /** A showing AlertDialog not seen before, or null. */
    private AlertDialog newAlertDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && !seen.contains(d)) return (AlertDialog) d;
        }
        return null;
    }

    /** The next AlertDialog the app shows (one not seen before). */
    private AlertDialog waitForDialog() {
        AlertDialog[] found = new AlertDialog[1];
        until(() -> (found[0] = newAlertDialog()) != null);
        assertNotNull("no dialog shown", found[0]);
        seen.add(found[0]);
        return found[0];
    }

    private void answer(AlertDialog dialog, String password) {
        EditText field = AppHost.findView(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps OK on the confirm dialog the screen opens. */
    private void confirm() {
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void tab(Activity cloud, int i) {
        ((BottomNavigationBar) cloud.findViewById(R.id.bottom_navigation_bar)).getChildAt(i).performClick();
        settle(200);
    }

    /** Taps the terminal tab's sub-tab: 0 online, 1 mesh, 2 blocked. */
    private static void subTab(Activity cloud, int i) {
        View terminals = fragment(cloud, "terminalFragment").getView();
        TabLayout tabs = AppHost.findView(terminals, TabLayout.class);
        tabs.getTabAt(i).view.performClick();
        settle(300);
    }

    private static Fragment fragment(Activity activity, String tag) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static <T extends Fragment> T fragmentOf(Activity activity, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps the allow switch of a terminal row. */
    private static void clickSwitch(View textInRow) {
        row(textInRow).findViewById(R.id.forbidden_st).performClick();
    }

    /** The list row (a direct child of a RecyclerView) holding the view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static View waitForText(View root, String text) {
        View[] found = new View[1];
        until(() -> (found[0] = find(root, text)) != null);
        assertNotNull(text + " not shown", found[0]);
        return found[0];
    }

    /** A shown TextView with exactly this text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a wheel picker by dy pixels (down positive), as a finger does. */
    private static void drag(View wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y + dy, 0));
    }

    private static List<String> menu(int... names) {
        List<String> list = new ArrayList<>();
        for (int n : names) list.add(AppHost.app().getString(n));
        return list;
    }

    /** The names of the feature menu's rows (the list its adapter shows), once it has loaded. */
    private static List<String> menuOf(Activity cloud) {
        AdvancedFragment advanced = (AdvancedFragment) fragment(cloud, "setupFragment");
        until(() -> !advanced.datas.isEmpty());
        List<String> names = new ArrayList<>();
        for (ItemDto item : advanced.datas) names.add(cloud.getString(item.getNameID()));
        return names;
    }

    /** The stand-in router's terminal with that host name, or null. */
    private static JSONObject terminal(String host) {
        JSONArray all = CloudStandIn.terminals(UUID);
        synchronized (CloudStandIn.class) {
            for (int i = 0; i < all.length(); i++) {
                JSONObject t = all.optJSONObject(i);
                if (host.equals(t.optString("hostName"))) return t;
            }
        }
        return null;
    }

    private static String wlan(String band, String key) {
        return CloudStandIn.setting(UUID, "wlanSetting").optJSONObject(band).optString(key);
    }

    private static int count(String op) {
        int n = 0;
        for (String r : CloudStandIn.requests()) if (r.equals(op)) n++;
        return n;
    }

    /**
     * Lets background replies and main-thread work run until the condition holds; the main looper's clock moves
     * on with the time waited, so the screens' delayed steps (postDelayed) come due as they would on a phone.
     */
    private static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                if (condition.getAsBoolean()) return true;
                Thread.sleep(50);
            } catch (RuntimeException e) {
                // a view not there yet
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets the screen settle for a moment. */
    private static void settle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
