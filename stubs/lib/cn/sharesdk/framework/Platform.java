package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for Mob's ShareSDK sign-in (a service that cannot be had here), with no network and no
 * platform app. showUser signs in at once: the user id is fixed per platform ("wechatuser" for
 * Wechat), so a second sign-in finds the same account; the access token is new each time and
 * valid for 30 days. The listener hears onComplete on the main thread.
 */
public class Platform {
    private static final int ACTION_USER_INFO = 8;
    private static final long TOKEN_LIFETIME = 30L * 24 * 60 * 60 * 1000;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** Drops the authorization; keepSSO has nothing to keep here. */
    public void removeAccount(boolean keepSSO) {
        db.userId = null;
        db.token = null;
        db.expiresTime = 0;
    }

    /** There is no platform app to hand sign-in over to, so either setting signs in the same way. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The stand-in is its own platform client, so one is always there. */
    public boolean isClientValid() {
        return true;
    }

    public boolean isAuthValid() {
        return db.token != null && db.expiresTime > System.currentTimeMillis();
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in and reports the user; account (null for the signed-in user) is not looked at. */
    public void showUser(String account) {
        db.userId = name.toLowerCase(Locale.US) + "user";
        db.token = UUID.randomUUID().toString().replace("-", "");
        db.expiresTime = System.currentTimeMillis() + TOKEN_LIFETIME;
        final PlatformActionListener target = listener;
        final HashMap<String, Object> user = new HashMap<>();
        user.put("id", db.userId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_USER_INFO, user);
                }
            }
        });
    }
}
