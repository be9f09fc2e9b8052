/*
 * Drives the account flows through the real screens under Robolectric: start-up with a saved
 * login, registration, login errors, social sign-in and password reset. Each test starts with
 * AppHost.fresh(), the Wi-Fi set to "Home" and newProcess(), then seeds accounts in CloudStandIn.
 * It types into fields by id and clicks, then waits through AppHost.until or AppHost.next for a
 * toast or the next activity. Results are checked on screen, in CloudStandIn's stored accounts, in
 * the saved Prefs and in how often each operation name appears in CloudStandIn.requests().
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.my.FindBackPwdActivity;
import com.lanmerix.soft.route_new.my.RegisterActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import standin.CloudStandIn;

/** The account jobs from their screens against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    /**
     * PHONE_ID is the phone number with a country prefix. A phone account is stored, and saved as
     * account_id, under that form, while the login and register screens take the bare PHONE.
     */
    private static final String EMAIL = "ann@example.com", PHONE = "13800000001", PHONE_ID = "+86-" + PHONE;

    @Before
    public void setUp() throws Exception {
        // Static app state lingers between tests in the same JVM, so each test resets the host and
        // then clears the singletons through newProcess().
        AppHost.fresh();
        AppHost.wifi("Home", true);
        newProcess();
    }

    /** A saved login logs in by itself at the start, before MainActivity; an expired one does not. */
    @Test
    public void startLogsInBySavedLoginUnlessItsTokenExpired() throws Exception {
        CloudStandIn.addAccount("email", EMAIL, "secret1");
        logIn(loginScreen(), EMAIL, "secret1");

        // Simulates a restart, so the second start has only the saved settings to log in with.
        newProcess();
        assertEquals(MainActivity.class, start().getClass());
        // Exactly one check_login request shows that the automatic login ran at start. It also
        // confirms that the login before it did not send one.
        assertEquals(1, count("check_login"));
        assertEquals(CloudStandIn.account(EMAIL).getString("login_token"),
                BaseApplication.getInstance().getLoginBean().getLogin_token());

        // Stores an expiry 60 000 ms in the past, in the format time() produces, under
        // "login_token_expired" plus the account.
        Prefs.with(AppHost.app()).write("login_token_expired" + EMAIL, time(-60_000L));
        newProcess();
        assertEquals(MainActivity.class, start().getClass());
        // The count is still 1, so this start sent no new check_login.
        assertEquals("an expired login token must not log in", 1, count("check_login"));
    }

    /** Register with e-mail + the stand-in's code and with a phone + the SMS code; an existing account is refused. */
    @Test
    public void registerByEmailAndByPhoneAndRefuseAnExistingAccount() throws Exception {
        RegisterActivity reg = openRegister();
        // the eye icon shows the password in a text field, a second tap masks it again
        EditText shown = reg.findViewById(R.id.pwd_et);
        // Tapping the eye icon changes the password field's input type. The two asserts check the
        // visible and masked variations in turn.
        reg.findViewById(R.id.disPwd_iv).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, shown.getInputType());
        AppHost.until(() -> true, 0);
        reg.findViewById(R.id.disPwd_iv).performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, shown.getInputType());
        AppHost.until(() -> true, 0);
        enterCodeAndRegister(reg, askCode(reg, EMAIL, () -> CloudStandIn.verificationCode(EMAIL)), "secret1");
        // The account keeps HMAC_MD5 of the typed password with the key "service_tag", not the
        // password text.
        assertEquals(AuthUtils.HMAC_MD5("secret1", "service_tag"), CloudStandIn.account(EMAIL).getString("password"));
        assertEquals("email", CloudStandIn.account(EMAIL).getString("account_type"));

        reg = openRegister();
        // The phone registration reads its code from the SMSSDK log through smsCode, not from
        // CloudStandIn.
        enterCodeAndRegister(reg, askCode(reg, PHONE, AccountLoginTest::smsCode), "secret2");
        // The account registered by typing PHONE is found under PHONE_ID with type "mobile".
        assertEquals("mobile", CloudStandIn.account(PHONE_ID).getString("account_type"));
        assertEquals(AuthUtils.HMAC_MD5("secret2", "service_tag"), CloudStandIn.account(PHONE_ID).getString("password"));

        reg = openRegister();
        type(reg, R.id.account_et, EMAIL);
        // Asks for a code for the e-mail registered above, which must be refused with the
        // account_exist toast.
        reg.findViewById(R.id.code_bt).performClick();
        assertTrue(AppHost.until(() -> text(R.string.account_exist).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The single request counted is the one sent during the first registration.
        assertEquals("no code is sent for an existing account", 1, count("send_verification_code"));
    }

    /** Log in by e-mail and by phone; a wrong password and an unknown account show their messages. */
    @Test
    public void logInByEmailAndByPhoneWithMessagesForWrongPasswordAndUnknownAccount() throws Exception {
        CloudStandIn.addAccount("email", EMAIL, "secret1");
        CloudStandIn.addAccount("mobile", PHONE_ID, "secret2");
        LoginActivity login = loginScreen();

        // A wrong password shows input_password and an unknown account shows account_notexist.
        // failLogIn also checks that neither attempt starts an activity.
        failLogIn(login, EMAIL, "wrong", R.string.input_password);
        failLogIn(login, "bob@example.com", "secret1", R.string.account_notexist);
        logIn(login, EMAIL, "secret1");
        // A successful login saves the account under "account_id" and its token under
        // "login_token" plus that account.
        assertEquals(EMAIL, Prefs.with(AppHost.app()).read("account_id", ""));
        assertEquals(CloudStandIn.account(EMAIL).getString("login_token"),
                Prefs.with(AppHost.app()).read("login_token" + EMAIL, ""));

        // Logging in by the bare PHONE saves PHONE_ID, the stored form, as the account.
        logIn(loginScreen(), PHONE, "secret2");
        assertEquals(PHONE_ID, Prefs.with(AppHost.app()).read("account_id", ""));
        assertEquals(CloudStandIn.account(PHONE_ID).getString("login_token"),
                Prefs.with(AppHost.app()).read("login_token" + PHONE_ID, ""));
        assertTrue(ActivityUtil.isLogin(AppHost.app(), false, 0));
    }

    /** Each social platform signs in through ShareSDK: the account is registered, then logged in. */
    @Test
    public void socialSignInRegistersTheAccountThenLogsIn() throws Exception {
        start();
        // Each pair is a platform name and the account key it ends up under. Index i picks the
        // grid cell, so this order must match the order of the login screen's platform grid.
        String[][] platforms = {{"sinaweibo", "sinaweibouser"}, {"wechat", "wechatuser"}, {"QQ", "qquser"}};
        for (int i = 0; i < platforms.length; i++) {
            LoginActivity login = loginScreen();
            RecyclerView grid = login.findViewById(R.id.recycler_view);
            grid.getChildAt(i).performClick();
            Activity next = AppHost.next(10000);
            assertNotNull(platforms[i][0] + " sign-in went nowhere", next);
            assertEquals(MainActivity.class, next.getClass());
            JSONObject account = CloudStandIn.account(platforms[i][1]);
            assertEquals(platforms[i][0], account.getString("account_type"));
            assertEquals(account.getString("login_token"),
                    Prefs.with(AppHost.app()).read("login_token" + platforms[i][1], ""));
            // the first sign-in leaves the app logged in as this account
            assertTrue(ActivityUtil.isLogin(AppHost.app(), false, 0));
            // The signed-in user's user_key must be the one stored for this platform's account.
            assertEquals(account.getString("user_key"), BaseApplication.getInstance().getFindUserBean().getUser_key());
        }
        // Three platforms give three registrations and three logins, one of each per platform.
        assertEquals(3, count("reg_user"));
        assertEquals(3, count("login"));
    }

    /** Reset a forgotten password with an e-mail code, then log in with the new one. */
    @Test
    public void resetForgottenPasswordThenLogInWithTheNewOne() throws Exception {
        CloudStandIn.addAccount("email", EMAIL, "old-pass");
        LoginActivity login = loginScreen();
        // forget_tv opens FindBackPwdActivity, which askCode and type then fill in.
        login.findViewById(R.id.forget_tv).performClick();
        FindBackPwdActivity find = (FindBackPwdActivity) AppHost.next(5000);
        type(find, R.id.code_et, askCode(find, EMAIL, () -> CloudStandIn.verificationCode(EMAIL)));
        type(find, R.id.pwd_et, "new-pass");
        find.findViewById(R.id.round_text).performClick();

        Activity again = AppHost.next(10000);
        assertNotNull("the reset did not return to the login screen", again);
        assertEquals(LoginActivity.class, again.getClass());
        assertEquals(text(R.string.modify_success_password), ShadowToast.getTextOfLatestToast());
        // After the reset the old password fails with input_password, and the new one logs in.
        failLogIn((LoginActivity) again, EMAIL, "old-pass", R.string.input_password);
        logIn((LoginActivity) again, EMAIL, "new-pass");
    }

    // ------------------------------------------------------------------ steps

    /** What a new process starts with: no app singletons, no busy guards, only the saved settings. */
    private static void newProcess() throws Exception {
        // Nulling these statics and clearing the busy flags makes the next start build its state
        // anew, as a new process would.
        AppHost.setStatic(BaseApplication.class, "instance", null);
        AppHost.setStatic(DeviceManager.class, "instance", null);
        AppHost.setStatic(CheckHandshake.class, "busy", false);
        AppHost.setStatic(CheckWifi.class, "busy", false);
        // Resets the pending jump settings, with -1 for jumpToSwitch, so a jump left by an earlier
        // step is not taken.
        ActivityUtil.jumpToSwitch = -1;
        ActivityUtil.setJumpToClass(null);
        // Drops queued started activities so that failLogIn's peekNextStartedActivity sees only
        // what the current step starts.
        shadowOf(AppHost.app()).clearNextStartedActivities();
    }

    /** Starts the app from its launcher and returns the screen the splash opens. */
    private static Activity start() throws Exception {
        return AppHost.startToMain();
    }

    /** The login screen as ActivityUtil.jumpToLoginActivity opens it. */
    private static LoginActivity loginScreen() {
        Intent intent = new Intent(AppHost.app(), LoginActivity.class);
        // setup() takes the screen through create, start and resume, so its views and listeners
        // exist before the clicks.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void logIn(LoginActivity login, String account, String password) {
        type(login, R.id.account_et, account);
        type(login, R.id.pwd_et, password);
        login.findViewById(R.id.round_text).performClick();
        // Waits up to 10 s for the screen that the login opens; a null result fails with the
        // account in the message.
        Activity next = AppHost.next(10000);
        assertNotNull("login with " + account + " went nowhere", next);
        assertEquals(MainActivity.class, next.getClass());
    }

    private static void failLogIn(LoginActivity login, String account, String password, int message) {
        // Clears earlier toasts so that an old toast with the same text cannot satisfy the wait
        // below.
        ShadowToast.reset();
        type(login, R.id.account_et, account);
        type(login, R.id.pwd_et, password);
        login.findViewById(R.id.round_text).performClick();
        assertTrue(text(message) + " not shown",
                AppHost.until(() -> text(message).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A failed login must leave no started activity queued.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }

    private static RegisterActivity openRegister() {
        loginScreen().findViewById(R.id.user_regist_tv).performClick();
        return (RegisterActivity) AppHost.next(5000);
    }

    /** Enters the account on a code screen, taps "get code" and returns the code the account received. */
    private static String askCode(Activity screen, String account, Supplier<String> received) {
        type(screen, R.id.account_et, account);
        screen.findViewById(R.id.code_bt).performClick();
        // Polls the supplier for up to 10 s until a code for this account appears.
        assertTrue("no code sent to " + account, AppHost.until(() -> received.get() != null, 10000));
        return received.get();
    }

    private static void enterCodeAndRegister(RegisterActivity reg, String code, String password) {
        type(reg, R.id.code_et, code);
        type(reg, R.id.pwd_et, password);
        // Each check box is toggled by a click, so this expects both of them to start unticked.
        reg.findViewById(R.id.reader_protocal_cb).performClick();
        reg.findViewById(R.id.receive_notify_cb).performClick();
        reg.findViewById(R.id.round_text).performClick();
        // Waits for the screen to finish, which is how registration ends, and then checks the
        // regist_success toast.
        assertTrue("registration did not finish", AppHost.until(reg::isFinishing, 10000));
        assertEquals(text(R.string.regist_success), ShadowToast.getTextOfLatestToast());
    }

    /** The last code the SMS stand-in "sent", read from its log line. */
    private static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        if (logs.isEmpty()) return null;
        String msg = logs.get(logs.size() - 1).msg;
        // The code is the text after the last space. For a message ending in " 4821", this returns
        // "4821".
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(int id) {
        return AppHost.app().getString(id);
    }

    private static int count(String op) {
        // Counts only exact matches, so "login" does not count the "check_login" requests.
        return Collections.frequency(CloudStandIn.requests(), op);
    }

    private static String time(long offset) {
        // Formats the current time shifted by offset milliseconds. Z appends the zone offset, for
        // example "+0800", so the string matches what the expiry check reads.
        return new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date(System.currentTimeMillis() + offset));
    }
}
