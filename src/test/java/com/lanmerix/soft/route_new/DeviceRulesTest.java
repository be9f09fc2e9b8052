/*
 * Runs the app's device probes and logins against a local RouterStandIn server and checks what
 * they read back. Each test starts a router of one Kind through router(), which also reports that
 * router's ssid as the connected wifi. Between probes the test changes the router's public fields
 * (model, key, descriptor, delay). probeRouter and probeMesh clear the DeviceManager singleton and
 * the busy flags first, so each probe starts empty, and bind and meshLogin run only after a probe
 * has found the device. Every wait goes through AppHost.until with a time limit, and tearDown
 * shuts the last router down.
 */
package com.lanmerix.soft.route_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindWavlink;
import com.lanmerix.soft.route_new.loginDevice.LoadDeviceMesgo;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgo;
import com.lanmerix.soft.route_new.loginUser.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import standin.RouterStandIn;

/**
 * The rules the device jobs rest on, through the app's own classes against the router stand-in: the api=info
 * text and the models accepted, the 803F5D descriptor lines, and the two md5 login forms.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    /**
     * The password each router is built with; the bind and mesh login tests pass it exactly, then
     * in another case, which must be refused.
     */
    private static final String ADMIN = "admin123";
    private RouterStandIn router;

    @Before
    public void setUp() throws Exception {
        AppHost.fresh();
    }

    @After
    public void tearDown() throws Exception {
        // router stays null if a test fails before router() runs.
        if (router != null) router.shutdown();
    }

    /** api=info: its trailing comma is dropped; a listed model or CloudSupport 1 is accepted, nothing else. */
    @Test
    public void routerInfoIsReadOnlyForAcceptedModels() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        // Set before the probe, so the key the device reports can only have come from this
        // router's answer.
        router.key = "k3y-7f";
        assertEquals("ok", probeRouter());
        WifiDevice device = DeviceManager.getInstance(AppHost.app()).getNewDevice();
        assertEquals(router.ssid, device.getSsid());
        assertEquals("k3y-7f", device.getKey());
        assertEquals(router.macLan, device.getMac_lan());
        assertEquals("12", device.getUserInit());

        // A listed model is accepted even with CloudSupport 0.
        router.model = "WN531P3";
        router.cloudSupport = 0;
        assertEquals("ok", probeRouter());

        // An unlisted model is accepted when CloudSupport is 1.
        router.model = "AX9000";
        router.cloudSupport = 1;
        assertEquals("ok", probeRouter());

        // Neither a listed model nor CloudSupport 1, so no callback comes, the manager is not
        // marked successful and holds no new device.
        router.model = "AX9000";
        router.cloudSupport = 0;
        assertEquals("no answer", probeRouter());
        assertFalse(DeviceManager.getInstance(AppHost.app()).isbSuccessful());
        assertNull(DeviceManager.getInstance(AppHost.app()).getNewDevice());
    }

    /** 803F5D.txt: the 3-line form, the long form with its ver line, and line 13 choosing https. */
    @Test
    public void meshDescriptorLinesAreRead() throws Exception {
        router(RouterStandIn.Kind.MESH);
        // The 3-line form carries only the live, login and set-password lines, and the device is
        // not taken as a new one.
        router.descriptor = "live.txt\r\napplogin\r\nsetpwd.html";
        WifiDeviceMeshgo shortForm = probeMesh();
        assertEquals("setpwd.html", shortForm.getSetPwd());
        assertEquals(RouterStandIn.IP, shortForm.wifi_ip);
        assertEquals(router.macLan, shortForm.getMac());
        assertFalse(DeviceManager.getInstance(AppHost.app()).isNewDevice());

        router.descriptor = longForm("ver=1", null);
        WifiDeviceMeshgo old = probeMesh();
        assertEquals("index.html", old.getHomeUrl());
        assertEquals("wizard.html", old.getWizardUrl());
        assertEquals("setup.html", old.getSetUpUrl());
        assertFalse(DeviceManager.getInstance(AppHost.app()).isNewDevice());
        assertFalse(router.secure.contains("/live.txt"));

        router.descriptor = longForm("ver=2", "url=https://x");
        WifiDeviceMeshgo secure = probeMesh();
        assertTrue(DeviceManager.getInstance(AppHost.app()).isNewDevice());
        assertEquals("https", secure.getHttpUrl());
        assertEquals("init.html", secure.getInitUrl());
        assertTrue("the detail was not read over https", router.secure.contains("/live.txt"));
    }

    /** A detail slower than the worker's 100 ms poll is still the first report, and https is not probed meanwhile. */
    @Test
    public void meshDetailSlowerThanAPoll() throws Exception {
        router(RouterStandIn.Kind.MESH);
        // 600 ms is six times the worker's 100 ms poll, so several polls pass with no detail yet.
        router.detailDelay = 600;
        WifiDeviceMeshgo found = probeMesh();
        assertEquals(RouterStandIn.IP, found.wifi_ip);
        assertFalse("https probed while the detail was on its way", router.secure.contains("/803F5D.txt"));
    }

    /** Router bind: md5(password + key) in lower-case hex; mesh login: md5(password), accepted on "\n1" only. */
    @Test
    public void loginFormsCarryTheRightDigest() throws Exception {
        router(RouterStandIn.Kind.CLOUD);
        router.key = "Key-With-Caps";
        assertEquals("ok", probeRouter());
        // BindWavlink needs an Activity, so one is built and brought through its lifecycle.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", bind(screen, ADMIN));
        assertEquals(router.uuid, DeviceManager.getInstance(screen).getLoginWavlinkBean().getUuid());
        assertEquals(router.provisionKey, DeviceManager.getInstance(screen).getLoginWavlinkBean().getProvision_key());
        // The same password in another case gives a different md5, so the bind fails with a
        // LoginByUser= message.
        assertTrue(bind(screen, "Admin123").startsWith("LoginByUser="));
        // Shut down here because router() replaces the field next, and tearDown then sees only the
        // mesh router.
        router.shutdown();

        router(RouterStandIn.Kind.MESH);
        // The mesh login follows a probe, so the device is found before logging in.
        probeMesh();
        assertEquals("success", meshLogin(ADMIN));
        assertEquals("fail", meshLogin(ADMIN.toUpperCase()));
    }

    // ------------------------------------------------------------------ steps

    private void router(RouterStandIn.Kind kind) throws Exception {
        router = new RouterStandIn(kind, ADMIN).start();
        AppHost.wifi(router.ssid, true);
    }

    /** CheckWifi's router probe (api=info): "ok", the error, or "no answer". */
    private String probeRouter() throws Exception {
        // Cleared through reflection so getNewDevice and isbSuccessful reflect only this probe.
        AppHost.setStatic(DeviceManager.class, "instance", null);
        CheckWifi.setBusy(false);
        AtomicReference<String> answer = new AtomicReference<>();
        CheckWifi check = new CheckWifi(AppHost.app(), new DataCallBack2() {
            @Override
            public void onError(String error) {
                answer.set(error);
            }

            @Override
            public void onSuccess(Object object) {
                answer.set("ok");
            }

            @Override
            public void init() {
            }
        });
        check.setCheckType(1);
        // Requests counted beforehand, so the first wait ends only on a request made by this
        // probe.
        int asked = router.requested.size();
        check.check();
        // the router is asked, then its answer read (a rejected model gets no callback at all)
        assertTrue(AppHost.until(() -> answer.get() != null || router.requested.size() > asked, 10000));
        // The result is not asserted: a rejected model never calls back, so after 5 s answer is
        // still null and "no answer" is returned.
        AppHost.until(() -> answer.get() != null, 5000);
        return answer.get() == null ? "no answer" : answer.get();
    }

    /** LoadDeviceMesgo's probe; the device it found. */
    private static WifiDeviceMeshgo probeMesh() throws Exception {
        // Both the manager and LoadDeviceMesgo's static busy flag are reset, so a previous probe's
        // state does not carry over.
        AppHost.setStatic(DeviceManager.class, "instance", null);
        AppHost.setStatic(LoadDeviceMesgo.class, "busy", false);
        AtomicReference<Object> found = new AtomicReference<>();
        new LoadDeviceMesgo(AppHost.app()).StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean ok, WifiDevice device) {
            }

            @Override
            public void ShowStatus(boolean ok, WifiDeviceMeshgo device) {
                found.set(ok ? device : "failed");
            }
        });
        // 15 s leaves room for a detail the router is told to delay.
        assertTrue(AppHost.until(() -> found.get() != null, 15000));
        // A failed probe stores the string "failed", so the type check separates failure from a
        // found device.
        assertTrue("the descriptor was not accepted", found.get() instanceof WifiDeviceMeshgo);
        return (WifiDeviceMeshgo) found.get();
    }

    private static String longForm(String ver, String line13) {
        String text = String.join("\r\n", "live.txt", "applogin", "setpwd.html", ver, "home=index.html",
                "wizard=wizard.html", "wifi=wifi.html", "led=led.html", "status=status.html", "setup=setup.html",
                "init=init.html");
        return line13 == null ? text : text + "\r\nspare=1\r\n" + line13;
    }

    /**
     * The bind uses whatever key the last probeRouter stored in DeviceManager.
     */
    private static String bind(Activity screen, String password) {
        AtomicReference<String> answer = new AtomicReference<>();
        new BindWavlink(screen, "Router-5G", password).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long state) {
                answer.set("ok");
            }

            @Override
            public void loginFail(String msg) {
                answer.set(msg);
            }
        });
        // Ten seconds for either callback; a timeout fails the test rather than returning null.
        assertTrue(AppHost.until(() -> answer.get() != null, 10000));
        return answer.get();
    }

    private static String meshLogin(String password) {
        AtomicReference<String> answer = new AtomicReference<>();
        new LoginMeshgo(AppHost.app()).login(new LoginMeshgo.LoginConditionListener() {
            @Override
            public void success() {
                answer.set("success");
            }

            @Override
            public void fail() {
                answer.set("fail");
            }

            @Override
            public void disposable() {
            }
        }, password);
        // Either callback ends the wait; a timeout fails the test.
        assertTrue(AppHost.until(() -> answer.get() != null, 10000));
        return answer.get();
    }
}
