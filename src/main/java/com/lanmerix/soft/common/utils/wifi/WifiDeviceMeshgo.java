/*
 * Holds the data for one Wi-Fi device as plain mutable state with no logic of its own. The SSID,
 * IP, password, a random value and an int flag are public fields that callers read and write
 * directly. Version, MAC, an init flag and a group of URL and setting strings sit behind getters
 * and setters. Every String field starts as "" rather than null, so a getter returns null only
 * after a setter has been given null.
 */
package com.lanmerix.soft.common.utils.wifi;

public class WifiDeviceMeshgo {

    /**
     * These fields are public. The SSID and IP also have accessor pairs below, while password,
     * random and flag are reached only through the fields themselves.
     */
    public String wif_ssid="";
    public String wifi_ip="";
    public String password="";
    public String random="";

    public int flag;

    private String liveSetting="";
    private String appLogin="";
    private String setPwd="";
    private String ver="";
    private String homeUrl="";
    private String wizardUrl="";
    private String wifiUrl="";
    private String ledUrl="";
    private String statusUrl="";
    private String setUpUrl="";
    private String initUrl="";
    private String mac="";
    private boolean isInit;

    /**
     * Unlike every other String here, this starts as "http" rather than "", and only setHttpUrl
     * replaces it.
     */
    private String httpUrl="http";

    /**
     * This pair reads and writes the public field wif_ssid under the name Ssid, so direct field
     * access and the accessors always see the same value.
     */
    public String getSsid() {
        return wif_ssid;
    }

    public void setSsid(String ssid) {
        this.wif_ssid = ssid;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public String getWizardUrl() {
        return wizardUrl;
    }

    public void setWizardUrl(String wizardUrl) {
        this.wizardUrl = wizardUrl;
    }

    public String getWifiUrl() {
        return wifiUrl;
    }

    public void setWifiUrl(String wifiUrl) {
        this.wifiUrl = wifiUrl;
    }

    public String getLedUrl() {
        return ledUrl;
    }

    public void setLedUrl(String ledUrl) {
        this.ledUrl = ledUrl;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public void setStatusUrl(String statusUrl) {
        this.statusUrl = statusUrl;
    }

    public String getSetUpUrl() {
        return setUpUrl;
    }

    public void setSetUpUrl(String setUpUrl) {
        this.setUpUrl = setUpUrl;
    }

    public String getLiveSetting() {
        return liveSetting;
    }

    public void setLiveSetting(String liveSetting) {
        this.liveSetting = liveSetting;
    }

    public String getAppLogin() {
        return appLogin;
    }

    public void setAppLogin(String appLogin) {
        this.appLogin = appLogin;
    }

    public String getSetPwd() {
        return setPwd;
    }

    public void setSetPwd(String setPwd) {
        this.setPwd = setPwd;
    }

    public String getInitUrl() {
        return initUrl;
    }

    public void setInitUrl(String initUrl) {
        this.initUrl = initUrl;
    }

    public String getWifi_ip() {
        return wifi_ip;
    }

    public void setWifi_ip(String wifi_ip) {
        this.wifi_ip = wifi_ip;
    }
}
