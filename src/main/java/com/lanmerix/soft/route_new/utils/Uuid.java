package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.Prefs;

import java.util.UUID;

/**
 * The ids the cloud calls put in their paths and bodies.
 */
public class Uuid {

    /**
     * This install's id: a random UUID made on the first call and kept in Prefs under "uuid".
     * Sent as the app's uuid/client_uuid.
     */
    public static synchronized String getUUid(Context context) {
        String uuid = Prefs.with(context).read("uuid");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            Prefs.with(context).write("uuid", uuid);
        }
        return uuid;
    }

    /**
     * The phone's id (Settings.Secure.ANDROID_ID), sent in the v1/user paths of the account and
     * device requests. Where the phone reports none, this install's id stands in.
     */
    public static String getUUid2(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? getUUid(context) : id;
    }

    /**
     * The logged-in account's id (Prefs "account_id"), which names the user's picture; "" when
     * nobody is logged in.
     */
    public static String getUUid3(Context context) {
        return UserInfoForApp.getAccountId(context);
    }
}
