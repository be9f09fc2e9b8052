package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

/**
 * Reply of the pushevent PUT that binds a device; the app adds the push client id it sent.
 */
public class RegisterDeviceBean {

    private String clientid;

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    @Override
    public String toString() {
        return "RegisterDeviceBean" + new Gson().toJson(this);
    }
}
