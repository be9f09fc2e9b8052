package cn.sharesdk.framework;

/**
 * Stand-in for Mob's ShareSDK sign-in (a service that cannot be had here): the authorization a
 * platform holds after sign-in. All fields are empty (null, 0) until then.
 */
public class PlatformDb {
    String userId;
    String token;
    long expiresTime;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** When the token expires, in milliseconds since 1970. */
    public long getExpiresTime() {
        return expiresTime;
    }
}
