package com.lanmerix.soft.route_new.wiair.entities;

/**
 * Reply of opt=wan_info: connected is 1 when the WAN is up.
 */
public class WanInfoResponse extends IoosResponse {

    private int connected;

    public int getConnected() {
        return connected;
    }
}
