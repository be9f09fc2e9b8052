/*
 * Registers an account by email address and password with the reg_user command. regist checks the
 * handshake, signs a token built from the time, session key, service code, command, "email" and
 * the address, and posts the JSON body. On success it hands the email back to the calling Activity
 * through Regist.back, which finishes that Activity. On failure it shows the message through
 * Regist.error. The Activity is held only weakly, so mContext.get() can return null if it has been
 * collected before a callback runs.
 */
package com.lanmerix.soft.route_new.my.register;

import android.app.Activity;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEmail extends Regist{

    /**
     * Weak reference, so a pending request does not keep the Activity alive; every use calls get()
     * again instead of caching the result.
     */
    private WeakReference<Activity> mContext;
    private String mEmail;
    private String mPwd;
    /**
     * Subscription handle set in onSubscribe; onError and onComplete dispose it.
     */
    Disposable disposable;
    private ShowDialogListener showDialogListener;
    private String mTime;

    public RegisterEmail(Activity context, String email, String pwd){
        mContext = new WeakReference<>(context);
        mEmail = email;
        mPwd = pwd;
    }

    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        mTime = TimeUtils.formatTime();
        String token = mTime+ sessionKeyBean.getKey() + serviceCodeBean.getService_code()+"reg_useremail" + mEmail;
        return AuthUtils.HMAC_MD5(token, serviceCodeBean.getSecret());

    }

    @Override
    public void regist(final DataCallBack dataCallBack) {

        if (showDialogListener != null) {
            showDialogListener = showDialogListener;
        }
        // 检查系统握手的结果
        boolean ishandshake = CheckHandshake.isbHandshake(mContext.get());
        // On a failed handshake it shows "401" and returns before any request or dialog.
        if (!ishandshake) {
            ActivityUtil.showMsg(mContext.get(),"401",true,0);
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject object=new JSONObject();
        try {
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key", sessionKeyBean.getKey());
            object.put("time", mTime);
            object.put("command", "reg_user");
            // The password goes in the body as given; the access token fields stay empty for email
            // accounts.
            object.put("account_type", "email");
            object.put("account_id", mEmail);
            object.put("first_name", "");
            object.put("last_name", "");
            object.put("accept_terms_of_service", "yes");
            object.put("password", mPwd);
            object.put("access_token", "");
            object.put("access_token_expired", "");
            object.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (showDialogListener != null) {
            showDialogListener.showDialog();
        }
        // The device UUID is passed to register separately from the JSON body.
        String uuid = Uuid.getUUid(mContext.get());
        RequestBody requstBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), object.toString());
        RetrofitUtils.getInstance().getApi(mContext.get())
                .register(uuid,requstBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//订阅
                .subscribe(new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterBean imlBean) {
                        LogUtil.e("registerBean",imlBean.toString());
                        if (showDialogListener != null) {
                            showDialogListener.hideDialog();
                        }
                        // back returns the email under the "phone" extra with result 10000 and
                        // finishes the Activity.
                        RegisterEmail.this.back(mContext.get(), mEmail);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        if (showDialogListener != null) {
                            showDialogListener.hideDialog();
                        }
                        error(mContext.get(), throwable);

                        // RxJava calls onSubscribe before onError, so disposable is already set
                        // when this runs.
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (showDialogListener != null) {
                            showDialogListener.hideDialog();
                        }

                        disposable.dispose();
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });

    }


}
