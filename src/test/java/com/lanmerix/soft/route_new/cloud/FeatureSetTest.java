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
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.AppHost;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetDeviceToken;
import com.lanmerix.soft.route_new.check.GetUserDevices;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_TouchLinkActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_adminPwdActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_guestActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_lanSetActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_ledTipActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_networkSetActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_rebootRouterActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_regionTimeZoneActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_restoreActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_signalConditionActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_sysUpgradeActivity;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginByEmail;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.lanmerix.soft.route_new.web.WebJs;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.CloudStandIn;

/**
 * The router setting screens of remote management and the web page bridge, each opened as the
 * feature menu opens it, against the cloud stand-in, after the app's own login and device-token steps.
 */
@RunWith(RobolectricTestRunner.class)
public class FeatureSetTest {

    /**
     * The account and the router setUp binds to it; DEVICE_PWD is the password the router is bound
     * with and the one setUp's token request sends.
     */
    private static final String USER = "settings@example.com", PWD = "secret1", UUID = "5E77A0B1", NAME = "LabRouter",
            DEVICE_PWD = "admin123";
    /**
     * Limit in milliseconds for each wait on a reply or a screen change.
     */
    private static final long WAIT = 15000;

    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
        // The phone sits on a Wi-Fi whose name differs from the router's, which the screens show
        // as NAME.
        AppHost.wifi("OtherWifi", true);
        // a tap left pending by an earlier test would swallow the first tap of this one
        Field debounce = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
        CloudStandIn.addAccount("email", USER, PWD);
        CloudStandIn.bindRouter(USER, UUID, NAME, DEVICE_PWD, "pkey1", "seed1", "80:3F:5D:00:00:0B");
        // login must come first; the assertNull then means the device token was granted with
        // DEVICE_PWD and its preferences were written.
        login();
        assertNull(deviceToken(DEVICE_PWD));
    }

    @Test
    public void wanTypeWithItsFields() throws Exception {
        // open returns only once the loading dialog is gone, so the loaded values are in place
        // before the fields are changed.
        Activity a = open(FeatureSet_networkSetActivity.class, R.string.featureSet_networkSet);
        // Position 1 of the WAN-type spinner is saved as type "2" with the PPPoE user and
        // password; position 2 is saved as "3" with the static-address fields, and position 0 as
        // "1".
        select(a, R.id.sp_WanType, 1);
        type(a, R.id.PppoeUser_et, "pppuser");
        type(a, R.id.PppoePwd_et, "ppppass1");
        saveAndWait(a, () -> "2".equals(wan().optString("type")));
        assertEquals("pppuser", wan().optString("userName"));
        assertEquals("ppppass1", wan().optString("password"));
        // A successful save finishes the screen.
        assertTrue("the screen did not close after saving", a.isFinishing());

        a = open(FeatureSet_networkSetActivity.class, R.string.featureSet_networkSet);
        // The reopened screen reads the stored PPPoE user back; shown() now points at this new
        // screen.
        assertTrue(AppHost.until(() -> "pppuser".equals(text(shown(), R.id.PppoeUser_et)), WAIT));
        // Stored type "2" brings the spinner back to position 1.
        assertEquals(1, ((Spinner) shown().findViewById(R.id.sp_WanType)).getSelectedItemPosition());
        select(a, R.id.sp_WanType, 2);
        type(a, R.id.WanIpaddr_et, "203.0.113.9");
        type(a, R.id.WanMask_et, "255.255.255.0");
        type(a, R.id.WanGw_et, "203.0.113.1");
        type(a, R.id.PrimDns_et, "198.51.100.53");
        // Type "3" carries the address and gateway typed above.
        saveAndWait(a, () -> "3".equals(wan().optString("type")));
        assertEquals("203.0.113.9", wan().optString("ipAddress"));
        assertEquals("203.0.113.1", wan().optString("gateway"));

        a = open(FeatureSet_networkSetActivity.class, R.string.featureSet_networkSet);
        assertTrue(AppHost.until(() -> "255.255.255.0".equals(text(shown(), R.id.WanMask_et)), WAIT));
        select(a, R.id.sp_WanType, 0);
        // Exactly three setAttr:wanSetting requests are required, one per save in this test, so an
        // extra send also fails the wait.
        saveAndWait(a, () -> requests("setAttr:wanSetting") == 3 && "1".equals(wan().optString("type")));
    }

    @Test
    public void lanAddress() throws Exception {
        Activity a = open(FeatureSet_lanSetActivity.class, R.string.featureSet_lanSet);
        assertTrue(AppHost.until(() -> "192.168.20.1".equals(text(shown(), R.id.LanIp_et)), WAIT));
        type(a, R.id.LanIp_et, "192.168.30.1");
        saveAndWait(a, () -> "192.168.30.1".equals(setting("lanSetting").optString("ipAddress")));
        open(FeatureSet_lanSetActivity.class, R.string.featureSet_lanSet);
        // The reopened screen shows the saved address.
        assertTrue(AppHost.until(() -> "192.168.30.1".equals(text(shown(), R.id.LanIp_et)), WAIT));
    }

    @Test
    public void guestWifi() throws Exception {
        Activity a = open(FeatureSet_guestActivity.class, R.string.featureSet_guest);
        // The guest SSID starts as NAME plus "_Guest", that is "LabRouter_Guest", with the guest
        // switch off.
        assertTrue(AppHost.until(() -> (NAME + "_Guest").equals(text(shown(), R.id.SSID_et)), WAIT));
        Switch on = a.findViewById(R.id.status_st);
        assertFalse(on.isChecked());
        // This tap turns the guest network on; it is stored as enable 1.
        tap(a, R.id.status_st);
        type(a, R.id.SSID_et, "Visitors");
        type(a, R.id.keyPassphrase_et, "guestpass1");
        saveAndWait(a, () -> "Visitors".equals(setting("guestSetting").optString("SSID")));
        assertEquals(1, setting("guestSetting").optInt("enable"));
        assertEquals("guestpass1", setting("guestSetting").optString("keyPassphrase"));
        Activity again = open(FeatureSet_guestActivity.class, R.string.featureSet_guest);
        assertTrue(AppHost.until(() -> "Visitors".equals(text(shown(), R.id.SSID_et)), WAIT));
        // enable 1 read back checks the switch.
        assertTrue(((Switch) again.findViewById(R.id.status_st)).isChecked());
    }

    @Test
    public void timeZonePickedFromTheList() throws Exception {
        // Two entries of the screen's time-zone list, matched by their full text.
        String beijing = "(GMT+08:00) Beijing, Hong Kong, Singapore, Taipei", tokyo = "(GMT+09:00) Tokyo, Seoul";
        Activity a = open(FeatureSet_regionTimeZoneActivity.class, R.string.featureSet_regionTimeZone);
        assertTrue(AppHost.until(() -> beijing.equals(text(shown(), R.id.localTimeZoneName_tv)), WAIT));
        tap(a, R.id.localTimeZoneName_tv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The zone is picked from the bottom-sheet dialog the name field opens.
        findText(sheet.getWindow().getDecorView(), tokyo).performClick();
        assertEquals(tokyo, text(a, R.id.localTimeZoneName_tv));
        // The list entry "(GMT+09:00) Tokyo, Seoul" is stored as localTimeZone "GMT-09:00", with
        // the sign swapped, while localTimeZoneName keeps the list text.
        saveAndWait(a, () -> "GMT-09:00".equals(setting("timeSetting").optString("localTimeZone")));
        assertEquals(tokyo, setting("timeSetting").optString("localTimeZoneName"));
        open(FeatureSet_regionTimeZoneActivity.class, R.string.featureSet_regionTimeZone);
        assertTrue(AppHost.until(() -> tokyo.equals(text(shown(), R.id.localTimeZoneName_tv)), WAIT));
    }

    @Test
    public void adminPasswordChangedThenLoginAgain() throws Exception {
        Activity a = open(FeatureSet_adminPwdActivity.class, R.string.featureSet_adminPwd);
        type(a, R.id.oldPassword_et, DEVICE_PWD);
        type(a, R.id.newPassword_et, "newpass1");
        type(a, R.id.confirmPassword_et, "newpass1");
        // Save opens a confirm dialog; confirm presses its OK button.
        tap(a, R.id.round_text);
        confirm();
        assertTrue("the screen did not close after the change", AppHost.until(a::isFinishing, WAIT));
        assertTrue(CloudStandIn.requests().contains("callService:changePassword"));
        // After the change the app sets param_relogin in its preferences.
        assertTrue(Prefs.with(a).readBoolean("param_relogin", false));
        assertNotNull("the old password still opens the router", deviceToken(DEVICE_PWD));
        assertNull(deviceToken("newpass1"));
    }

    @Test
    public void firmwareCheckAndUpgrade() throws Exception {
        Activity a = open(FeatureSet_sysUpgradeActivity.class, R.string.featureSet_sysUpgrade);
        assertTrue(AppHost.until(() -> text(shown(), R.id.SoftwareVersion_current_tv).endsWith(CloudStandIn.FIRMWARE), WAIT));
        tap(a, R.id.checkUpgrade_rl);
        String hasNew = a.getString(R.string.prompt_hasNewSw);
        // The check reports that newer firmware exists and shows NEW_FIRMWARE as the new version.
        assertTrue(AppHost.until(() -> hasNew.equals(text(shown(), R.id.status_tv)), WAIT));
        assertTrue(text(a, R.id.SoftwareVersion_new_tv).endsWith(CloudStandIn.NEW_FIRMWARE));
        tap(a, R.id.round_text);
        confirm();
        assertTrue(AppHost.until(() -> CloudStandIn.NEW_FIRMWARE.equals(CloudStandIn.firmware(UUID)), WAIT));

        Activity again = open(FeatureSet_sysUpgradeActivity.class, R.string.featureSet_sysUpgrade);
        // The reopened screen shows NEW_FIRMWARE as current.
        assertTrue(AppHost.until(() -> text(shown(), R.id.SoftwareVersion_current_tv).endsWith(CloudStandIn.NEW_FIRMWARE), WAIT));
        tap(again, R.id.checkUpgrade_rl);
        String newest = a.getString(R.string.prompt_swIsNewest);
        assertTrue(AppHost.until(() -> newest.equals(text(shown(), R.id.status_tv)), WAIT));
        // With nothing newer, the upgrade button is GONE.
        assertEquals(View.GONE, again.findViewById(R.id.round_text).getVisibility());
    }

    @Test
    public void ledOff() throws Exception {
        Activity a = open(FeatureSet_ledTipActivity.class, R.string.featureSet_ledTip);
        Switch led = a.findViewById(R.id.status_st);
        // The LED starts on, so the switch ends up checked once loaded.
        assertTrue(AppHost.until(led::isChecked, WAIT));
        tap(a, R.id.status_st);
        saveAndWait(a, () -> setting("ledSetting").optInt("status") == 0);
        Activity again = open(FeatureSet_ledTipActivity.class, R.string.featureSet_ledTip);
        // Waits for the reopened screen's own getAttr:ledSetting, the second one in this test,
        // before reading its switch.
        assertTrue(AppHost.until(() -> requests("getAttr:ledSetting") == 2, WAIT));
        assertFalse(((Switch) again.findViewById(R.id.status_st)).isChecked());
    }

    @Test
    public void signalStrengthSteps() throws Exception {
        Activity a = open(FeatureSet_signalConditionActivity.class, R.string.featureSet_signalCondition);
        SeekBar bar = a.findViewById(R.id.third_switch_seekBar);
        assertTrue(AppHost.until(() -> bar.getProgress() == 100, WAIT));
        // Progress 45 is saved as strength 70 for both bands. Stored 70 reads back as progress 50,
        // and progress 10 is saved as 10.
        drag(bar, 45);
        saveAndWait(a, () -> setting("wifiSignal").optInt("wlan24g_strength") == 70);
        assertEquals(70, setting("wifiSignal").optInt("wlan5g_strength"));
        Activity again = open(FeatureSet_signalConditionActivity.class, R.string.featureSet_signalCondition);
        SeekBar bar2 = again.findViewById(R.id.third_switch_seekBar);
        assertTrue(AppHost.until(() -> bar2.getProgress() == 50, WAIT));
        drag(bar2, 10);
        saveAndWait(again, () -> setting("wifiSignal").optInt("wlan24g_strength") == 10);
    }

    @Test
    public void touchLink() throws Exception {
        Activity a = open(FeatureSet_TouchLinkActivity.class, R.string.featureSet_TouchLink);
        // The timer starts at 60, and the SSID label shows the router's name.
        assertTrue(AppHost.until(() -> "60".equals(text(shown(), R.id.timer_et)), WAIT));
        assertEquals(NAME, text(a, R.id.SSID_tv));
        // Turns TouchLink off; the save stores enable 0.
        tap(a, R.id.enable_st);
        type(a, R.id.timer_et, "90");
        saveAndWait(a, () -> "90".equals(setting("touchLinkSetting").optString("timer")));
        assertEquals(0, setting("touchLinkSetting").optInt("enable"));
        Activity again = open(FeatureSet_TouchLinkActivity.class, R.string.featureSet_TouchLink);
        assertTrue(AppHost.until(() -> "90".equals(text(shown(), R.id.timer_et)), WAIT));
        // enable 0 read back leaves the switch unchecked.
        assertFalse(((Switch) again.findViewById(R.id.enable_st)).isChecked());
    }

    @Test
    public void reboot() throws Exception {
        Activity a = open(FeatureSet_rebootRouterActivity.class, R.string.featureSet_rebootRouter);
        tap(a, R.id.round_text);
        confirm();
        assertTrue(AppHost.until(a::isFinishing, WAIT));
        assertTrue(CloudStandIn.requests().contains("callService:reboot"));
    }

    @Test
    public void factoryResetFromItsScreenAndFromTheWebPage() throws Exception {
        // Status is set to 0 first, so the reset can be seen bringing it back to 1.
        setting("ledSetting").put("status", 0);
        Activity a = open(FeatureSet_restoreActivity.class, R.string.featureSet_restore);
        tap(a, R.id.round_text);
        confirm();
        assertTrue(AppHost.until(a::isFinishing, WAIT));
        assertTrue(CloudStandIn.requests().contains("callService:factoryReset"));
        // A factory reset sends factoryReset and no separate reboot.
        assertFalse(CloudStandIn.requests().contains("callService:reboot"));
        assertEquals("settings are back to factory", 1, setting("ledSetting").optInt("status"));

        setting("ledSetting").put("status", 0);
        WebView web = openWeb();
        // Bridge calls take a JSON string with the callback name and a req object; the reply is
        // evaluated as resetDone('...').
        bridge(web).factoryReset("{\"callback\":\"resetDone\",\"req\":{}}");
        assertTrue(AppHost.until(() -> js(web).startsWith("resetDone('"), WAIT));
        assertEquals(1, setting("ledSetting").optInt("status"));
    }

    @Test
    public void webPageBridgeReachesTheRouter() throws Exception {
        WebView web = openWeb();
        WebJs page = bridge(web);
        page.getLanSetting("{\"callback\":\"gotLan\",\"req\":{}}");
        assertTrue(AppHost.until(() -> js(web).startsWith("gotLan('"), WAIT));
        assertEquals("192.168.20.1", reply(web).getJSONObject("result").getJSONObject("lanSetting").getString("ipAddress"));

        // A reply that comes after a newer request still reaches its own callback.
        CloudStandIn.delayReply("getAttr:lanSetting", 1000);
        page.getLanSetting("{\"callback\":\"slowLan\",\"req\":{}}");
        page.getWanSetting("{\"callback\":\"quickWan\",\"req\":{}}");
        // Waits until slowLan is the last script evaluated, that is, the delayed reply came after
        // quickWan's.
        assertTrue(AppHost.until(() -> js(web).startsWith("slowLan('"), WAIT));
        assertTrue(reply(web).getJSONObject("result").has("lanSetting"));

        page.setLedSetting("{\"callback\":\"ledDone\",\"req\":{\"enable\":1,\"status\":0}}");
        assertTrue(AppHost.until(() -> js(web).startsWith("ledDone('"), WAIT));
        // A setLedSetting through the page is answered with resCode 0 and stored.
        assertEquals(0, reply(web).getInt("resCode"));
        assertEquals(0, setting("ledSetting").optInt("status"));

        page.getStatus("{\"callback\":\"gotStatus\",\"req\":{}}");
        assertTrue(AppHost.until(() -> js(web).startsWith("gotStatus('"), WAIT));
        assertEquals(CloudStandIn.FIRMWARE,
                reply(web).getJSONObject("result").getJSONObject("device").getString("SdkVersion"));

        // An error of the router (a node that is not a mesh node) sends the page back.
        ShadowWebView shadow = shadowOf(web);
        // canGoBack reports true from here on, and each goBack call is counted by the shadow.
        shadow.setCanGoBack(true);
        page.meshManage("{\"callback\":\"meshDone\",\"req\":{\"cmd\":\"del\",\"macAddress\":\"3C:2E:FF:10:20:01\"}}");
        assertTrue(AppHost.until(() -> shadow.getGoBackInvocations() == 1, WAIT));
        assertEquals(4, CloudStandIn.terminals(UUID).length());
        Activity host = shown();
        assertFalse(host.isFinishing());

        // A reboot the router refuses sends the page back; a later successful call keeps the page open.
        CloudStandIn.answerResCode("callService:reboot", 1);
        page.reboot("{\"callback\":\"rebooted\",\"req\":{}}");
        assertTrue(AppHost.until(() -> shadow.getGoBackInvocations() == 2, WAIT));
        page.getStatus("{\"callback\":\"statusAgain\",\"req\":{}}");
        assertTrue(AppHost.until(() -> js(web).startsWith("statusAgain('"), WAIT));
        // The page went back a second time, and the later call succeeding does not finish the
        // activity.
        assertFalse("a refused reboot closed the page later", host.isFinishing());

        // A session the cloud no longer knows (401) closes the page.
        CloudStandIn.reset();
        page.getWanSetting("{\"callback\":\"gotWan\",\"req\":{}}");
        assertTrue("a 401 did not close the page", AppHost.until(host::isFinishing, WAIT));
        // The 401 finishes the activity without calling the page's gotWan callback.
        assertFalse(js(web).startsWith("gotWan"));
    }

    @Test
    public void checkedFieldsAreRefusedBeforeAnythingIsSent() throws Exception {
        Activity guest = open(FeatureSet_guestActivity.class, R.string.featureSet_guest);
        assertTrue(AppHost.until(() -> (NAME + "_Guest").equals(text(shown(), R.id.SSID_et)), WAIT));
        type(guest, R.id.SSID_et, "");
        // An empty guest SSID is refused with input_user.
        refused(guest, R.string.input_user);
        type(guest, R.id.SSID_et, "Visitors");
        type(guest, R.id.keyPassphrase_et, "abc");
        // A three-character passphrase is refused with input_password.
        refused(guest, R.string.input_password);

        Activity lan = open(FeatureSet_lanSetActivity.class, R.string.featureSet_lanSet);
        assertTrue(AppHost.until(() -> "192.168.20.1".equals(text(shown(), R.id.LanIp_et)), WAIT));
        // An address with three parts instead of four is refused.
        type(lan, R.id.LanIp_et, "192.168.30");
        refused(lan, R.string.input_ip_check);

        Activity wan = open(FeatureSet_networkSetActivity.class, R.string.featureSet_networkSet);
        select(wan, R.id.sp_WanType, 2);
        type(wan, R.id.WanIpaddr_et, "203.0.113.9");
        // A three-part gateway is refused even though the address is valid.
        type(wan, R.id.WanGw_et, "203.0.113");
        refused(wan, R.string.input_ip_check);

        Activity touch = open(FeatureSet_TouchLinkActivity.class, R.string.featureSet_TouchLink);
        assertTrue(AppHost.until(() -> "60".equals(text(shown(), R.id.timer_et)), WAIT));
        // A timer of 10 is refused, while 60 and 90 are accepted above.
        type(touch, R.id.timer_et, "10");
        refused(touch, R.string.input_timer);

        Activity admin = open(FeatureSet_adminPwdActivity.class, R.string.featureSet_adminPwd);
        type(admin, R.id.oldPassword_et, "not-the-password");
        type(admin, R.id.newPassword_et, "newpass1");
        type(admin, R.id.confirmPassword_et, "newpass1");
        // An old password other than DEVICE_PWD is refused.
        refused(admin, R.string.prompt_Enter_original_password);
        type(admin, R.id.oldPassword_et, DEVICE_PWD);
        type(admin, R.id.newPassword_et, "short");
        type(admin, R.id.confirmPassword_et, "short");
        // A five-character new password is refused with the length message.
        refused(admin, R.string.prompt_password_length_limit);

        // Gives any late send 300 ms to show up before the request log is checked.
        AppHost.until(() -> false, 300);
        // None of the refusals above sent a setAttr or a password change.
        for (String op : CloudStandIn.requests()) {
            assertFalse("sent " + op, op.startsWith("setAttr:") || op.equals("callService:changePassword"));
        }
    }

    @Test
    public void timeZoneSignIsSwappedBetweenRouterAndList() throws Exception {
        FeatureSet_regionTimeZoneActivity a = (FeatureSet_regionTimeZoneActivity) open(
                FeatureSet_regionTimeZoneActivity.class, R.string.featureSet_regionTimeZone);
        // Waits for the screen's first timeSetting read and a shown name before the cases below
        // replace it.
        assertTrue(AppHost.until(() -> requests("getAttr:timeSetting") == 1 && !text(shown(), R.id.localTimeZoneName_tv).isEmpty(), WAIT));
        // Each row pairs a router value with the list text it must show, with the sign swapped
        // both ways. The rows cover half-hour and quarter-hour offsets, a west zone (GMT+10:00 as
        // Hawaii's GMT-10:00) and the far end, GMT-14:00.
        String[][] cases = {
                {"GMT-05:30", "(GMT+05:30) New Delhi, Mumbai, Colombo"},
                {"GMT-05:45", "(GMT+05:45) Kathmandu"},
                {"GMT+03:30", "(GMT-03:30) Newfoundland"},
                {"GMT+10:00", "(GMT-10:00) Hawaii"},
                {"GMT-14:00", "(GMT+14:00) Kiritimati"},
        };
        for (String[] c : cases) {
            // setActivityData hands the screen a reply shaped like the router's timeSetting,
            // without going through the cloud.
            a.setActivityData(new JSONObject().put("timeSetting", new JSONObject().put("localTimeZone", c[0])));
            // The router value is the assertion message, naming the failing case.
            assertEquals(c[0], c[1], text(a, R.id.localTimeZoneName_tv));
        }
        // Saving after the last case stores GMT-14:00, the zone the screen last showed.
        tap(a, R.id.round_text);
        assertTrue(AppHost.until(() -> "GMT-14:00".equals(setting("timeSetting").optString("localTimeZone")), WAIT));
    }

    // ------------------------------------------------------------------ helpers

    private Activity last;

    /** The screen opened last, for the conditions waited on. */
    private Activity shown() {
        // Null until open or openWeb first runs.
        return last;
    }

    /** Logs in to the account with the app's e-mail login and lists its routers as the device list does. */
    private void login() {
        String[] result = new String[1];
        // PWD passes through AuthUtils.HMAC_MD5 with "service_tag" before it reaches LoginByEmail.
        new LoginByEmail(AppHost.app(), "email", USER, AuthUtils.HMAC_MD5(PWD, "service_tag")).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long code) {
                result[0] = "ok";
            }

            @Override
            public void loginFail(String msg) {
                result[0] = "fail " + msg;
            }
        });
        assertTrue(AppHost.until(() -> result[0] != null, WAIT));
        // A failure shows up here as "fail" plus the app's message.
        assertEquals("ok", result[0]);
        // The array is cleared so the next wait sees only the device listing's answer.
        result[0] = null;
        new GetUserDevices(AppHost.app(), callback(result)).check();
        assertTrue(AppHost.until(() -> result[0] != null, WAIT));
        assertEquals("ok", result[0]);
    }

    /**
     * Asks the cloud for the device token with that device password, as MainFragmentUtils.gotoCloudDevice does
     * (and keeps it where it keeps it); returns null on success or the error.
     */
    private String deviceToken(String devicePassword) {
        // The password is stored under devicePassword plus the UUID before GetDeviceToken runs.
        Prefs.with(AppHost.app()).write("devicePassword" + UUID, devicePassword);
        String[] result = new String[1];
        new GetDeviceToken(AppHost.app(), UUID, callback(result)).check();
        assertTrue(AppHost.until(() -> result[0] != null, WAIT));
        // On failure the error text, "error ..." from callback, is returned, and the two writes
        // below are skipped.
        if (!result[0].equals("ok")) return result[0];
        // On success param_relogin is cleared and param_devicePassword is saved.
        Prefs.with(AppHost.app()).writeBoolean("param_relogin", false);
        Prefs.with(AppHost.app()).write("param_devicePassword", devicePassword);
        return null;
    }

    private static DataCallBack<Object> callback(String[] result) {
        // Writes "ok" or "error " plus the message into the one-element array; callers poll it for
        // non-null.
        return new DataCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                result[0] = "ok";
            }

            @Override
            public void onError(String error) {
                result[0] = "error " + error;
            }
        };
    }

    /** Starts a setting screen with the extras AdvancedFragment gives it, and waits until it has loaded. */
    private Activity open(Class<? extends Activity> screen, int nameId) {
        Bundle extras = new Bundle();
        // NameID carries the string resource id of the menu entry.
        extras.putInt("NameID", nameId);
        Intent intent = new Intent(AppHost.app(), screen).putExtras(extras);
        last = Robolectric.buildActivity(screen, intent).setup().get();
        // Taken right after setup; null when no dialog was ever shown. A dismissed dialog from an
        // earlier screen also lets the wait pass at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue("still loading", AppHost.until(() -> loading == null || !loading.isShowing(), WAIT));
        return last;
    }

    /** A router page in WebActivity, opened with the extras gotoCloudDevice gives it. */
    private WebView openWeb() {
        // The url, title and toolBarStyle extras the router's web page is opened with.
        Intent intent = new Intent(AppHost.app(), WebActivity.class).putExtra("url",
                "http://cloud-ui.example:9088/V02.001/status?locale=en").putExtra("title", NAME)
                .putExtra("toolBarStyle", "middlelittle");
        last = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return AppHost.findView(last.getWindow().getDecorView(), WebView.class);
    }

    private static WebJs bridge(WebView web) {
        // The bridge registered under "messageHandlers" is called directly, as the page's script
        // would.
        return (WebJs) shadowOf(web).getJavascriptInterface("messageHandlers");
    }

    private static String js(WebView web) {
        String s = shadowOf(web).getLastEvaluatedJavascript();
        // Empty when nothing was evaluated yet, so startsWith checks never see null.
        return s == null ? "" : s;
    }

    /** The reply the page's callback got: callback('BASE64'). */
    private static JSONObject reply(WebView web) throws Exception {
        String s = js(web);
        // Takes the text between the first and last single quote, so "cb('...')" yields the part
        // inside the quotes.
        String b64 = s.substring(s.indexOf('\'') + 1, s.lastIndexOf('\''));
        // The MIME decoder skips line breaks inside the Base64 text.
        return new JSONObject(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8));
    }

    /** Taps Save and waits until the stand-in holds the change and the screen says so. */
    private void saveAndWait(Activity a, java.util.function.BooleanSupplier saved) {
        // Cleared so the toast check below sees only this save's toast.
        ShadowToast.reset();
        tap(a, R.id.round_text);
        assertTrue("not saved", AppHost.until(saved, WAIT));
        String done = a.getString(R.string.prompt_dosuccess);
        assertTrue(AppHost.until(() -> done.equals(ShadowToast.getTextOfLatestToast()), WAIT));
    }

    /** Taps Save and sees the screen refuse it with that message. */
    private static void refused(Activity a, int message) {
        ShadowToast.reset();
        tap(a, R.id.round_text);
        // Read right after the tap without waiting, so the refusal toast must come within the tap
        // and the looper run it triggers.
        assertEquals(a.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Presses OK on the confirm dialog on screen. */
    private static void confirm() {
        // Fails unless the latest dialog is an AlertDialog still showing.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Drags the slider to progress and lets go. */
    private static void drag(SeekBar bar, int progress) {
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        l.onStopTrackingTouch(bar);
    }

    /** Taps a view; ButterKnife takes the next tap only once the main looper has run. */
    private static void tap(Activity a, int view) {
        a.findViewById(view).performClick();
        // Running the main looper also performs the work the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
    }

    private static void type(Activity a, int field, String value) {
        ((EditText) a.findViewById(field)).setText(value);
    }

    private static String text(Activity a, int view) {
        return ((TextView) a.findViewById(view)).getText().toString();
    }

    private static JSONObject setting(String name) {
        return CloudStandIn.setting(UUID, name);
    }

    private static JSONObject wan() {
        return setting("wanSetting");
    }

    private static int requests(String op) {
        List<String> all = CloudStandIn.requests();
        int n = 0;
        for (String s : all) if (s.equals(op)) n++;
        return n;
    }

    private static View findText(View v, String text) {
        // Matches the whole text, shown or not.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
