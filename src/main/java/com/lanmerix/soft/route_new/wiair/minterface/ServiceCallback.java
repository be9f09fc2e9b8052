/*
 * Single-method callback that hands back an int result with an untyped payload.
 */
package com.lanmerix.soft.route_new.wiair.minterface;

public interface ServiceCallback {
    void onResult(int result,Object data);
}
