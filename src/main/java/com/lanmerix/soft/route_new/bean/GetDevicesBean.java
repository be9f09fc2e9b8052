/*
 * Read-only Gson target: fields are filled from matching JSON keys and exposed only through
 * getters, and keys missing from the reply leave their field null.
 */
package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped entry of the get_devices reply. device_uuid carries the "WLINKGW_" prefix.
 */
public class GetDevicesBean {

    /**
     * Holds the value as sent, prefix included, so it differs from the prefix-less uuid of a
     * CheckDeviceLiveBean entry.
     */
    private String device_uuid;
    private String device_name;
    private String mac;
    private String password;
    private String provision_key;
    private String provision_seed;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getMac() {
        return mac;
    }

    public String getPassword() {
        return password;
    }

    public String getProvision_key() {
        return provision_key;
    }

    public String getProvision_seed() {
        return provision_seed;
    }
}
