package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

/**
 * Reply of the pushevent DELETE that unbinds a device. Only its text is logged, so it maps no
 * key.
 */
public class UnregisterDeviceBean {

    @Override
    public String toString() {
        return "UnregisterDeviceBean" + new Gson().toJson(this);
    }
}
