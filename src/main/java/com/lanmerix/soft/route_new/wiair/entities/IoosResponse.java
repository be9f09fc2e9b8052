package com.lanmerix.soft.route_new.wiair.entities;

/**
 * Base of the router's protocol.csp replies: error is 0 on success, otherwise the router's code.
 */
public class IoosResponse {

    private int error;

    public int getError() {
        return error;
    }
}
