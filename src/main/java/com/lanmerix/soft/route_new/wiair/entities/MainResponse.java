package com.lanmerix.soft.route_new.wiair.entities;

import java.io.Serializable;
import java.util.List;

/**
 * Snapshot of the router and its terminals, cached in ACache for the offline mode.
 */
public class MainResponse implements Serializable {

    private boolean connected;
    private List<Terminal> terminals;

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public List<Terminal> getTerminals() {
        return terminals;
    }
}
