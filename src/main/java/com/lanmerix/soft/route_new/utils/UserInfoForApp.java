/*
 * Keeps the signed-in account's details in Prefs. Tokens, the user key and Wi-Fi passwords are
 * stored under keys suffixed with the current account id, so saveAccountId decides which set is
 * read and written. Wi-Fi passwords are AES3-encrypted as hex before storage. The static param
 * helpers read and write unprefixed keys.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AES3;
import com.lanmerix.soft.route_new.R;

public class UserInfoForApp {
    private Context context;
    /**
     * Used only as the AES3 key for Wi-Fi passwords; changing it makes passwords stored earlier
     * unreadable.
     */
    public static final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER24";

    public UserInfoForApp(Context context) {
        this.context = context;
    }

    /**
     * The key is "login_token" followed by the account id, so a token saved under one account is
     * invisible after switching to another.
     */
    public void saveLoginToken(String loginToken) {
        Prefs.with(context).write("login_token" + getAccountId(), loginToken);
    }

    public String getLoginToken() {
        return Prefs.with(context).read("login_token" + getAccountId(), "");
    }

    public void saveAccountType(String accountType) { //  账号类型
        Prefs.with(context).write("account_type", accountType);
    }

    public String getAccountType() {  //  账号类型
        return Prefs.with(context).read("account_type", "");
    }

    /**
     * Uses a prefix test on the stored type, so any type beginning with "email" counts.
     */
    public boolean isEmail() {
        if (getAccountType().startsWith("email")) {
            return true;
        }
        return false;
    }

    public boolean isMobile() {
        if (getAccountType().startsWith("mobile")) {
            return true;
        }
        return false;
    }

    /**
     * The stored id also suffixes every per-account key, so saving a new id switches which tokens
     * and passwords the getters see.
     */
    public void saveAccountId(String accountId) {
        if (accountId.startsWith("Mesh")) {
        } else if (accountId.startsWith("email")) {
        } else if (accountId.startsWith("mobile")) {
        } else {
        }

        Prefs.with(context).write("account_id", accountId);
    }

    public String getAccountId() {  //  账户Id ， 带 +86 等国家区号
        return Prefs.with(context).read("account_id", "");
    }

    public String getAccountId_notCountry() {
        return getAccountId_notCountry(getAccountId());
    }

    /**
     * For ids without "@", drops everything up to and including the first "-". For example,
     * "+86-13800000000" becomes "13800000000", and an id with no "-" is returned unchanged because
     * indexOf gives -1.
     */
    public String getAccountId_notCountry(String accountId) {  //    不带 +86 等国家区号
        if (!accountId.contains("@")) {
            accountId = accountId.substring(accountId.indexOf("-") + 1);
        }

        if (accountId.contains("AUTH") || accountId.contains("Mesh")) {
        }
        return accountId;
    }

    public String getCountryId() {
        return getCountryId(getAccountId());
    }

    /**
     * For non-email ids, takes the text before the first "-": "+44-7700" gives "+44". With no "-",
     * Math.max turns -1 into 0 and the result is "". An empty result falls back to the
     * "country_id" pref, whose default is "+" plus the SIM dialing code.
     */
    public String getCountryId(String accountId) {   //  国家码 86  ， 英国 44
        String temp = "";
        if (accountId.contains("@")) {

        } else {
            temp = accountId.substring(0, Math.max(accountId.indexOf("-"), 0));
        }
        if (TextUtils.isEmpty(temp)) {
            String id = "+" + getCountryZipCode(context);
            temp = getParam(context, "country_id", id);
        }
        return temp;
    }


    /**
     * Matches the uppercased SIM ISO code against the second comma field of each
     * DialingCountryCode entry and returns the first field of the first match. Each entry needs a
     * comma, or indexing [1] throws. When nothing matches, it returns "86".
     */
    public String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        //获取SIM卡的国家代码
        String countryId = manager.getSimCountryIso().toUpperCase();
        Log.d("ss", "CountryID--->>>" + countryId);
        String[] arrContryCode = context.getResources().getStringArray(R.array.DialingCountryCode);
        String zipCode = "";
        //逐个查找国家代码
        for (int i = 0; i < arrContryCode.length; i++) {
            String[] arrDialingCode = arrContryCode[i].split(",");
            if (arrDialingCode[1].trim().equals(countryId.trim())) {
                zipCode = arrDialingCode[0];
                break;
            }
        }
        if (TextUtils.isEmpty(zipCode)) {
            //没有查找到国家代码使用中国代码86
            zipCode = "86";
        }
        return zipCode;
    }

    /**
     * Reads the same key as the instance getAccountId, for callers without an instance.
     */
    public static String getAccountId(Context context) {
        return Prefs.with(context).read("account_id", "");
    }

    public void savePhone(String phone) {
        Prefs.with(context).write("phone", phone);
    }

    public String getPhone() {
        return Prefs.with(context).read("phone", "");
    }

    public void saveEmail(String email) {
        Prefs.with(context).write("email", email);
    }

    public String getEmail() {
        return Prefs.with(context).read("email", "");
    }

    public void savePwd(String pwd) {
        Prefs.with(context).write("password", pwd);
    }

    public String getPwd() {
        return Prefs.with(context).read("password", "");
    }

    public void saveUserKey(String userKey) {
        Prefs.with(context).write("user_key" + getAccountId(), userKey);
    }

    public String getUserKey() {
        return Prefs.with(context).read("user_key" + getAccountId(), "");
    }

    public void saveLoginTokenExpired(String loginTokenExpired) {
        Prefs.with(context).write("login_token_expired" + getAccountId(), loginTokenExpired);
    }

    public String getLoginTokenExpired() {
        return Prefs.with(context).read("login_token_expired" + getAccountId(), "");
    }

    public void saveAccessToken(String accessToken) {
        Prefs.with(context).write("access_token" + getAccountId(), accessToken);
    }

    public String getAccessToken() {
        return Prefs.with(context).read("access_token" + getAccountId(), "");
    }

    public void saveAccessTokenExpried(String accessTokenExpried) {
        Prefs.with(context).write("access_token_expired" + getAccountId(), accessTokenExpried);
    }

    public String getAccessTokenExpried() {
        return Prefs.with(context).read("access_token_expired" + getAccountId(), "");
    }

    /**
     * Stores the Wi-Fi password under "wifiIdPwd_" + wifiId + account id, so the same network
     * under two accounts keeps separate entries.
     */
    public void saveWifePwd(String wifiId, String wifiPwd) {
        String encode = AES3.encryptHex(wifiPwd, ENCODE_KEY);
        String key = "wifiIdPwd_" + wifiId + getAccountId();
        Prefs.with(context).write(key, encode);
    }


    /**
     * Reverses saveWifePwd, so it must be read with the same account id and ENCODE_KEY that were
     * used to write.
     */
    public String getWifePwd(String wifiId) {
        String key = "wifiIdPwd_" + wifiId + getAccountId();
        String pwd = Prefs.with(context).getString(key, "");
        pwd = AES3.decryptHex(pwd, ENCODE_KEY);
        return pwd;
    }

    /**
     * Key names are used as given, with no account suffix, so these values are shared by every
     * account.
     */
    public static void saveParam(Context context, String key, boolean value) {
        Prefs.with(context).writeBoolean(key, value);
    }

    public static void saveParam(Context context, String key, String value) {
        Prefs.with(context).write(key, value);
    }

    public static boolean getParam(Context context, String key) {
        return Prefs.with(context).readBoolean(key, false);
    }

    public static String getParam(Context context, String key, String value) {
        return Prefs.with(context).read(key, value);
    }

    /**
     * Clears the credential fields but not the email. Per-account tokens stay stored under the old
     * id and become reachable again only if that id is saved again.
     */
    public void clear() {
        savePwd("");
        savePhone("");
        saveAccountType("");
        saveAccountId("");
    }

    /**
     * Same as clear, except the phone number is kept.
     */
    public void clearExcPhone() {
        savePwd("");
        saveAccountType("");
        saveAccountId("");
    }

}
