package cn.sharesdk.sina.weibo;

/**
 * Stand-in for Mob's ShareSDK SinaWeibo platform (a service that cannot be had here): its name for
 * ShareSDK.getPlatform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
