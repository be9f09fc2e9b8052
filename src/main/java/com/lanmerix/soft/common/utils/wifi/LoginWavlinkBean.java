package com.lanmerix.soft.common.utils.wifi;

/**
 * What binding a router needs: uuid, provision_key and provision_seed come from the router's Login
 * reply (Gson, same key names); the app adds the device password, name and MAC.
 */
public class LoginWavlinkBean {
    private String uuid;
    private String device_name;
    private String device_password;
    private String device_mac;
    private String provision_key;
    private String provision_seed;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_password() {
        return device_password;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public String getProvision_key() {
        return provision_key;
    }

    public void setProvision_key(String provision_key) {
        this.provision_key = provision_key;
    }

    public String getProvision_seed() {
        return provision_seed;
    }

    public void setProvision_seed(String provision_seed) {
        this.provision_seed = provision_seed;
    }
}
