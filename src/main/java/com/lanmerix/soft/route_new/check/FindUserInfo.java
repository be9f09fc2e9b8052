/*
 * Sends a signed "find_user" request for one account and passes the parsed FindUserBean to the
 * caller's DataCallBack. check() first requires a finished handshake. getAuth then builds an
 * HMAC-MD5 signature over the timestamp, session key, service code, command and account fields,
 * and stores that timestamp in formatTime so the JSON body carries the same time that was signed.
 * The request runs on the io scheduler, and results arrive on the Android main thread, where the
 * bean is optionally stored in BaseApplication before the callback fires.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.FindUserBean;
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

public class FindUserInfo implements CheckData {

    /**
     * When false, a successful response reaches only the callback and the FindUserBean held by
     * BaseApplication is left as it was.
     */
    private boolean updateUserBean = true;

    /**
     * accountId and accountType may be null; each null is replaced by the saved value from
     * UserInfoForApp when the request is built, not here.
     */
    public FindUserInfo(Context context, DataCallBack dataCallBack, String accountId, String accountType, boolean updateUserBean) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.accountId = accountId;
        this.accountType = accountType;
        userInfo = new UserInfoForApp(context);
        this.updateUserBean = updateUserBean;
    }

    private Disposable disposable;
    private DataCallBack dataCallBack;
    private Context context;
    UserInfoForApp userInfo;
    private String accountId, accountType;
    /**
     * Written by getAuth and read when the body is built, so getAuth has to run before the "time"
     * field is put.
     */
    String formatTime = "";

    @Override
    public void check() {
        // Without a handshake the shared service and session beans are not read; the caller gets
        // "401" and nothing is sent.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        final SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        // Must come before the JSON is built: it sets formatTime, which the "time" field below
        // copies, so the signed time and the sent time are equal.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "find_user");
            // Uses the same null fallback as getAuth, so each signed account value matches the
            // value sent.
            jsonObject.put("account_type", accountType == null ? userInfo.getAccountType() : accountType);
            jsonObject.put("account_id", accountId == null ? userInfo.getAccountId() : accountId);
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            // The exception is only printed; the request still goes out with whatever fields were
            // set before it.
            e.printStackTrace();
        }
        LogUtil.e("发送json", jsonObject.toString());
        //第一步构建RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonObject.toString());


        String uuid = Uuid.getUUid2(context);
        // Network work runs on the io scheduler and observer callbacks run on the main thread, so
        // dataCallBack handlers may touch UI.
        RetrofitUtils.getInstance().getApi(context).findUserId(uuid, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<FindUserBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(FindUserBean findUserBean) {
                                LogUtil.e("findUser", findUserBean.toString());
                                // The bean is stored before onSuccess, so a callback that reads
                                // BaseApplication already sees the new value.
                                if (updateUserBean) {
                                    BaseApplication.getInstance().setFindUserBean(findUserBean);

                                }
                                if (dataCallBack != null) {
                                    dataCallBack.onSuccess(findUserBean);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dataCallBack != null) {
                                    String errorMsg = e.getMessage();
                                    dataCallBack.onError(errorMsg);
                                }
                                LogUtil.e("findUser", "onError");
                                e.printStackTrace();
                                // After a failure the stored subscription reference is cleared,
                                // following the error callback.
                                if (disposable != null) {
                                    disposable.isDisposed();
                                    disposable = null;
                                }

                            }

                            @Override
                            public void onComplete() {
                                if (disposable != null) {
                                    disposable.isDisposed();
                                    disposable = null;
                                }
                            }
                        }
                );

    }

    /**
     * Joins, with no separators, the new time, session key, service code, the literal "find_user",
     * account type and account id, then signs the result with the service secret. For example,
     * time "T", key "K", code "C", type "phone" and id "123" give "TKCfind_userphone123". Any
     * change to this order changes the signature.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        formatTime = TimeUtils.formatTime();
        //前台收集String
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(formatTime);
        stringBuilder.append(sessionKeyBean.getKey());
        stringBuilder.append(serviceCodeBean.getService_code());
        stringBuilder.append("find_user");
        stringBuilder.append(accountType == null ? userInfo.getAccountType() : accountType);
        stringBuilder.append(accountId == null ? userInfo.getAccountId() : accountId);
        String s = stringBuilder.toString();
        final String auth = AuthUtils.HMAC_MD5(s, serviceCodeBean.getSecret());
        return auth;
    }

}
