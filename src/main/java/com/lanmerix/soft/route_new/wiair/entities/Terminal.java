package com.lanmerix.soft.route_new.wiair.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A terminal on the router with its apps; flag holds one state letter per switch.
 */
public class Terminal implements Serializable {

    private String flag;
    private List<App> apps;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<App> getApps() {
        return apps;
    }
}
