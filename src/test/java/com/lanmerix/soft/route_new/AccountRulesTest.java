/*
 * Checks three groups of account rules under Robolectric. BaseApplication's handshake getters must
 * return null once their stored expiry has passed. LoginByAuto must send check_login to
 * CloudStandIn only when the saved login and access expiries allow it. ActivityUtil must turn
 * cloud error strings into texts, toasts or a dialog. Every expiry is built by time() from the
 * current clock, so each value is a minute ahead or a minute behind when the code under test
 * compares it.
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.LoginByAuto;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.CloudStandIn;

/** The rules the account jobs rest on: handshake expiry, the auto-login expiry checks, the error texts. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Offset in milliseconds for time(): one minute either side of now, so the code under test
     * sees a clearly future or clearly past expiry.
     */
    private static final long MINUTE = 60_000L;
    private final Context c = AppHost.app();

    /**
     * Reset order matters: fresh() clears BaseApplication's instance, restarts CloudStandIn and
     * writes its URLs into the settings before anything reads them; then a connected Wi-Fi is set.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        AppHost.wifi("Home", true);
        // Nulling DeviceManager's static instance and CheckHandshake's busy flag puts both back to
        // the same state whatever an earlier test left.
        AppHost.setStatic(DeviceManager.class, "instance", null);
        AppHost.setStatic(CheckHandshake.class, "busy", false);
    }

    /** BaseApplication hands out the handshake keys only until their expiry; after it the handshake counts as not done. */
    @Test
    public void handshakeKeysAreGoneOnceExpired() {
        BaseApplication app = BaseApplication.getInstance();
        // With the handshake flag set to true, the isbHandshake results below change only with the
        // expiries of the two beans.
        DeviceManager.getInstance(c).setbHandshake(true);
        // The bean carries only its expiry field, set a minute ahead, so the getters below hand it
        // back.
        ServiceCodeBean sc = bean(ServiceCodeBean.class, "expired_date", time(MINUTE));
        SessionKeyBean sk = bean(SessionKeyBean.class, "session_time", time(MINUTE));
        app.setServiceCodeBean(sc);
        app.setSessionKeyBean(sk);
        // assertSame: while unexpired, the getter returns the very object that was stored.
        assertSame(sc, app.getServiceCodeBean());
        assertSame(sk, app.getSessionKeyBean());
        assertTrue(CheckHandshake.isbHandshake(c));

        // A service code whose expiry is a minute past makes the getter return null, and the
        // handshake then reads as not done.
        app.setServiceCodeBean(bean(ServiceCodeBean.class, "expired_date", time(-MINUTE)));
        assertNull(app.getServiceCodeBean());
        assertFalse(CheckHandshake.isbHandshake(c));
        // The valid service code is put back first, so the next false result comes from the
        // expired session key alone.
        app.setServiceCodeBean(sc);
        app.setSessionKeyBean(bean(SessionKeyBean.class, "session_time", time(-MINUTE)));
        assertNull(app.getSessionKeyBean());
        assertFalse(CheckHandshake.isbHandshake(c));
    }

    /** LoginByAuto asks the cloud for check_login only while the saved expiries allow it. */
    @Test
    public void autoLoginChecksTheSavedExpiries() {
        CloudStandIn.addAccount("email", "ann@example.com", "secret1");
        CloudStandIn.addAccount("mobile", "+86-13800000001", "secret2");
        // The wechat account has no password, unlike the email and mobile accounts.
        CloudStandIn.addAccount("wechat", "wechatuser", null);
        String later = time(MINUTE), earlier = time(-MINUTE);

        // For a mobile account, an empty login expiry fails at once; the saved access expiry is
        // not what is checked here.
        assertEquals("LoginTokenExpired is null", autoLogin("mobile", "+86-13800000001", "", later));
        assertEquals("已过期", autoLogin("email", "ann@example.com", earlier, ""));
        // Zero: neither failed call above reached the cloud.
        assertEquals(0, checkLogins());
        // An email account needs only a future login expiry; the empty access expiry does not stop
        // it, so check_login is sent once.
        autoLogin("email", "ann@example.com", later, "");
        assertEquals(1, checkLogins());

        // A wechat account needs both expiries: an empty access expiry gives the combined null
        // text.
        assertEquals("LoginTokenExpired or AccessTokenExpried is null", autoLogin("wechat", "wechatuser", later, ""));
        // An access expiry in the past fails and also sets isNeedUpdateAccessToken.
        assertEquals("AccessToken已过期", autoLogin("wechat", "wechatuser", later, earlier));
        assertTrue(BaseApplication.getInstance().isNeedUpdateAccessToken());
        // A login expiry in the past is reported before the access one, and the flag reads false
        // after this call.
        assertEquals("LoginToken已过期", autoLogin("wechat", "wechatuser", earlier, later));
        assertFalse(BaseApplication.getInstance().isNeedUpdateAccessToken());
        // Still 1: none of the three wechat failures sent check_login. Only both expiries in the
        // future (next call) adds the second.
        assertEquals(1, checkLogins());
        autoLogin("wechat", "wechatuser", later, later);
        assertEquals(2, checkLogins());
    }

    /** ActivityUtil's texts for the cloud's error codes, and what showMsg shows for them. */
    @Test
    public void errorCodesMapToTheirMessages() {
        // Input 409 with 201 maps to account_exist. 400 and 404 map to an empty string. 401, 402
        // and 403 map to their prompts.
        assertEquals(text(R.string.account_exist), ActivityUtil.sysParsingMsg(c, "HTTP 409 201 Account Exists"));
        assertEquals("", ActivityUtil.sysParsingMsg(c, "HTTP 400 Bad Request"));
        assertEquals(text(R.string.prompt_login_token_overdue), ActivityUtil.sysParsingMsg(c, "HTTP 401 Unauthorized"));
        assertEquals(text(R.string.prompt_login_fail), ActivityUtil.sysParsingMsg(c, "HTTP 402 Payment Required"));
        assertEquals(text(R.string.prompt_exceed_limit_login_fail), ActivityUtil.sysParsingMsg(c, "HTTP 403 Forbidden"));
        assertEquals("", ActivityUtil.sysParsingMsg(c, "HTTP 404 Not Found"));
        // The 500 result is the code's own text, not the input echoed back: "Server Error" comes
        // back as "Internal Server Error". Input with no code comes back unchanged.
        assertEquals("HTTP 500 Internal Server Error", ActivityUtil.sysParsingMsg(c, "HTTP 500 Server Error"));
        assertEquals("no code", ActivityUtil.sysParsingMsg(c, "no code"));

        // The boolean decides whether a 402 or a timeout yields text at all. A
        // CheckHandshake_serviceCode_ message yields network_error even when it is false.
        assertEquals(text(R.string.prompt_login_fail), ActivityUtil.appParsingMsg(c, "HTTP 402 Payment Required", true));
        assertEquals("", ActivityUtil.appParsingMsg(c, "HTTP 402 Payment Required", false));
        assertEquals(text(R.string.connection_timeout), ActivityUtil.appParsingMsg(c, "timeout", true));
        assertEquals("", ActivityUtil.appParsingMsg(c, "timeout", false));
        assertEquals(text(R.string.network_error), ActivityUtil.appParsingMsg(c, "CheckHandshake_serviceCode_x", false));

        // With resource id 0, the toast shows the parsed text.
        ActivityUtil.showMsg(c, "HTTP 500 Server Error", true, 0);
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
        // When the parsed text is empty (404), the given resource id is shown instead. When that
        // id is also 0, no toast appears; reset() makes the count measure that call alone.
        ActivityUtil.showMsg(c, "HTTP 404 Not Found", true, R.string.prompt_fail);
        assertEquals(text(R.string.prompt_fail), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ActivityUtil.showMsg(c, "HTTP 404 Not Found", true, 0);
        assertEquals(0, ShadowToast.shownToastCount());

        // LoginActivity not resumed and ActivityUtil not busy: the state in which the 401 path is
        // checked.
        LoginActivity.isOnResume = false;
        ActivityUtil.setBusy(false);
        ActivityUtil.showMsg(c, "HTTP 401 Unauthorized", true, R.string.prompt_fail);
        // Before loginOnce is saved, a 401 shows neither a dialog nor the fallback prompt_fail
        // toast.
        assertNull("401 before any login shows nothing", ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, ShadowToast.shownToastCount());
        // Once loginOnce is true, the same 401 opens an AlertDialog with the token-overdue text.
        Prefs.with(c).writeBoolean("loginOnce", true);
        ActivityUtil.showMsg(c, "HTTP 401 Unauthorized", true, R.string.prompt_fail);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.prompt_login_token_overdue), shadowOf(dialog).getMessage().toString());
        // Leaves the busy flag false for any test that runs afterwards.
        ActivityUtil.setBusy(false);
    }

    // ------------------------------------------------------------------ steps

    /** Runs LoginByAuto for the saved account and expiries; returns "ok" or its failure text. */
    private String autoLogin(String type, String id, String loginExpiry, String accessExpiry) {
        // LoginByAuto reads the account from these settings. The expiry keys end with the id; for
        // "wechatuser" the key is "login_token_expiredwechatuser".
        Prefs.with(c).write("account_id", id);
        Prefs.with(c).write("account_type", type);
        Prefs.with(c).write("login_token_expired" + id, loginExpiry);
        Prefs.with(c).write("access_token_expired" + id, accessExpiry);
        // One-slot array so the anonymous callback can hand its answer back to this method.
        String[] out = new String[1];
        new LoginByAuto(c).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long interval) {
                out[0] = "ok";
            }

            @Override
            public void loginFail(String em) {
                out[0] = em;
            }
        });
        // Runs the main looper for up to 10 seconds so the background request and its callback can
        // finish; null means neither callback ran.
        assertTrue("LoginByAuto gave no answer", AppHost.until(() -> out[0] != null, 10000));
        return out[0];
    }

    /**
     * Counts check_login among all requests CloudStandIn has recorded since fresh() reset it.
     */
    private static int checkLogins() {
        return Collections.frequency(CloudStandIn.requests(), "check_login");
    }

    /**
     * Builds the bean with Gson from a one-field JSON object; the value is not escaped, which
     * suffices for the digit-and-sign time strings.
     */
    private static <T> T bean(Class<T> cls, String field, String value) {
        return new Gson().fromJson("{\"" + field + "\":\"" + value + "\"}", cls);
    }

    private String text(int id) {
        return c.getString(id);
    }

    /**
     * The trailing Z writes the numeric zone offset, so each formatted time carries its own zone
     * alongside the date and time digits.
     */
    private static String time(long offset) {
        return new SimpleDateFormat("yyyyMMddHHmmssZ").format(new Date(System.currentTimeMillis() + offset));
    }
}
