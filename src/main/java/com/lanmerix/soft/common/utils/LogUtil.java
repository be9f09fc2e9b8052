package com.lanmerix.soft.common.utils;

import android.util.Log;

/**
 * Thin front of android.util.Log. A null message is logged as "null" instead of making Log throw.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
