/*
 * Replaces the stored access token for one account with a new token and expiry through an
 * update_access_token request, and reports the RegisterBean reply to a DataCallBack. loadData is
 * the entry point. It looks the user up with FindUserInfo when no FindUserBean is cached, and then
 * calls update. update needs a completed handshake. It builds a JSON body carrying the old token
 * from UserInfoForApp and the new one from the constructor, signs it with HMAC-MD5 over the
 * request time and account fields, and posts it with the device UUID.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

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

public class UpdateToken {
    private String accountType;
    private String accountId;
    private String accessToken;
    private String accessTokenExpired;
    private Context context;
    private Disposable disposable;
    private UserInfoForApp userInfo;
    private DataCallBack dataCallBack;
    /**
     * Set in update just before the signature is built and read by getAuth, so the signed time and
     * the body's time field always match.
     */
    private String requestTime;

    public UpdateToken(Context context, String accountType, String accountId, String accessToken, String accessTokenExpired) {
        this.context = context;
        this.accountType = accountType;
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.accessTokenExpired = accessTokenExpired;
        userInfo = new UserInfoForApp(context);
    }

    /**
     * The update needs a FindUserBean. If none is cached, the user is looked up first. If that
     * lookup fails, no update is sent and the error is passed to dataCallBack.
     */
    public void loadData(DataCallBack dataCallBack){
        // Kept on the instance because update may run later from the FindUserInfo callback and
        // reports through this field.
        this.dataCallBack = dataCallBack;
        if (BaseApplication.getInstance().getFindUserBean() == null) {
            FindUserInfo findUserInfo = new FindUserInfo(context, new DataCallBack<FindUserBean>() {
                @Override
                public void onSuccess(FindUserBean findUserBean) {
                    // update reads the FindUserBean back from BaseApplication rather than using
                    // the bean passed here.
                    update();
                }

                @Override
                public void onError(String error) {
                    dataCallBack.onError(error);
                }
            }, accountId, accountType, true);
            findUserInfo.check();
        } else {
            update();
        }
    }

    private void update() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();
        JSONObject json = new JSONObject();
        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            requestTime = TimeUtils.formatTime();
            json.put("time", requestTime);
            json.put("command", "update_access_token");
            json.put("account_type", accountType);
            json.put("account_id", accountId);
            // org.json drops a key whose value is null, so without a FindUserBean the body has no
            // user_key field at all.
            json.put("user_key", findUserBean == null ? null : findUserBean.getUser_key());
            if (findUserBean != null) {
                // A missing random key is sent as an empty string, so random_key is always present
                // in the body.
                String random_key = findUserBean.getRandom_key() == null ? "" : findUserBean.getRandom_key();
                json.put("random_key", random_key);
            } else {
                json.put("random_key", "");
            }
            // The old token comes from the stored user info and the new one from the constructor;
            // nothing in this class writes the new token back to storage.
            json.put("old_access_token", userInfo.getAccessToken());
            json.put("access_token", accessToken);
            json.put("access_token_expired", accessTokenExpired);
            String auth = getAuth(serviceCodeBean, sessionKeyBean);
            json.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String uuid = Uuid.getUUid(context);
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());

        RetrofitUtils.getInstance().getApi(context).updateAccessToken(uuid, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RegisterBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(RegisterBean registerBean) {
                // On success only the callback runs; nothing is saved locally.
                dataCallBack.onSuccess(registerBean);
            }

            @Override
            public void onError(Throwable e) {
                dataCallBack.onError(e.getMessage());
                e.printStackTrace();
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
     * Signs requestTime, session key, service code, the literal command name, account type and
     * account id, joined with no separators and keyed with the service secret; it relies on update
     * having set requestTime first.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        String result =
                requestTime +
                        sessionKeyBean.getKey() +
                        serviceCodeBean.getService_code() +
                        "update_access_token" +
                        accountType +
                        accountId;
        return AuthUtils.HMAC_MD5(result, serviceCodeBean.getSecret());
    }
}
