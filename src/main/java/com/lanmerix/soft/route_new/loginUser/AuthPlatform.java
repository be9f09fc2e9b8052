/*
 * Passes the share SDK's PlatformActionListener callbacks on to the AuthPlatformListener given at
 * construction. Completion is posted through a Handler, so the listener gets it on the thread that
 * built this object. Errors and cancels are forwarded at once, on whatever thread the SDK calls
 * them.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.lanmerix.soft.common.utils.LogUtil;

import java.util.HashMap;

public class AuthPlatform implements PlatformActionListener {
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so an AuthPlatform
     * must be created on a thread that has a Looper, such as the main thread, or construction
     * throws.
     */
    Handler handler = new Handler();

    AuthPlatformListener authPlatformListener;

    public AuthPlatform(AuthPlatformListener authPlatformListener) {
        this.authPlatformListener = authPlatformListener;
    }

    public interface  AuthPlatformListener{
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> hashMap);
        public void onError(Platform platform, int action, Throwable throwable);
        public void onCancel(Platform platform, int action);
    }

    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> hashMap) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                authPlatformListener.onComplete(platform,action,hashMap);
            }
        });

    }
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The listener is called before the stack trace is printed.
        authPlatformListener.onError(platform,action,throwable);
        throwable.printStackTrace();
    }
    @Override
    public void onCancel(Platform platform, int action) {
        LogUtil.e("取消了","");
        authPlatformListener.onCancel(platform,action);
    }
}
