package cn.sharesdk.wechat.friends;

/**
 * Stand-in for Mob's ShareSDK Wechat platform (a service that cannot be had here): its name for
 * ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
