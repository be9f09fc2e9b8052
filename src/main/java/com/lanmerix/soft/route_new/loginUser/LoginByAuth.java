/*
 * Signs in with an external account made of a type, an id and an access token. login first asks
 * FindUserInfo whether the account exists. If that lookup fails, register creates the account
 * through RegistAuth and, on success, restarts login. If the account exists, preLogin makes sure
 * the handshake is done and a service code and session key are held on BaseApplication, fetching
 * them through PreLoginNoUser when absent. It then signs the request in getAuth and posts it in
 * doLogin via Retrofit and RxJava. The authTime field links the two steps: getAuth sets it and
 * doLogin sends it, so getAuth must run first.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.my.register.RegistAuth;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByAuth implements Login {
    /**
     * The expiry string is not parsed here; it is stored unchanged with the access token after a
     * successful login.
     */
    public LoginByAuth(Context context, String accountType, String accountId
            , String accessToken, String accessTokenExpired) {
        this.context = context;
        userInfo = new UserInfoForApp(context);

        this.accountId = accountId;
        this.accountType = accountType;
        this.accessToken = accessToken;
        this.accessTokenExpired = accessTokenExpired;
    }

    /**
     * Set by login and read by every later callback, including the one that restarts login after
     * registering.
     */
    Login.LoginState loginState;

    private Context context;
    private UserInfoForApp userInfo;
    private String accountId;
    private String accountType;
    private String accessToken;
    private String accessTokenExpired;
    private Disposable disposable;
    /**
     * getAuth writes this and doLogin sends it as "time", so the signed time and the sent time are
     * the same string.
     */
    private String authTime;

    @Override
    public void login(final Login.LoginState loginState) {
        this.loginState = loginState;

//        最好先检擦是否已经注册了
        new FindUserInfo(context, new DataCallBack<FindUserBean>() {
            // Every lookup error, not only "not registered", sends the flow to register.
            @Override
            public void onError(String msg) {
//                未注册
                register();

            }

            @Override
            public void onSuccess(FindUserBean data) {
//                已经注册过
                preLogin();

            }
        }, accountId, accountType, true).check();
    }

    /**
     * Logging out is a no-op for this login type.
     */
    @Override
    public void loginOut() {

    }
    /**
     * If registration fails, loginState gets loginFail with the error.
     */
    private void register() {
//        注册账号
        new RegistAuth(context, accessToken, accessTokenExpired, accountId, accountType).regist(new
                DataCallBack() {
            @Override
            public void onError(String msg) {
                loginState.loginFail(msg);
            }

            @Override
            public void onSuccess(Object data) {
                // Restarts from the account lookup, which should now succeed and take the preLogin
                // path with the same loginState.
                login(loginState);
            }
        });
    }

    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
//        生成秘钥
        /**
         * auth=HMAC_MD5(time+api_key+service_code+command+account_type+account_id,
         * service_secret)
         */
        authTime = TimeUtils.formatTime();
        // The inputs are joined with no separators. For example, time T, key K, code C, type
        // "wechat" and id "42" give T+K+C+"login"+"wechat"+"42", signed with the service secret.
        // Both beans must be non-null here.
        String auth = AuthUtils.HMAC_MD5(authTime + sessionKeyBean.getKey()
                + serviceCodeBean.getService_code() + "login" + accountType + accountId
                , serviceCodeBean.getSecret());

        return auth;
    }

    //预查询,查询serviceCode和key
    private void preLogin() {

        // Fails at once with "401" and makes no network call when no handshake is recorded.
        if (!CheckHandshake.isbHandshake(context)) {
            loginState.loginFail("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

        // When either bean is missing, PreLoginNoUser runs first; its success callback reads the
        // beans again from BaseApplication instead of using the nulls held here.
        if (serviceCodeBean == null || sessionKeyBean == null) {

            new PreLoginNoUser(context).login(new LoginState() {
                @Override
                public void loginSuccess(long nettime1) {
                    ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
                    SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
                    FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

                    String auth = getAuth(serviceCodeBean, sessionKeyBean);

                    doLogin(serviceCodeBean, sessionKeyBean, findUserBean, auth);

                }

                @Override
                public void loginFail(String msg) {
                    loginState.loginFail(msg);
                }
            });
        } else {
            // Both beans are already cached, so signing and sending happen immediately.
            String auth = getAuth(serviceCodeBean, sessionKeyBean);

            doLogin(serviceCodeBean, sessionKeyBean, findUserBean, auth);
        }
    }

    private void doLogin(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean, FindUserBean findUserBean, String auth) {
//        json参数
        JSONObject json = new JSONObject();

        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("time", authTime);
            json.put("command", "login");
            json.put("account_type", accountType);
            json.put("account_id", accountId);
            json.put("access_token", accessToken);
            // A missing bean or key sends "random_key" as an empty string rather than leaving the
            // field out.
            json.put("random_key", findUserBean != null && findUserBean.getRandom_key() != null ?
                    findUserBean.getRandom_key() : "");
            json.put("auth", auth);
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the request is still sent with
            // whatever fields were added.
            e.printStackTrace();
        }

        String socket = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"),
                json.toString());
        // The call runs on the io scheduler and results arrive on the main thread, so the
        // UserInfoForApp writes and loginState callbacks happen there.
        RetrofitUtils.getInstance().getApi(context).login(socket, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                        // Kept so onError and onComplete can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(LoginBean loginBean) {
                        LogUtil.e("loginBean", loginBean.toString());

                        // Tokens are saved before loginSuccess, so the caller can read them at
                        // once. The LoginBean reaches BaseApplication only after loginSuccess
                        // returns, so code run inside loginSuccess still sees the previous bean.
                        userInfo.saveLoginToken(loginBean.getLogin_token());
                        userInfo.saveAccountId(accountId);
                        userInfo.saveUserKey(loginBean.getUser_key());
                        userInfo.saveAccountType(accountType);
                        userInfo.saveLoginTokenExpired(loginBean.getLogin_token_expired());

                        userInfo.saveAccessToken(accessToken);
                        userInfo.saveAccessTokenExpried(accessTokenExpired);
                        loginState.loginSuccess(0);
                        BaseApplication.getInstance().setLoginBean(loginBean);


                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("返回错误信息", String.valueOf(e.getMessage()));
                        String err = e.getMessage();
                        e.printStackTrace();
                        // The message may be null; it is passed on unchanged, and String.valueOf
                        // is used only for the log.
                        loginState.loginFail(err);
                        if (disposable != null) {
                            disposable.dispose();
                        }


                    }

                    @Override
                    public void onComplete() {

                        // Disposes once the single response has completed.
                        if (disposable != null) {
                            disposable.dispose();
                        }

                    }
                });
    }


}
