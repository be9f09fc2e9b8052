package com.lanmerix.soft.route_new.check;

/**
 * A request or check step that starts when check() is called and reports through its callback.
 */
public interface CheckData {

    void check();
}
