/*
 * Asks the server to send a sign-up verification code to an email address. check() requires a
 * handshake and reads the service code and session key beans stored on BaseApplication. It signs
 * the request with getAuth and posts a JSON body with command send_verification_code, account type
 * email, the chosen language and verification type signup. The reply arrives on the main thread,
 * is stored on BaseApplication, and is then passed to the DataCallBack.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.SendVerificationCodeBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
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

public class SendVerificationCode implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    private String accountId;
    private String accountType;
    private String time;
    String language;
    UserInfoForApp userInfo;

    public SendVerificationCode(Context context, DataCallBack dataCallBack, String accountId, String language) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        // Always email here, and the body also sends the literal email, so the signed account type
        // and the sent one agree.
        this.accountType = "email";
        this.language = language;

    }

    @Override
    public void check() {
        // Without a handshake nothing is sent and the callback gets 401 as its error message.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();


        // Must be set before getAuth reads it, so the body's time equals the signed time.
        time = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject json = new JSONObject();
        try {

            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("time", time);
            json.put("command", "send_verification_code");
            json.put("account_type", "email");
            json.put("account_id", accountId);
            // language and verification_type go in the body but are not among the values getAuth
            // signs.
            json.put("language", language);
            json.put("verification_type", "signup");
            json.put("auth", auth);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", json.toString());
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());

        String uUid2 = Uuid.getUUid2(context);
        RouteApi gankApi = RetrofitUtils.getInstance().getApi(context);
        gankApi.sendVerificationCode(uUid2, body)
                .subscribeOn(Schedulers.io())//这里指定的是事件产生的线程。
                .observeOn(AndroidSchedulers.mainThread())//这里指定的是事件消费的线程
                .subscribe(new Observer<SendVerificationCodeBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(SendVerificationCodeBean sendVerificationCodeBean) {
                        LogUtil.e("返回", sendVerificationCodeBean.getKey());
                        String key = sendVerificationCodeBean.getVerification_key();
                        // Stored before the callback, so code reached from onSuccess can read the
                        // bean back from BaseApplication.
                        BaseApplication.getInstance().setSendVerificationCodeBean(sendVerificationCodeBean);
                        //更新信息
                        if (dataCallBack != null) dataCallBack.onSuccess(sendVerificationCodeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Throwable.getMessage() may be null, and it is passed to the callback as
                        // it is.
                        if (dataCallBack != null) dataCallBack.onError(e.getMessage());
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
     * Joins time, api_key, service_code, the literal send_verification_code, account type and
     * account id with no separators, then applies HMAC-MD5 with the service secret. For example
     * time T, key K, code C and id a@b give TKCsend_verification_codeemaila@b.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        String auth;
        String key = time +//time
                sessionKeyBean.getKey() +//api_key
                serviceCodeBean.getService_code() +//service_code
                "send_verification_code" +//command
                accountType +//account_type
                accountId
                ;

        auth = AuthUtils.HMAC_MD5(key, serviceCodeBean.getSecret());

        return auth;
    }
}
