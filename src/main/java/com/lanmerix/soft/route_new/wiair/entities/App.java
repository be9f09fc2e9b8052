package com.lanmerix.soft.route_new.wiair.entities;

import java.io.Serializable;

/**
 * An app entry of a terminal; flag holds one state letter per switch.
 */
public class App implements Serializable {

    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
