package com.lanmerix.soft.common.utils.wifi;

/**
 * The router on the current Wi-Fi, read by Gson from its api=info reply; the field names are the
 * JSON keys. Keys the reply lacks stay "".
 */
public class WifiDevice {
    /**
     * Salt of the login password hash.
     */
    private String key = "";
    /**
     * Set-up state: "10" not initialised, "11" wizard pending, "12" ready to bind.
     */
    private String userInit = "";
    /**
     * "1" when the router's pages are served over https.
     */
    private String https = "";
    private String ip = "";
    private String mac_lan = "";
    /**
     * The router's Wi-Fi name.
     */
    private String ssid = "";

    public String getKey() {
        return key;
    }

    public String getUserInit() {
        return userInit;
    }

    public String getHttps() {
        return https;
    }

    public String getIp() {
        return ip;
    }

    public String getMac_lan() {
        return mac_lan;
    }

    public String getSsid() {
        return ssid;
    }
}
