package com.lanmerix.soft.common.utils.wifi;

/**
 * The router's /api.txt, read by Gson: "https" is "1" when its web pages are served over https.
 */
public class WifiApi {
    private String https = "";

    public String getHttps() {
        return https;
    }
}
