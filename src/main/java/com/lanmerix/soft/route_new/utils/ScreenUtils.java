/*
 * Reads display metrics and scales pixel values by the ratio of the device's density to a fixed
 * reference density of 3.0.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * Created lazily by getInstance and unsynchronized; only getDensity, getRatio and getPx need
     * the instance.
     */
    public static ScreenUtils instance;
    public float density_develop = 3.0f; //开发的手机density
    /**
     * Zero means not yet computed; once set, the value is cached for the process and never
     * recomputed.
     */
    public static float ratio = 0;   // 当前手机density和开发的手机density比例

    public static ScreenUtils getInstance(){
        if(instance == null){
            instance = new ScreenUtils();
        }
        return instance;
    }

    /**
     * 获取屏幕宽度像素
     */
    public static int getScreenWidth(Context context) {
        // Reads the metrics of the default display from the system WindowManager.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度像素
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 获取屏幕density
     */
    public float getDensity(Context context) {
        // Only dm.density decides the return value; the diagonal and dpi values computed below do
        // not change it.
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        int densityDPI = dm.densityDpi;
        float fontScale = dm.scaledDensity;
        float density = dm.density;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        int px = dm.widthPixels; // 当前分辨率 宽度像素
        int py = dm.heightPixels; // 当前分辨率 高度像素
        float diagonalPixels = (float) Math.sqrt(Math.pow(px, 2) + Math.pow(py, 2)); // 屏幕对角线的像素
        float screenSize = (float) Math.sqrt(Math.pow(px / xdpi, 2) + Math.pow(py / ydpi, 2));
        int densityDpi = (int) (diagonalPixels / screenSize) / 160;
        return density;
    }

    /**
     * 获取当前手机和开发手机的比例
     */
    public float getRatio(Context context) {
        // Example: a density of 2.0 gives 2.0 / 3.0 ≈ 0.667, so getPx(30) returns 20 and getPx(10)
        // returns 6, because the cast truncates.
        if (ratio == 0) {
            ratio = getDensity(context) / density_develop;
        }
        return ratio;
    }

    /**
     * 按比例换算对应的像素值
     */
    public int getPx(Context context, int value) {
        return (int) (value * getRatio(context));
    }

}
