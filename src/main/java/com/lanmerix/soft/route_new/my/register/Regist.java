/*
 * Provides the shared base for registration flows. Each subclass implements regist to send its own
 * request, and uses back or error to handle the outcome on screen. ShowDialogListener lets a
 * caller show and hide a progress dialog around a request.
 */
package com.lanmerix.soft.route_new.my.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

public abstract class Regist {

    public abstract void regist(DataCallBack dataCallBack);

    /**
     * Reuses the intent that started the activity and returns the contact under the "phone" extra
     * with result code 10000, so the caller's onActivityResult gets the registered contact
     * whatever its account type.
     */
    public void back(Activity activity, String contact){
        Intent intent = activity.getIntent();
        intent.putExtra("phone", contact);
        activity.setResult(10000, intent);
        ToastUtil.showLong(activity, R.string.regist_success);
        activity.finish();
    }

    public void error(Context activity, Throwable e) {
        ActivityUtil.showMsg(activity, e.getMessage(), true, 0);
    }

    public interface ShowDialogListener {

        void showDialog();

        void hideDialog();

    }



}
