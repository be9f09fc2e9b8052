package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;

/**
 * Addresses of the current Wi-Fi. GetMyGateWay is where every local router address comes from:
 * the router is the gateway the Wi-Fi's DHCP handed out.
 */
public class RouteUtil {
    private final Context context;

    public RouteUtil(Context context) {
        this.context = context;
    }

    /**
     * The IPv4 gateway of the current Wi-Fi as dotted text, or "" when there is none (Wi-Fi off or
     * not connected).
     */
    public String GetMyGateWay() {
        WifiManager wifiManager = wifiManager();
        DhcpInfo dhcpInfo = wifiManager == null ? null : wifiManager.getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.gateway == 0) {
            return "";
        }
        return intToIp(dhcpInfo.gateway);
    }

    /**
     * The phone's own IPv4 address on the Wi-Fi, or "" when it has none.
     */
    public String GetMylocalIP() {
        WifiManager wifiManager = wifiManager();
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        if (wifiInfo == null || wifiInfo.getIpAddress() == 0) {
            return "";
        }
        return intToIp(wifiInfo.getIpAddress());
    }

    /**
     * The first IPv4 address the host name resolves to, or "" when it does not resolve. This does
     * a DNS lookup, so call it off the main thread.
     */
    public String HostToIp(String host) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Android gives IPv4 addresses as an int with the first byte lowest, e.g. 0x0100A8C0 is
     * 192.168.0.1.
     */
    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
