package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;

/**
 * The one record of what was found on the current Wi-Fi: the router (WifiDevice, from api=info),
 * the Meshgo device (from 803F5D.txt), whether each probe succeeded, and what logging in to or
 * binding the router returned. CheckWifi and the loaders write it; the screens read it.
 */
public class DeviceManager {
    private static DeviceManager instance;

    private WifiDevice newDevice;
    private WifiDeviceMeshgo newDeviceMeshgo;
    private boolean bSuccessful;
    private boolean bSuccessful_Meshgo;
    private boolean bSuccessful_Wiair;
    private boolean bHandshake;
    /**
     * True when the Meshgo descriptor says ver 2 or later.
     */
    private boolean isNewDevice;
    /**
     * A Meshgo device managed through the cloud like a router; nothing detects one yet.
     */
    private boolean bCloudMeshGo;
    private LoginKey loginKey;
    private LoginWavlinkBean loginWavlinkBean;
    private WifiApi wifiApi;

    private DeviceManager() {
    }

    /**
     * The same instance for every context; the context is not kept.
     */
    public static synchronized DeviceManager getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public WifiDevice getNewDevice() {
        return newDevice;
    }

    public void setNewDevice(WifiDevice newDevice) {
        this.newDevice = newDevice;
    }

    public boolean isNewDevice() {
        return isNewDevice;
    }

    public void setNewDevice(boolean isNewDevice) {
        this.isNewDevice = isNewDevice;
    }

    public WifiDeviceMeshgo getNewDeviceMeshgo() {
        return newDeviceMeshgo;
    }

    public void setNewDeviceMeshgo(WifiDeviceMeshgo newDeviceMeshgo) {
        this.newDeviceMeshgo = newDeviceMeshgo;
    }

    public boolean isbSuccessful() {
        return bSuccessful;
    }

    public void setbSuccessful(boolean bSuccessful) {
        this.bSuccessful = bSuccessful;
    }

    public boolean isbSuccessful_Meshgo() {
        return bSuccessful_Meshgo;
    }

    public void setbSuccessful_Meshgo(boolean bSuccessful_Meshgo) {
        this.bSuccessful_Meshgo = bSuccessful_Meshgo;
    }

    public boolean isbSuccessful_Wiair() {
        return bSuccessful_Wiair;
    }

    public void setbSuccessful_Wiair(boolean bSuccessful_Wiair) {
        this.bSuccessful_Wiair = bSuccessful_Wiair;
    }

    public boolean isbHandshake() {
        return bHandshake;
    }

    public void setbHandshake(boolean bHandshake) {
        this.bHandshake = bHandshake;
    }

    public boolean isbCloudMeshGo() {
        return bCloudMeshGo;
    }

    /**
     * True when the phone is on a Meshgo device's Wi-Fi: the Meshgo probe succeeded and its device
     * is known.
     */
    public boolean isLinkToWifi() {
        return bSuccessful_Meshgo && newDeviceMeshgo != null;
    }

    /**
     * True when a router or a Meshgo device was found on the current Wi-Fi.
     */
    public boolean isLinkToWifiSuccess() {
        return bSuccessful || bSuccessful_Meshgo;
    }

    /**
     * True when no Meshgo device is known, so it must be loaded again before logging in to it.
     */
    public boolean isNeedReloadData() {
        return newDeviceMeshgo == null;
    }

    public void setLoginKey(LoginKey loginKey) {
        this.loginKey = loginKey;
    }

    public LoginWavlinkBean getLoginWavlinkBean() {
        return loginWavlinkBean;
    }

    public void setLoginWavlinkBean(LoginWavlinkBean loginWavlinkBean) {
        this.loginWavlinkBean = loginWavlinkBean;
    }

    public WifiApi getWifiApi() {
        return wifiApi;
    }

    public void setWifiApi(WifiApi wifiApi) {
        this.wifiApi = wifiApi;
    }
}
