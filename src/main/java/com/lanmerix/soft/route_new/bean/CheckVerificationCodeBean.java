package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped reply of the command check_verification_code.
 */
public class CheckVerificationCodeBean {

    private String key;

    public String getKey() {
        return key;
    }
}
