/*
 * Gson-mapped record of user lookup data: a service code, a key with its validity flag, a user
 * key, and a random key with its expiry. getInstance rebuilds an instance from the JSON text saved
 * in Prefs under "findUserBean".
 */
package com.lanmerix.soft.route_new.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.Prefs;

public class FindUserBean {

    /**
     * Gson maps JSON keys to these field names, so renaming a field breaks the mapping in
     * getInstance.
     */
    private String service_code;
    private String key;
    private boolean key_validity;
    private String user_key;
    private String random_key;
    private String random_key_expired;

    public String getService_code() {
        return service_code;
    }

    public void setService_code(String service_code) {
        this.service_code = service_code;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isKey_validity() {
        return key_validity;
    }

    public void setKey_validity(boolean key_validity) {
        this.key_validity = key_validity;
    }

    public String getUser_key() {
        return user_key;
    }

    public void setUser_key(String user_key) {
        this.user_key = user_key;
    }

    public String getRandom_key() {
        return random_key;
    }

    public void setRandom_key(String random_key) {
        this.random_key = random_key;
    }

    public String getRandom_key_expired() {
        return random_key_expired;
    }

    public void setRandom_key_expired(String random_key_expired) {
        this.random_key_expired = random_key_expired;
    }

    @Override
    public String toString() {
        return "FindUserBean{" +
                "service_code='" + service_code + '\'' +
                ", key='" + key + '\'' +
                ", key_validity=" + key_validity +
                ", user_key='" + user_key + '\'' +
                ", random_key='" + random_key + '\'' +
                ", random_key_expired='" + random_key_expired + '\'' +
                '}';
    }

    /**
     * This is an instance method that does not use the receiver's fields and returns a separate
     * object. It returns null when nothing, or an empty string, is stored.
     */
    public FindUserBean getInstance(Context context){
        FindUserBean findUserBean = new FindUserBean();
        String url = Prefs.with(context).read("findUserBean");
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Drops any text before the first "{", so stored "abc{...}" is parsed as "{...}"; stored
        // text with no "{" gives index -1, and substring then throws
        // StringIndexOutOfBoundsException.
        int i = url.indexOf("{");
        url = url.substring(i);
        Gson gson = new Gson();
        findUserBean = gson.fromJson(url, FindUserBean.class);
        return findUserBean;
    }
}
