package cn.sharesdk.tencent.qq;

/**
 * Stand-in for Mob's ShareSDK QQ platform (a service that cannot be had here): its name for
 * ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
