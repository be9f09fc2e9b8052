/*
 * Response type adding an integer device id to IoosResponse.
 */
package com.lanmerix.soft.route_new.wiair.minterface;

import com.lanmerix.soft.route_new.wiair.entities.IoosResponse;

public class GetDeviceIdResponse extends IoosResponse {

    /**
     * Stays 0 until setDeviceid is called.
     */
    private int deviceid;

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }
}
