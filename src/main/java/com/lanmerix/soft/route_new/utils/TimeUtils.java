/*
 * Formats the current time with SimpleDateFormat in the default locale and time zone, and
 * schedules a delayed error toast. A new formatter is created on every call.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.Activity;
import android.os.Handler;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static String formatTime(){
        // Gives fourteen digits for date and time, followed by an RFC 822 offset such as +0800.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssZ");
        return sdf.format(new Date());
    }

    /**
     * Same result as getFormatTime; an invalid pattern throws IllegalArgumentException.
     */
    public static String formatTime(String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    public static Long getTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getFormatTime(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date());
    }

    /**
     * Must be called on a thread with a Looper, because of new Handler(); the delay is second ×
     * 1000 ms. If the "checkUnknownEerror" pref is true, it shows the unknown_error text and
     * dismisses loading, which requires context to be a BaseActivity. Otherwise it shows msg when
     * msg is non-null.
     */
    public static void checkUnknownEerror(final Activity context, int second, final String msg){
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if(Prefs.with(context).readBoolean("checkUnknownEerror", false)){
                    ToastUtil.showLong(context, context.getResources().getString(R.string.unknown_error), false);
                    ((BaseActivity)context).dismissLoading();
                }else if(msg != null){
                    ToastUtil.showLong(context, msg, false);
                }
            }
        }, second * 1000);
    }

    public static String standardTime(){
        // Same fields as formatTime(), with hyphens between them and before the zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-Z");
        return sdf.format(new Date());
    }
}
