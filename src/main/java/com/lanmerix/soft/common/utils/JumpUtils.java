/*
 * Builds explicit Intents for a target Activity class and starts them through a Context held by
 * weak reference. Variants add a Bundle, extra flags, a single value under the DATA key, a launch
 * that clears the activities above the target, or a request for a result through a given Activity.
 */
package com.lanmerix.soft.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class JumpUtils {

    public static final String DATA = "data";
    /**
     * Every method calls get() directly, so the Context must still be reachable whenever a method
     * runs.
     */
    private WeakReference<Context> mContext;

    public JumpUtils(Context context) {
        mContext = new WeakReference<>(context);
    }

    public void startActivity(Class<?> cls) {
        // With null extras, putExtras is skipped and the Intent carries only its component.
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        mContext.get().startActivity(intent);
    }
    /**
     * Flags are applied whether or not extras is null.
     */
    public void startActivity(Class<?> cls, Bundle extras ,int[] flag) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (flag != null) {
            // addFlags ORs each value into the Intent, so passing {NEW_TASK, CLEAR_TOP} has the
            // same effect as passing their OR once; a null array adds nothing.
            for (int flags : flag){
                intent.addFlags(flags);
            }
        }
        mContext.get().startActivity(intent);
    }

    /**
     * 启动页面并记录来源
     */
    public void startActivityWithTag(Class<?> cls, String from){
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        // The from value goes only to LogUtil.i; it is not put on the Intent, so the target cannot
        // read it.
        LogUtil.i("startActivityWithTag", "from=" + from);
        mContext.get().startActivity(intent);
    }

    public void startActivityWithString(Class<?> cls, String data){
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        // The String and boolean variants share the DATA key, so the target must read it with the
        // getter of the matching type.
        intent.putExtra(DATA, data);
        mContext.get().startActivity(intent);
    }

    public void startActivityWithBoolean(Class<?> cls, boolean data){
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        intent.putExtra(DATA, data);
        mContext.get().startActivity(intent);
    }

    public void startActivityClear(Class<?> cls) {
        startActivityClear(cls, null);
    }

    public void startActivityClear(Class<?> cls, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        //设置启动模式，使打开页面成为根界面
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.get().startActivity(intent);
    }

    public void startActivityForResult(Activity activity,Class<?> cls, Bundle extras,int requestCode) {
        Intent intent = new Intent();
        // The stored Context only resolves the component; the launch goes through the given
        // activity, so its onActivityResult receives requestCode.
        intent.setClass(mContext.get(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    public void startActivityForResult(Activity activity,Class<?> cls,int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext.get(), cls);
        activity.startActivityForResult(intent, requestCode);
    }
}
