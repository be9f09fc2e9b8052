package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi the phone is connected to, from WifiManager.
 */
public class WifiAdmin {
    /**
     * What Android reports as the SSID when it has none or may not tell it.
     */
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private final WifiManager wifiManager;

    public WifiAdmin(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The current SSID as the router names itself (without the quotes Android adds), or "" when
     * there is none.
     */
    public String getWifiName() {
        WifiInfo info = connectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Same as getWifiName; the screen asking is where the name is shown.
     */
    public String getWIFISSID(Context context) {
        return getWifiName();
    }

    /**
     * The current access point's MAC address, or "" when there is none.
     */
    public String getBSSID() {
        WifiInfo info = connectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    private WifiInfo connectionInfo() {
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }
}
