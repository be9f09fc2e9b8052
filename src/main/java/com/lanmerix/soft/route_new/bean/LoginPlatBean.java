package com.lanmerix.soft.route_new.bean;

/**
 * A social sign-in platform: the account_type sent to the server, the sign-in SDK's platform
 * name and the shown title.
 */
public class LoginPlatBean {

    private String platCode;
    private String platName;
    private String platTile;

    public LoginPlatBean(String platCode, String platName, String platTile) {
        this.platCode = platCode;
        this.platName = platName;
        this.platTile = platTile;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getPlatName() {
        return platName;
    }

    public String getPlatTile() {
        return platTile;
    }
}
