package com.lanmerix.soft.route_new.bean;

/**
 * Gson-mapped reply of the proxy session command: the device_uuid that every secure-proxy call
 * sends, and what the device reported about itself.
 */
public class GetDeviceTokenBean {

    private String device_uuid;
    private AuthResultBean authResult;

    public String getDevice_uuid() {
        return device_uuid;
    }

    public AuthResultBean getAuthResult() {
        return authResult;
    }

    /**
     * The cloud UI path segment and the device's current SSID.
     */
    public static class AuthResultBean {

        private String cloudUI;
        private String SSID;

        public String getCloudUI() {
            return cloudUI;
        }

        public String getSSID() {
            return SSID;
        }
    }
}
