/*
 * Drives the account screens end to end under Robolectric: each test creates an account in
 * CloudStandIn, logs in by typing into LoginActivity, then taps through AccountSetActivity,
 * BindAccountActivity, UserInfoActivity or MainActivity. It checks both what the widgets show and
 * what CloudStandIn records, that is the stored account fields and the names of the requests it
 * received. setUp resets shared static state before every test so no test depends on the one
 * before it. The helpers find views by id, by list-row title or by dialog text, tap them, and then
 * wait on AppHost.until. AppHost.follow and AppHost.next hand back the screen that a tap started.
 */
package com.lanmerix.soft.route_new.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.AppHost;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.CloudStandIn;

/** The account management jobs: each from its screen, logged in through LoginActivity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountManageTest {

    /**
     * PHONE keeps the "+86-" form that CloudStandIn stores; loggedIn strips that prefix before
     * typing it. PWD is the password of every account these tests create.
     */
    private static final String EMAIL = "ann@example.com", PHONE = "+86-13800138000", PWD = "Secret123";

    @Before
    public void setUp() throws Exception {
        // AppHost.fresh runs first; the resets below then act on the app it leaves.
        AppHost.fresh();
        // the singletons and busy guards a previous test's screens leave behind
        java.lang.reflect.Field device = DeviceManager.class.getDeclaredField("instance");
        // getDeclaredField reaches a field that need not be public, and setAccessible lets set
        // write it; set(null, …) works only because the field is static.
        device.setAccessible(true);
        device.set(null, null);
        CheckWifi.setBusy(false);
        CheckHandshake.setBusy(false);
        AppHost.wifi("home", true);
        // Clearing the log makes smsCode read codes logged in this test only; otherwise the last
        // SMSSDK entry of an earlier test could be returned.
        ShadowLog.clear();
    }

    @Test
    public void changePasswordChecksTheOldOne() {
        loggedIn("email", EMAIL);
        Activity screen = open(AccountSetActivity.class, R.id.modify_pwd_tv);
        // With a wrong old password the screen must refuse before sending anything, so a toast is
        // expected and no update_password request may appear.
        type(screen, R.id.old_pwd_et, "wrong1");
        type(screen, R.id.new_pwd_et, "Changed99");
        type(screen, R.id.new_pwd_again_et, "Changed99");
        click(screen, R.id.round_text);
        assertEquals(screen.getString(R.string.old_pwd_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(CloudStandIn.requests().contains("update_password"));
        // Only the old-password field is retyped; both new fields still hold "Changed99".
        type(screen, R.id.old_pwd_et, PWD);
        click(screen, R.id.round_text);
        // A finishing screen is the sign that the change went through; the wait is bounded at 10
        // s.
        assertTrue("password not changed", AppHost.until(screen::isFinishing, 10000));
        // a second change in the same session checks against the password now in force
        screen = open(AccountSetActivity.class, R.id.modify_pwd_tv);
        type(screen, R.id.old_pwd_et, "Changed99");
        type(screen, R.id.new_pwd_et, "Changed77");
        type(screen, R.id.new_pwd_again_et, "Changed77");
        click(screen, R.id.round_text);
        assertTrue("second change refused", AppHost.until(screen::isFinishing, 10000));
        // The final logins show that both changes reached the cloud: the original password fails
        // and the latest one succeeds.
        assertFalse(login(EMAIL, PWD));
        assertTrue(login(EMAIL, "Changed77"));
    }

    @Test
    public void changeLoginIdAfterSmsCode() {
        // A mobile account is used so that bind_phone_tv leads to BindAccountActivity, which the
        // next assertion confirms.
        loggedIn("mobile", PHONE);
        Activity screen = open(AccountSetActivity.class, R.id.bind_phone_tv);
        assertEquals(BindAccountActivity.class, screen.getClass());
        type(screen, R.id.account2_et, "13900139000");
        click(screen, R.id.code_bt);
        type(screen, R.id.code_et, smsCode());
        // the number is edited after the tap, before the code check answers: the checked number is bound
        assertTrue(screen.findViewById(R.id.round_text).performClick());
        type(screen, R.id.account2_et, "139");
        Activity next = AppHost.next(10000);
        assertEquals(LoginActivity.class, next.getClass());
        // The login screen is prefilled with the bare number, while the account key in
        // CloudStandIn carries the "+86-" prefix.
        assertEquals("13900139000", text(next, R.id.account_et));
        assertTrue(CloudStandIn.hasAccount("+86-13900139000"));
        assertFalse(CloudStandIn.hasAccount(PHONE));
        // The password carries over to the rebound number.
        assertTrue(login("13900139000", PWD));
    }

    @Test
    public void changeProfileEmailAndPhone() throws Exception {
        loggedIn("email", EMAIL);
        // Coming from an email account, the phone row opens the bind screen for a second
        // identifier.
        Activity screen = openRow(R.string.phone);
        type(screen, R.id.account2_et, "13700137000");
        click(screen, R.id.code_bt);
        type(screen, R.id.code_et, smsCode());
        click(screen, R.id.round_text);
        assertEquals(LoginActivity.class, AppHost.next(10000).getClass());
        assertEquals("+86-13700137000", CloudStandIn.account(EMAIL).getString("mobile"));
        // Binding a phone ends the session: LoginActivity follows and isLogin reports false.
        assertFalse(ActivityUtil.isLogin(AppHost.app(), false, 0));

        // The second half uses a separate mobile account; it is created here, so loggedIn gets a
        // null type and skips creating it again.
        CloudStandIn.addAccount("mobile", PHONE, PWD);
        loggedIn(null, PHONE);
        screen = openRow(R.string.email);
        type(screen, R.id.account2_et, "new@example.com");
        // the address is edited after the tap, before the existence check answers: the checked address gets the code
        assertTrue(screen.findViewById(R.id.code_bt).performClick());
        type(screen, R.id.account2_et, "other@example.com");
        // The code is awaited for the address that was checked, and none may exist for the address
        // typed afterwards.
        assertTrue(AppHost.until(() -> CloudStandIn.verificationCode("new@example.com") != null, 10000));
        assertEquals(null, CloudStandIn.verificationCode("other@example.com"));
        // The field is set back so the submitted address matches the one the code was sent to.
        type(screen, R.id.account2_et, "new@example.com");
        type(screen, R.id.code_et, CloudStandIn.verificationCode("new@example.com"));
        click(screen, R.id.round_text);
        assertEquals(LoginActivity.class, AppHost.next(10000).getClass());
        assertEquals("new@example.com", CloudStandIn.account(PHONE).getString("email"));
    }

    @Test
    public void editNameGenderBirthdayAndTimeZone() throws Exception {
        loggedIn("email", EMAIL);
        Activity screen = start(UserInfoActivity.class);
        // a name without "-" is the first name alone; a second change of the name keeps both of its parts
        for (String[] name : new String[][]{{"Cleo", ""}, {"Ann", "Lee"}, {"Bea", "Kim"}}) {
            // Names are typed as "first-last", or as the first name alone when the last is empty.
            // For example, {"Ann","Lee"} is typed as "Ann-Lee" and must store first_name "Ann" and
            // last_name "Lee".
            row(screen, R.string.label_userName).performClick();
            // The EditText is found by class alone (text null), the first one in the dialog's view
            // tree.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null))
                    .setText(name[1].isEmpty() ? name[0] : name[0] + "-" + name[1]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(AppHost.until(() -> name[0].equals(profile("first_name")) && name[1].equals(profile("last_name")), 5000));
        }

        row(screen, R.string.sex).performClick();
        // The row is matched by prefix, and the profile stores the value lowercased as "female".
        pick("Female");
        assertTrue(AppHost.until(() -> "female".equals(profile("gender")), 10000));

        row(screen, R.string.birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May: the profile gets "19900517" and the row
        // shows "1990-05-17".
        date.updateDate(1990, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.until(() -> "19900517".equals(profile("birthday")), 10000));

        click(screen, R.id.tv_timeZone);
        // Any row whose text begins with "(GMT+08:00)" matches; the profile keeps the offset
        // without parentheses.
        pick("(GMT+08:00)");
        assertTrue(AppHost.until(() -> "GMT+08:00".equals(profile("timezone")), 10000));

        assertTrue(AppHost.until(() -> text(screen, R.id.tv_timeZone).startsWith("(GMT+08:00)"), 2000));
        // The list rows must show the last values set, so the name reads "Bea-Kim".
        assertEquals("Bea-Kim", value(screen, R.string.label_userName));
        assertEquals("Female", value(screen, R.string.sex));
        assertEquals("1990-05-17", value(screen, R.string.birthday));

        // leaving the screen ends its clock
        TextView clock = screen.findViewById(R.id.tv_systemTime);
        // performDestroy is a hidden Activity method, so it is reached by reflection to run the
        // destroy path on this screen.
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performDestroy");
        AppHost.until(() -> true, 0);
        clock.setText("x");
        // If the clock were still running, a tick during this real 1.5 s wait would overwrite the
        // "x".
        Thread.sleep(1500);
        AppHost.until(() -> true, 0);
        assertEquals("x", clock.getText().toString());
    }

    @Test
    public void pickedAvatarIsUploadedAndShownOnTheNextOpen() throws Exception {
        loggedIn("email", EMAIL);
        File png = new File(AppHost.app().getCacheDir(), "avatar.png");
        // A 4×3 solid red image gives two checkable traits: the width and a pixel colour.
        Bitmap picked = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The static field must be set before the provider is registered, because query and
        // openFile read it.
        Gallery.file = png;
        // The authority "test.gallery" matches the content URI returned to the screen below.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");

        Activity screen = start(UserInfoActivity.class);
        avatar(screen).performClick();
        // The avatar tap must start an ACTION_PICK for a result; receiveResult then hands back a
        // URI that Gallery serves.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.gallery/images/avatar.png")));
        // "setPic" is the request name CloudStandIn logs for the avatar upload.
        assertTrue("not uploaded", AppHost.until(() -> CloudStandIn.requests().contains("setPic"), 10000));
        screen.finish();

        Activity again = start(UserInfoActivity.class);
        // Width 4 ties the shown bitmap to the picked image, and the red pixel checks its content.
        assertTrue("avatar not shown", AppHost.until(() -> shown(avatar(again)) != null
                && shown(avatar(again)).getWidth() == 4, 10000));
        assertEquals(Color.RED, shown(avatar(again)).getPixel(1, 1));
    }

    @Test
    public void deleteAccountRemovesItAndLogsOut() {
        loggedIn("email", EMAIL);
        Activity screen = start(AccountSetActivity.class);
        click(screen, R.id.unregist_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("account kept", AppHost.until(() -> !CloudStandIn.hasAccount(EMAIL), 10000));
        assertTrue(AppHost.until(() -> !ActivityUtil.isLogin(AppHost.app(), false, 0), 5000));
        // After deletion MainActivity is the screen that follows.
        assertEquals(MainActivity.class, AppHost.follow().getClass());
    }

    @Test
    public void logOutFromMeTabAndFromAccountSettings() {
        loggedIn("email", EMAIL);
        Activity main = meTab(start(MainActivity.class));
        // While logged in, the Me tab shows "ID:" followed by the account id.
        assertEquals("ID:" + EMAIL, text(main, R.id.login_tv2));
        click(main, R.id.loginOut_tv);
        // The logout row is chosen by its own string resource.
        pick(main.getString(R.string.menu_logout));
        assertFalse(ActivityUtil.isLogin(AppHost.app(), false, 0));
        assertLoggedOutTab(AppHost.follow());

        loggedIn(null, EMAIL);
        Activity settings = start(AccountSetActivity.class);
        click(settings, R.id.unlogin_tv);
        pick(settings.getString(R.string.menu_logout));
        assertFalse(ActivityUtil.isLogin(AppHost.app(), false, 0));
        // Logging out from settings also empties the stored account id.
        assertEquals("", new UserInfoForApp(AppHost.app()).getAccountId());
        assertLoggedOutTab(AppHost.follow());
    }

    // ------------------------------------------------------------------ helpers

    /** The system gallery: one PNG named avatar.png. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test can only pass
         * the file this way.
         */
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Whatever URI and projection are asked for, the result is always one row with the
            // display name and MIME type.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.MIME_TYPE});
            c.addRow(new Object[]{file.getName(), "image/png"});
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The file is opened read-only whatever mode is requested.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The write operations do nothing: insert returns null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static String profile(String field) {
        // This reads the EMAIL account only, so it fits tests logged in with EMAIL.
        return CloudStandIn.account(EMAIL).optString(field);
    }

    private static Activity start(Class<? extends Activity> cls) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test touches them.
        return Robolectric.buildActivity(cls, new Intent(AppHost.app(), cls)).setup().get();
    }

    /** Shows the Me tab (the last one) as a tap on it does. */
    private static Activity meTab(Activity main) {
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation_bar);
        // The last child of the bottom bar is taken as the Me tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        AppHost.until(() -> true, 0);
        return main;
    }

    private static void assertLoggedOutTab(Activity main) {
        assertEquals(MainActivity.class, main.getClass());
        meTab(main);
        // Logged out, the Me tab shows the login label and hides the logout view as INVISIBLE.
        assertEquals(main.getString(R.string.label_Login_account), text(main, R.id.login_tv2));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.loginOut_tv).getVisibility());
    }

    /** Taps the row of the dialog on top whose text starts with the given text (titles are not tappable). */
    private static void pick(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing dialog fails here with a plain assertion.
        assertNotNull(d);
        find(d.getWindow().getDecorView(), TextView.class, text).performClick();
        AppHost.until(() -> true, 0);
    }

    private static View find(View v, Class<?> cls, String text) {
        // With text null, the first view of the class matches. With text given, the view must also
        // be clickable and its text must start with the prefix, and the cast assumes cls is
        // TextView or a subclass. The search is depth-first and returns the first match.
        if (cls.isInstance(v) && (text == null || v.isClickable() && ((TextView) v).getText().toString().startsWith(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static ImageView avatar(Activity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        // getView(0, null, list) builds a fresh view for row 0 from the adapter, so it reflects
        // the adapter's current data; the avatar is taken to be in the first row.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.image_iv);
    }

    private static Bitmap shown(ImageView view) {
        // Returns null when no drawable is set or it is not a BitmapDrawable.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    private static String value(Activity screen, int name) {
        return ((TextView) row(screen, name).findViewById(R.id.itemValue_tv)).getText().toString();
    }

    /** Creates the account (type given) and logs in with it through LoginActivity. */
    private void loggedIn(String type, String id) {
        // A null type means the account already exists.
        if (type != null) CloudStandIn.addAccount(type, id, PWD);
        // For example, "+86-13800138000" is typed as "13800138000"; an email has no such prefix
        // and is typed unchanged.
        assertTrue("login failed", login(id.replace("+86-", ""), PWD));
        // Clearing the queue means the next started activity a test reads comes from its own taps.
        shadowOf(AppHost.app()).clearNextStartedActivities();
    }

    /** Logs in through the login screen; true when it closed with the app logged in. */
    private boolean login(String account, String pwd) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.account_et, account);
        type(screen, R.id.pwd_et, pwd);
        // Counting from here means a "login" request from an earlier login cannot end the loop.
        int before = CloudStandIn.requests().size();
        // a busy handshake guard (cleared by its timer) turns a tap away before any request: tap again
        for (int i = 0; i < 3 && !CloudStandIn.requests().subList(before, CloudStandIn.requests().size()).contains("login"); i++) {
            click(screen, R.id.round_text);
            AppHost.until(() -> CloudStandIn.requests().subList(before, CloudStandIn.requests().size()).contains("login"), 4000);
        }
        // Both conditions must hold: the screen finishes within 3 s and the app reports being
        // logged in.
        return AppHost.until(screen::isFinishing, 3000) && ActivityUtil.isLogin(AppHost.app(), false, 0);
    }

    /** Starts the screen as its opener does and taps the view that opens the next one. */
    private Activity open(Class<? extends Activity> from, int tap) {
        click(start(from), tap);
        // follow returns the screen the tap started, not the one built here.
        return AppHost.follow();
    }

    /** Opens UserInfoActivity and taps its list row named by the string. */
    private Activity openRow(int name) {
        row(start(UserInfoActivity.class), name).performClick();
        return AppHost.follow();
    }

    private static View row(Activity screen, int name) {
        ListView list = screen.findViewById(R.id.list_view);
        String title = screen.getString(name);
        // Rows are built from the adapter one by one and compared by exact title text.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView t = v.findViewById(R.id.title_tv);
            if (t != null && title.equals(t.getText().toString())) return v;
        }
        // The error names the missing title.
        throw new AssertionError("no row " + title);
    }

    /** The code the SMS stand-in last "sent", once it is in the log. */
    private static String smsCode() {
        assertTrue("no SMS code", AppHost.until(() -> !ShadowLog.getLogsForTag("SMSSDK").isEmpty(), 10000));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // The last SMSSDK message is the newest code. The code is the text after the last space,
        // so a message ending " 482193" yields "482193".
        String msg = logs.get(logs.size() - 1).msg;
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void click(Activity screen, int id) {
        // performClick returns true only when a click listener handled the tap, so a view without
        // one fails here.
        assertTrue(screen.findViewById(id).performClick());
        AppHost.until(() -> true, 0);
    }
}
