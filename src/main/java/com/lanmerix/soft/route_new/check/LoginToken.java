/*
 * Checks with the server whether the stored login token is still valid for an account, and hands
 * the parsed LoginBean to a DataCallBack. check() requires a completed handshake. It then reads
 * the service code, session key and found-user beans that earlier steps left on BaseApplication.
 * It stamps the time field, signs the request with getAuth, builds the JSON body, and subscribes
 * on an IO thread while delivering results on the main thread. A successful reply replaces the
 * application's LoginBean before the callback runs.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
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

public class LoginToken implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    private String accountId;
    private String accountType;
    /**
     * Built in the constructor from the context given there, and read in check() for the stored
     * login token.
     */
    UserInfoForApp userInfo;
    /**
     * Timestamp of the current request, overwritten on each call to check(); getAuth reads it, so
     * the signed time and the sent time are the same string.
     */
    private String time;




    public LoginToken(Context context, DataCallBack dataCallBack, String accountId, String accountType) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo=new UserInfoForApp(context);
    }

    @Override
    public void check() {
        // Without a handshake nothing is sent and the callback receives the string 401 as its
        // error message.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }

        // These beans are read without null checks, so each of them must already be stored before
        // check() runs or reading its fields below throws.
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();


        // Must be set before getAuth, which concatenates this field into the signed string.
        time = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject json = new JSONObject();
        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("time", time);
            json.put("command", "check_login");
            json.put("account_type", accountType);
            json.put("account_id", accountId);
            json.put("user_key", findUserBean.getUser_key());
            json.put("random_key", findUserBean.getRandom_key());
            // JSONObject.put with a null value removes the key, so a missing token is sent as an
            // empty string to keep login_token in the body.
            json.put("login_token", userInfo.getLoginToken()==null?"":userInfo.getLoginToken());
            json.put("auth", auth);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the request carries the login token, so only the command is logged
        LogUtil.e("发送json", "command=check_login, account_type=" + accountType);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());

        String uUid2 = Uuid.getUUid2(context);
        RouteApi gankApi = RetrofitUtils.getInstance().getApi(context);
        gankApi.checkLoginToken(uUid2, body)
                .subscribeOn(Schedulers.io())//这里指定的是事件产生的线程。
                .observeOn(AndroidSchedulers.mainThread())//这里指定的是事件消费的线程
                .subscribe(new Observer<LoginBean>(){


                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onError and onComplete can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtil.e("loginToken",loginBean.toString());
                        // Stored before the callback, so code reached from onSuccess can read the
                        // new LoginBean back from BaseApplication.
                        BaseApplication.getInstance().setLoginBean(loginBean);
                        //更新信息
                        if (dataCallBack!=null) dataCallBack.onSuccess(loginBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dataCallBack!=null) dataCallBack.onError(e.getMessage());
                        if (disposable != null){
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null){
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Concatenates time, api_key, service_code, the literal check_login, account type and account
     * id with no separators, then applies HMAC-MD5 with the service secret; for example time T,
     * key K, code C, type email and id a@b give TKCcheck_loginemaila@b. Each part is also sent in
     * the body, so a change here must be matched there.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        String auth;
        String key = time +//time
                sessionKeyBean.getKey() +//api_key
                serviceCodeBean.getService_code() +//service_code
                "check_login" +//command
                accountType +//account_type
                accountId
                ;

        auth = AuthUtils.HMAC_MD5(key, serviceCodeBean.getSecret());

        return auth;
    }
}
