/*
 * Sends a "check_verification_code" request to the server and passes the parsed reply to a
 * DataCallBack. check() needs a completed handshake first; without one it reports "401" and sends
 * nothing. It then builds a JSON body from the application-wide service code, the session key and
 * the verification key stored earlier on BaseApplication. The body is signed with an HMAC-MD5 auth
 * value and posted through Retrofit on the io scheduler, with results delivered on the main
 * thread. check() sets the shared time field before getAuth reads it, so the signed time and the
 * sent time are the same string.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.CheckVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVerificationCode implements CheckData {
    /**
     * 返回状态对象
     */
    private DataCallBack dataCallBack = null;
    /**
     * Activity上下文对象
     */
    private Context context;
    /**
     * Subscription of the latest request, kept so onError and onComplete can dispose it.
     */
    private Disposable disposable;

    private String accountId, accountType;
    /**
     * Timestamp shared between check() and getAuth; each check() call sets it anew.
     */
    private String time;
    String verification_code;
    UserInfoForApp userInfo;

    /**
     * Only stores the arguments; nothing is sent until check() is called.
     */
    public CheckVerificationCode(Context mContext, DataCallBack dataCallBack, String account_id, String accountType, String verification_code) {
        this.context = mContext;
        this.dataCallBack = dataCallBack;
        this.accountId = account_id;
        this.accountType = accountType;
        this.verification_code = verification_code;

    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        // Both beans are read from application-wide state, so they must already be set; a null
        // bean makes the calls below throw NullPointerException.
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        //生成auth值
//        time + api_key + service_code + command + account_type + account_id
        time = TimeUtils.formatTime();
        // Computed after time is set, so the auth covers the same time value that is put into the
        // body.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        // Only JSONException is caught here: if a put fails, the stack trace is printed and the
        // request still goes out with the fields added so far.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", time);
            jsonObject.put("command", "check_verification_code");
            jsonObject.put("account_type", "email");
            jsonObject.put("account_id", accountId);
            // The verification key comes from a send-verification-code reply kept on
            // BaseApplication. If that bean is absent, the NullPointerException is not caught by
            // this block and leaves check().
            jsonObject.put("verification_key", BaseApplication.getInstance().getSendVerificationCodeBean().getVerification_key());
            jsonObject.put("verification_code", verification_code);
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonObject.toString());

        // Device identifier sent as the first argument of the API call, next to the JSON body.
        String uUid2 = Uuid.getUUid2(context);
        RetrofitUtils.getInstance().getApi(context)
                .checkVerificationCode(uUid2, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckVerificationCodeBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        CheckVerificationCode.this.disposable = disposable;
                    }


                    @Override
                    public void onNext(CheckVerificationCodeBean request) {
                        LogUtil.e("返回", request.getKey());
                        //网络请求结果
                        BaseApplication.getInstance().setCheckVerificationCodeBean(request);
                        if (dataCallBack != null) {
                            dataCallBack.onSuccess(request);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        if (dataCallBack != null) {
                            // Throwable.getMessage() may be null, and that null is passed on as
                            // is.
                            String error = e.getMessage();
                            dataCallBack.onError(error);
                        }
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Concatenates time, api key, service code, the fixed command, accountType and accountId in
     * that order, then HMAC-MD5 signs the result with the service secret as key. It reads the time
     * field, so it must run after check() sets that field.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        return AuthUtils.HMAC_MD5(time + sessionKeyBean.getKey() + serviceCodeBean.getService_code() + "check_verification_code" + accountType + accountId, serviceCodeBean.getSecret());

    }

}
