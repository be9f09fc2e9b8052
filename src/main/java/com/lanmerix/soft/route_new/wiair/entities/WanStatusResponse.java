package com.lanmerix.soft.route_new.wiair.entities;

/**
 * Reply of opt=wan_detect: wan_link 1 when a cable is in, connected 0/1, mode the detected
 * connection type (0 while unknown).
 */
public class WanStatusResponse {

    private int wan_link;
    private int connected;
    private int mode;

    public int getWan_link() {
        return wan_link;
    }

    public int getConnected() {
        return connected;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "WanStatusResponse{wan_link=" + wan_link + ", connected=" + connected + ", mode=" + mode + '}';
    }
}
