package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped reply of the router's api=base_info.
 */
public class DeviceBean {

    private String lanMacAddr;

    public String getLanMacAddr() {
        return lanMacAddr;
    }
}
