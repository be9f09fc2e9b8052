package com.lanmerix.soft.route_new.bean;

import com.google.gson.Gson;

/**
 * Gson-mapped reply of v1/session. key goes out as api_key, session_key signs proxy calls and
 * session_time (TimeUtils.formatTime layout) is the expiry.
 */
public class SessionKeyBean {

    private String key;
    private String session_key;
    private String session_time;

    public String getKey() {
        return key;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getSession_time() {
        return session_time;
    }

    @Override
    public String toString() {
        return "SessionKeyBean" + new Gson().toJson(this);
    }
}
