/*
 * Logs an account in with its type, id and password in two steps: a PreLogin request for the same
 * account runs first, and doLogin runs only when PreLogin reports success. getAuth builds an
 * HMAC-MD5 signature over a fresh timestamp, the service key and code, the command, the account
 * type and the account id. It leaves that timestamp in formatTime so the request body carries the
 * same value. The login call runs on an IO thread and reports on the main thread, where a
 * successful response is saved through UserInfoForApp and BaseApplication before the caller's
 * LoginState is told.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.LoginBean;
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

/**
 * 邮箱登录
 */
public class LoginByEmail implements Login {

    /**
     * Subscription handle captured in onSubscribe and disposed after an error or after completion.
     */
    private Disposable disposable;
    /**
     * Timestamp written by getAuth and read by doLogin for the "time" field, so the body carries
     * the exact string that was signed.
     */
    String formatTime;
    /**
     * Caller's callback, kept so the asynchronous observer can report the outcome later.
     */
    LoginState loginState;

    private Context context;
    private String accountType;
    private String mPwd;
    private String accountId;
    private UserInfoForApp userInfo;

    public LoginByEmail(Context context, String accountType, String accountId,String pwd) {
        this.context = context;

        this.accountType = accountType;
        this.accountId = accountId;
        this.mPwd = pwd;
        // One UserInfoForApp per instance, used by onNext to persist the server's response.
        userInfo = new UserInfoForApp(context);
    }

    @Override
    public void login(LoginState loginState) {
        this.loginState = loginState;
        // The login request is sent only from PreLogin's success callback, and the expiry value
        // PreLogin passes is ignored. A PreLogin failure message goes straight to the caller and
        // no login request is sent.
        new PreLogin(context, accountId, accountType, true).login(new LoginState() {
            @Override
            public void loginSuccess(long expired) {
                doLogin();
            }

            @Override
            public void loginFail(String msg) {
                loginState.loginFail(msg);
            }
        });
    }

    @Override
    public void loginOut() {

    }

    // 自定义加密ID生成规则
    private String getAuth() {
        StringBuilder sb = new StringBuilder();
        // Overwrites formatTime on each call, so its value is only meaningful to code that runs
        // after this.
        formatTime = TimeUtils.formatTime();
        sb.append(formatTime);// 时间戳 字符串 当前时间
        sb.append(BaseApplication.getInstance().getServiceCodeBean().getKey());
        sb.append(BaseApplication.getInstance().getServiceCodeBean().getService_code());
        sb.append("login");
        sb.append(accountType);
        sb.append(accountId);// 邮箱

        LogUtil.e("loginPhone auth", sb.toString());
        return AuthUtils.HMAC_MD5(sb.toString(), BaseApplication.getInstance().getServiceCodeBean().getSecret());
    }



    private void doLogin(){
        // Runs before the JSON is built so that formatTime already holds the timestamp that was
        // just signed.
        String auth=getAuth();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", BaseApplication.getInstance().getServiceCodeBean().getService_code());
            jsonObject.put("api_key", BaseApplication.getInstance().getServiceCodeBean().getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "login");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("password", mPwd);
            jsonObject.put("access_token", "");
            jsonObject.put("random_key", BaseApplication.getInstance().getFindUserBean().getRandom_key());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Device identifier from Uuid, passed to the login API as a separate argument next to the
        // body.
        String marking = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonObject.toString());
        // The request runs on the IO scheduler and every observer callback, including those on
        // loginState, runs on the main thread.
        RetrofitUtils.getInstance().getApi(context).login(marking, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtil.e("loginBean", loginBean.toString());
                        userInfo.saveAccountId(loginBean.getAccount_id());
                        userInfo.savePhone(loginBean.getMobile());
                        userInfo.saveEmail(loginBean.getEmail());
                        // The stored password is the one the user entered, not a value from the
                        // response.
                        userInfo.savePwd(mPwd);
                        userInfo.saveUserKey(loginBean.getUser_key());
                        userInfo.saveAccountType(loginBean.getAccount_type());
                        userInfo.saveLoginTokenExpired(loginBean.getLogin_token_expired());
                        userInfo.saveLoginToken(loginBean.getLogin_token());
                        BaseApplication.getInstance().setLoginBean(loginBean);
                        // Success is reported with 0 rather than the response's login token
                        // expiry.
                        loginState.loginSuccess(0);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("返回错误信息", String.valueOf(e.getMessage()));
                        // getMessage can be null, and String.valueOf protects only the log line,
                        // so the caller may receive null.
                        String errorStr = e.getMessage();
                        e.printStackTrace();
                        loginState.loginFail(errorStr);
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(context.getPackageName(),"onComplete");
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

}
