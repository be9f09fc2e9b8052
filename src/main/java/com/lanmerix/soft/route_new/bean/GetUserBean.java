package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

/**
 * Reply of the command get_user. It is only stored and logged, so it maps no key.
 */
public class GetUserBean {

    @Override
    public String toString() {
        return "GetUserBean" + new Gson().toJson(this);
    }
}
