package com.lanmerix.soft.route_new.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.Prefs;

/**
 * Gson-mapped reply of login and check_login: the account and its profile. Field names are the
 * JSON keys, so renaming a field changes which key is read.
 */
public class LoginBean {

    private String account_id;
    private String account_type;
    private String mobile;
    private String email;
    private String user_key;
    private String login_token;
    private String login_token_expired;
    private String first_name;
    private String last_name;
    private String gender;
    private String timezone;
    private String birthday;

    public String getAccount_id() {
        return account_id;
    }

    public String getAccount_type() {
        return account_type;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUser_key() {
        return user_key;
    }

    public String getLogin_token() {
        return login_token;
    }

    public String getLogin_token_expired() {
        return login_token_expired;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * "LoginBean" followed by the JSON object, e.g. LoginBean{"email":"a@b.c"}. This is the text
     * BaseApplication stores under "loginBean" and getInstance reads back; null fields are left
     * out, so they come back as null.
     */
    @Override
    public String toString() {
        return "LoginBean" + new Gson().toJson(this);
    }

    /**
     * Ignores this instance and returns a new bean parsed from the "loginBean" preference.
     * Returns null when the preference is empty or missing.
     */
    public LoginBean getInstance(Context context) {
        String text = Prefs.with(context).read("loginBean");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Drops the text before the first "{", as FindUserBean.getInstance does.
        text = text.substring(text.indexOf("{"));
        return new Gson().fromJson(text, LoginBean.class);
    }
}
