/*
 * Requests the account profile with a signed "get_user" command, stores the returned GetUserBean
 * in BaseApplication, then passes it to the caller. check() needs a handshake and a login. It sets
 * time before getAuth so the signature and the body share one timestamp, then sends user_key from
 * the stored FindUserBean plus the login token. Errors while building the JSON stop the request
 * and are reported through onError, and checkRouteApi must pass before subscribing.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetUserBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GetUserInfo implements CheckData {

    private Context context;
    UserInfoForApp userInfo;
    Disposable disposable;
    private DataCallBack dataCallBack;
    private String accountId;
    private String accountType;
    /**
     * Timestamp shared by getAuth and the body's "time" field; check() sets it before calling
     * getAuth, which only reads it.
     */
    private String time;

    public GetUserInfo(Context context, DataCallBack dataCallBack, String accountId, String accountType) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        // When isLogin returns false, check() ends without calling dataCallBack.
        if (!ActivityUtil.isLogin(context, true, 0)) {
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        // Must come before getAuth, which appends this value first.
        time = TimeUtils.formatTime();
        final String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        if (findUserBean != null && findUserBean.getRandom_key() != null) {
            findUserBean.getRandom_key();
        }
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", time);
            jsonObject.put("command", "get_user");
            jsonObject.put("account_type", accountType == null ? userInfo.getAccountType() : accountType);
            jsonObject.put("account_id", accountId == null ? userInfo.getAccountId() : accountId);
            // With no FindUserBean stored this throws; the catch below reports the message and
            // nothing is sent.
            jsonObject.put("user_key", findUserBean.getUser_key());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("auth", auth);
        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
            return;
        }

        // Serialized before the token is removed, so the body keeps it and only the logged copy
        // lacks it.
        String json = jsonObject.toString();
        // keep the login token out of the log
        jsonObject.remove("login_token");
        LogUtil.e("发送json", jsonObject.toString());
        //第一步构建RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        RouteApi api = RetrofitUtils.getInstance().getApi(context);
        // A false result ends check() before subscribing.
        if (!ActivityUtil.checkRouteApi(api, dataCallBack)) {
            return;
        }
        api.getUser(Uuid.getUUid2(context), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<GetUserBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(GetUserBean getUserBean) {
                                try {
                                    LogUtil.e("getUser", getUserBean.toString());
                                    // A failure while storing is only printed; the callback below
                                    // still receives the bean.
                                    BaseApplication.getInstance().setGetUserBean(getUserBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (dataCallBack != null) {
                                    dataCallBack.onSuccess(getUserBean);
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dataCallBack != null) {
                                    dataCallBack.onError(e.getMessage());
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
                        }
                );

    }

    /**
     * Joins time, session key, service code, the literal "get_user", account type and account id,
     * then signs with the service secret. For example, "T", "K", "C", "phone" and "123" give
     * "TKCget_userphone123". time must already be set by check().
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        //前台收集String
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(time);
        stringBuilder.append(sessionKeyBean.getKey());
        stringBuilder.append(serviceCodeBean.getService_code());
        stringBuilder.append("get_user");
        stringBuilder.append(accountType == null ? userInfo.getAccountType() : accountType);
        stringBuilder.append(accountId == null ? userInfo.getAccountId() : accountId);
        String s = stringBuilder.toString();
        String auth = AuthUtils.HMAC_MD5(s, serviceCodeBean.getSecret());
        return auth;

    }
}
