package com.lanmerix.soft.common.utils.wifi;

/**
 * The router's login salt (WifiDevice key) and the time in ms it was read, kept in DeviceManager.
 */
public class LoginKey {
    private String key;
    private Long login_key_expired;

    public void setKey(String key) {
        this.key = key;
    }

    public void setLogin_key_expired(Long login_key_expired) {
        this.login_key_expired = login_key_expired;
    }
}
