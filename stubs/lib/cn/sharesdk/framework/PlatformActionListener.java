package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for Mob's ShareSDK sign-in (a service that cannot be had here): told how a platform
 * request ended.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> hashMap);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
