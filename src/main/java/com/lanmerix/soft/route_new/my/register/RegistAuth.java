/*
 * Registers a user account from an externally issued access token, using the account type and id
 * the caller supplies, with the server's reg_user command. regist first checks the handshake and
 * then reads the shared service code and session key from BaseApplication. It signs the request
 * with getAuth, builds the JSON body and posts it on an IO thread. The parsed RegisterBean or the
 * error message reaches the DataCallBack on the main thread. getAuth must run before the body is
 * built, because it sets mTime, which is both signed and sent.
 */
package com.lanmerix.soft.route_new.my.register;

import android.content.Context;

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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistAuth extends Regist{

    private Context activity;
    private String accessToken;
    private String accessTokenExpire;
    private String accountId;
    private String accountType;
    private DataCallBack dataCallBack;
    /**
     * Timestamp written by getAuth and reused as the "time" field, so the signed value and the
     * sent value are the same string.
     */
    private String mTime;

    public RegistAuth(Context activity, String accessToken, String accessTokenExpire, String accountId, String accountType){
        this.activity = activity;
        this.accessToken = accessToken;
        this.accessTokenExpire = accessTokenExpire;
        this.accountId = accountId;
        this.accountType = accountType;
    }




    /**
     * Joins time, session key, service code, the literal command, account type and account id with
     * no separators, in that order, and keys HMAC-MD5 with the service secret. For example, time
     * T, key K, code C, type "x" and id "y" give the token "TKCreg_userxy". Reordering the parts
     * changes the digest.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        mTime = TimeUtils.formatTime();
        String token = mTime+sessionKeyBean.getKey()+serviceCodeBean.getService_code()+"reg_user"+accountType+accountId;
        String auth = AuthUtils.HMAC_MD5(token, serviceCodeBean.getSecret());
        return auth;

    }

    @Override
    public void regist(DataCallBack dataCallBack){
        this.dataCallBack = dataCallBack;
        // 检查系统握手的结果
        boolean ishandshake = CheckHandshake.isbHandshake(activity);
        // On a failed handshake the method shows a "401" message and returns without calling
        // either callback method, so callers cannot rely on onSuccess or onError always arriving.
        if (!ishandshake) {
            ActivityUtil.showMsg(activity,"401",true,0);
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject object=new JSONObject();
        // A JSONException is only printed, so the request still goes out with whatever fields were
        // put before the failure.
        try {
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key", sessionKeyBean.getKey());
            object.put("time", mTime);
            object.put("command", "reg_user");
            object.put("account_type", accountType);
            object.put("account_id", accountId);
            // Names and password go out empty; this account is identified by the token fields
            // below.
            object.put("first_name", "");
            object.put("last_name", "");
            object.put("accept_terms_of_service", "yes");
            object.put("password", "");
            object.put("access_token", accessToken);
            object.put("access_token_expired", accessTokenExpire);
            object.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The device UUID is passed to register as its own argument, outside the JSON body.
        String uuid = Uuid.getUUid(activity);
        RequestBody requstBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), object.toString());
        // Network work runs on the IO scheduler and results are delivered on the Android main
        // thread, so the callback may update UI directly.
        RetrofitUtils.getInstance().getApi(activity)
                .register(uuid,requstBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//订阅
                .subscribe(new Observer<RegisterBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RegisterBean imlBean) {
                        LogUtil.e("registerBean",imlBean.toString());
                        dataCallBack.onSuccess(imlBean);

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error is both shown to the user through error and passed to the
                        // callback as a message string, which is null when the Throwable carries
                        // no message.
                        error(activity, throwable);
                        dataCallBack.onError(throwable.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
