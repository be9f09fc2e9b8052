package com.lanmerix.soft.common.utils.wifi;

import android.content.Context;

import com.lanmerix.soft.common.utils.NetworkUtil;

/**
 * Shared check of whether the phone is online at all.
 */
public class WifiConnect {
    private static final WifiConnect instance = new WifiConnect();

    private WifiConnect() {
    }

    public static WifiConnect getInstance() {
        return instance;
    }

    /**
     * True when any network (Wi-Fi or mobile) is connected.
     */
    public boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvailable(context);
    }
}
