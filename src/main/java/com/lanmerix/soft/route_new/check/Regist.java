/*
 * Base for registration flows: subclasses implement regist, and back and error are shared ways to
 * end the screen. back returns the phone number to the caller under result code 10000, shows a
 * success message and finishes the activity, while error only shows the exception's message.
 */
package com.lanmerix.soft.route_new.check;

import android.app.Activity;
import android.content.Intent;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

public abstract class Regist {

    public abstract void regist(DataCallBack dataCallBack);

    public void back(Activity activity, String phone) {
        Intent intent = activity.getIntent();
        intent.putExtra("phone", phone);
        activity.setResult(10000, intent);
        ActivityUtil.showMsg(activity, R.string.regist_success, true);
        activity.finish();
    }

    public void error(Activity activity, Throwable e) {

        ActivityUtil.showMsg(activity, e.getMessage(), true, 0);
    }

    public interface ShowDialogListener {
        void showDialog();
        void hideDialog();
    }

}
