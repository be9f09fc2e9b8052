package com.lanmerix.soft.route_new;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

/**
 * The host the app runs in under Robolectric: points the app's settings at the cloud stand-in, sets the phone's
 * Wi-Fi the way the system would, starts the launcher activity as a launcher does and follows the screens it opens.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Fresh app state for a test: the singletons the app keeps, the settings, and the cloud stand-in. */
    public static void fresh() throws Exception {
        setStatic(BaseApplication.class, "instance", null);
        started.clear();
        // ButterKnife's click guard and EventBus's default bus outlive the previous test's screens.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        setStatic(EventBus.class, "defaultInstance", null);
        // The crash reporter the app starts would end the JVM on an exception in a background thread.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace(System.out));
        // No address off this machine is reached: the stand-ins are all on loopback.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && uri.getHost().startsWith("127.")) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(CloudStandIn.HOST, 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        Prefs.with(app(), true);
        CloudStandIn.reset();
        CloudStandIn.start();
        Prefs.with(app()).write("param_apiUrl", CloudStandIn.API_URL);
        Prefs.with(app()).write("param_proxyUrl", CloudStandIn.PROXY_URL);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The phone on a Wi-Fi network whose gateway is this machine (connected) or on no network at all. */
    public static void wifi(String ssid, boolean connected) throws Exception {
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifi.setWifiEnabled(connected);
        WifiInfo info = ShadowWifiInfo.newInstance();
        DhcpInfo dhcp = new DhcpInfo();
        if (connected) {
            shadowOf(info).setSSID(ssid);
            shadowOf(info).setBSSID("80:3f:5d:00:00:01");
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            InetAddress host = InetAddress.getByName(CloudStandIn.HOST);
            byte[] b = host.getAddress();
            int address = (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
            shadowOf(info).setInetAddress(host);
            dhcp.gateway = address;
            dhcp.ipAddress = address;
        }
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(cm).setActiveNetworkInfo(connected
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** Starts the manifest's MAIN/LAUNCHER activity the way a launcher does. */
    public static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        String name = found.get(0).activityInfo.name;
        main.setClassName(app(), name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        return start(Robolectric.buildActivity(cls, main));
    }

    /** The app started as a launcher starts it, followed to the screen SplashActivity opens: MainActivity. */
    public static MainActivity startToMain() throws Exception {
        launch();
        Activity main = next(15000);
        if (main == null) throw new AssertionError("SplashActivity opened nothing");
        return (MainActivity) main;
    }

    /** Starts the activity another screen asked for with startActivity, or null when it asked for none. */
    public static Activity follow() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) return null;
        try {
            // As the system does for singleTask, and for singleTop on top or with CLEAR_TOP: the running copy
            // takes the intent and the screens above it finish.
            int mode = app().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
            boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = started.size() - 1; mode != ActivityInfo.LAUNCH_MULTIPLE && i >= 0; i--) {
                Activity a = started.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) continue;
                if (a.getComponentName().equals(next.getComponent())) {
                    for (ActivityController<? extends Activity> above : started.subList(i + 1, started.size())) {
                        above.get().finish();
                    }
                    started.get(i).newIntent(next);
                    return a;
                }
                if (!clearTop) break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return start(Robolectric.buildActivity(cls, next));
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screens the host started, oldest first. */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    private static Activity start(ActivityController<? extends Activity> c) {
        started.add(c);
        return c.setup().get();
    }

    /** Destroys every screen still alive (the app's own stack of them), as leaving the app does: their timers end. */
    @SuppressWarnings("unchecked")
    public static void destroyAll() throws Exception {
        Field stack = ActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        for (Activity a : new ArrayList<>((List<Activity>) stack.get(ActivityManager.getActivityManager()))) {
            if (!a.isDestroyed()) ReflectionHelpers.callInstanceMethod(Activity.class, a, "performDestroy");
        }
    }

    /** Lets the app's background requests and main-thread callbacks run until the condition holds. */
    public static boolean until(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Waits for the next screen a screen opens, and starts it. */
    public static Activity next(long millis) {
        final Intent[] seen = new Intent[1];
        until(() -> (seen[0] = shadowOf(app()).peekNextStartedActivity()) != null, millis);
        return seen[0] == null ? null : follow();
    }

    /** Draws the activity's window into target/NAME.png (the tests that call it run in native graphics mode). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target", name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out;
    }

    /** The first view of this class in the tree under root, or null. */
    public static <T extends View> T findView(View root, Class<T> cls) {
        if (cls.isInstance(root)) return cls.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
