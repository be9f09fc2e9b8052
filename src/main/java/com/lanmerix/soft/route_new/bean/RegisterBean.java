package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

/**
 * Reply of reg_user and the update_* commands. Any JSON object counts as success and only its
 * text is logged, so it maps no key.
 */
public class RegisterBean {

    @Override
    public String toString() {
        return "RegisterBean" + new Gson().toJson(this);
    }
}
