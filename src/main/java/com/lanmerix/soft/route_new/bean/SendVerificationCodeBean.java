package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped reply of send_verification_code; verification_key goes with the later check.
 */
public class SendVerificationCodeBean {

    private String key;
    private String verification_key;

    public String getKey() {
        return key;
    }

    public String getVerification_key() {
        return verification_key;
    }
}
