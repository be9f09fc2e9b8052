package com.lanmerix.soft.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short and long toasts from a string resource or a text. The forms with a boolean show the toast
 * in the middle of the screen when it is true, at the default place otherwise.
 */
public class ToastUtil {

    public static void showShort(Context context, int resId, boolean center) {
        show(context, context.getString(resId), Toast.LENGTH_SHORT, center);
    }

    public static void showShort(Context context, String msg, boolean center) {
        show(context, msg, Toast.LENGTH_SHORT, center);
    }

    public static void showLong(Context context, int resId) {
        show(context, context.getString(resId), Toast.LENGTH_LONG, false);
    }

    public static void showLong(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG, false);
    }

    public static void showLong(Context context, int resId, boolean center) {
        show(context, context.getString(resId), Toast.LENGTH_LONG, center);
    }

    public static void showLong(Context context, String msg, boolean center) {
        show(context, msg, Toast.LENGTH_LONG, center);
    }

    private static void show(Context context, String msg, int duration, boolean center) {
        Toast toast = Toast.makeText(context, msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
