package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped reply of v1/getKey. Requests sign with secret; expired_date uses the
 * TimeUtils.formatTime layout and is compared as text.
 */
public class ServiceCodeBean {

    private String service_code;
    private String key;
    private String secret;
    private String expired_date;

    public String getService_code() {
        return service_code;
    }

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public String getExpired_date() {
        return expired_date;
    }
}
