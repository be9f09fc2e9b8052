/*
 * Sets a new password for an account through an update_password2 request and reports the
 * RegisterBean reply to a DataCallBack. check() needs a completed handshake. It signs the request
 * with HMAC-MD5 over the time and account fields, fills a JSON body from the cached service,
 * session and user beans plus the stored user key, and posts it with the device UUID. On success
 * the account id is saved to UserInfoForApp after the callback runs.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.RegisterBean;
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

public class UpdateUserPassword implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private String accountId;
    private String password;
    private Disposable disposable;
    /**
     * Assigned inside getAuth's signing expression, so it holds the request time only after
     * getAuth has run.
     */
    String formatTime;
    UserInfoForApp userInfo;
    private String accountType;

    public UpdateUserPassword(Context context, DataCallBack dataCallBack, String accountId, String accountType, String password) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.password = password;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        // getAuth runs before the body is built because it assigns formatTime; moving it later
        // would put a null time, which org.json leaves out of the body.
        String auth = getAuth(serviceCodeBean, sessionKeyBean, accountId);
        JSONObject json = new JSONObject();
        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("time", formatTime);
            json.put("command", "update_password2");
            json.put("account_type", accountType);
            json.put("account_id", accountId);
            String user_key = findUserBean == null ? null : findUserBean.getUser_key();
            // The cached user key is used when it is present and non-empty; otherwise, for example
            // when the cached key is "", the key stored in UserInfoForApp is sent.
            json.put("user_key", user_key ==null|| user_key.length() == 0? userInfo.getUserKey():user_key);
            if (findUserBean != null) {
                String random_key = findUserBean.getRandom_key() == null ? "" : findUserBean.getRandom_key();
                json.put("random_key", random_key);
            } else {
                json.put("random_key", "");
            }
            // The password goes into the body as given and is not part of the signature.
            json.put("password", password);
            json.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uuid = Uuid.getUUid(context);
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RetrofitUtils.getInstance().getApi(context).updatePwdNoLogin(uuid, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegisterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(RegisterBean registerBean) {
                LogUtil.e("ForgetPwd", registerBean.toString());
                dataCallBack.onSuccess(registerBean);
                // The account id is saved only after a successful reply, and only after the
                // callback has run.
                userInfo.saveAccountId(accountId);
            }

            @Override
            public void onError(Throwable e) {
                String message = e.getMessage();
                // Errors are passed on to the callback only; the account id is not saved in this
                // path.
                dataCallBack.onError(message);
            }

            @Override
            public void onComplete() {
                if (disposable != null) {
                    disposable.isDisposed();
                    disposable = null;
                }
            }
        });
    }

    /**
     * tel is the account id; the signed text is time, session key, service code, the command name,
     * account type and tel, joined with no separators and keyed with the service secret.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, String tel) {
        String signText =
                (formatTime = TimeUtils.formatTime()) +
                        sessionKeyBean.getKey() +
                        serviceCodeBean.getService_code() +
                        "update_password2" +
                        accountType +
                        tel;
        return AuthUtils.HMAC_MD5(signText, serviceCodeBean.getSecret());
    }
}
