/*
 * Signs in again without user input, using the account id and type saved in UserInfoForApp. login
 * starts a chain of steps: handshake check, account lookup, local expiry check, then a token
 * login. Each step starts the next one from its success callback, and every failure ends at
 * loginState.loginFail. The doing flag, runId and timerRunId keep runs from overlapping:
 * checkDoing sets doing when a run starts, and each step clears it when the run fails or the token
 * request ends. A background thread can also release a run that appears stuck. On success the
 * returned profile and tokens are saved, and the elapsed milliseconds are reported.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.check.LoginToken;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.disposables.Disposable;

public  class LoginByAuto implements Login {
    String logTage = "LoginerAuto";
    private Context mContext;
    UserInfoForApp userInfo;
    String accountId;
    String accountType;
    /**
     * Written by callbacks and by the release thread in checkDoing; volatile makes those writes
     * visible across threads.
     */
    volatile boolean doing = false;
    /**
     * Increases by one on each accepted login. timerRunId holds the run for which a release thread
     * was last started; -1 means none has been started yet.
     */
    private int runId;
    private int timerRunId = -1;
    private Login.LoginState loginState;
    WifiDevice wifiDevice;
    long startTime;

    public LoginByAuto(Context context) {
        mContext = context;


        userInfo = new UserInfoForApp(context);
        // Read once here. loginToken sends these cached values, while checkOutData reads the saved
        // type again.
        accountId = userInfo.getAccountId();
        accountType = userInfo.getAccountType();
    }


    @Override
    public void login(Login.LoginState loginState) {
        // A rejected call fails with "LoginByAuto_isBusy" and leaves this.loginState alone, so the
        // running chain still reports to its own caller.
        if (checkDoing()) {
            loginState.loginFail("LoginByAuto_isBusy");
            return;
        }
        this.loginState = loginState;
        // Start of the run; loginToken subtracts this to report the elapsed milliseconds.
        startTime = System.currentTimeMillis();
        CheckHandshake();
    }

    protected Disposable disposable_loadDetail;


    //步骤1 :检擦握手
    private void CheckHandshake() {
        new CheckHandshake(mContext, new DataCallBack2<SessionKeyBean>() {
            @Override
            public void onError(String msg) {

                doing = false;
                // The prefix lets the caller tell a handshake failure apart from the later steps.
                loginState.loginFail("CheckHandshake_" + msg);


            }


            @Override
            public void onSuccess(SessionKeyBean sessionKeyBean) {
                findUserInfo();
            }

            @Override
            public void init() {

            }
        }).check();

    }


    //步骤2 :查询user
    private void findUserInfo() {

        new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
            @Override
            public void onError(String msg) {
                doing = false;
                loginState.loginFail(msg);

            }


            @Override
            public void onSuccess(FindUserBean findUserBean) {
                // The returned bean is not used; success only lets the chain continue.
                checkOutData();
            }
        }, accountId
                , accountType, true).check();

    }

    //步骤3 :判断accesstoken是否已过期,
    private void checkOutData() {
        // doing is cleared on each failure here. On the token path, loginToken clears it when
        // the token request ends.
        String loginTokenExpired = userInfo.getLoginTokenExpired();
        String accessTokenExpried = userInfo.getAccessTokenExpried();
        // Expiry strings are compared with now using String.compareTo. This matches time order
        // only when both strings use TimeUtils' fixed-width format with the largest unit first.
        String formatTime = TimeUtils.formatTime();
        LogUtil.e("LoginTokenExpired", loginTokenExpired);
        LogUtil.e("AccessTokenExpried", accessTokenExpried);
        LogUtil.e("当前时间", formatTime);

        String type = userInfo.getAccountType();

        // Mobile and email accounts check only the login token. Other types check the access token
        // first, then the login token. The saved type must be non-null.
        if (type.equals("mobile")
                || type.equals("email")) {
            // An empty expiry means no login has been saved, so the run stops here.
            if (userInfo.getLoginTokenExpired().length() == 0
            ) {
                doing = false;
                loginState.loginFail("LoginTokenExpired is null");
            } else {
                // Valid only when the expiry is strictly later than now; an expiry equal to now
                // takes the expired branch.
                if (userInfo.getLoginTokenExpired().compareTo(TimeUtils
                        .formatTime()) > 0) {
                    LogUtil.e("未过期", "-->");
                    loginToken();
                } else {
                    LogUtil.e("已过期", "-->");
                    doing = false;
                    loginState.loginFail("已过期");
                }

            }
        } else {

            if (userInfo.getLoginTokenExpired().length() == 0
                    || userInfo.getAccessTokenExpried().length() == 0
            ) {
                doing = false;
                loginState.loginFail("LoginTokenExpired or AccessTokenExpried is null");
            } else {
                // Expired only when strictly before now, so an expiry equal to now counts as valid
                // here, unlike the mobile and email branch. The true flag is set on
                // BaseApplication before the failure is reported.
                if (userInfo.getAccessTokenExpried().compareTo(TimeUtils.formatTime()) < 0) {
                    LogUtil.e("AccessToken已过期", "-->");
                    BaseApplication.getInstance().setNeedUpdateAccessToken(true);
                    doing = false;
                    loginState.loginFail("AccessToken已过期");
                } else if (userInfo.getLoginTokenExpired().compareTo(TimeUtils
                        .formatTime()) < 0) {
                    LogUtil.e("LoginToken已过期", "-->");
                    // Reset to false on the other outcomes, so a true value left by an earlier run
                    // does not persist.
                    BaseApplication.getInstance().setNeedUpdateAccessToken(false);
                    doing = false;
                    loginState.loginFail("LoginToken已过期");
                } else {
                    LogUtil.e("未过期", "-->");
                    BaseApplication.getInstance().setNeedUpdateAccessToken(false);
                    loginToken();
                }
            }
        }

    }

    private void loginToken() {
        new LoginToken(mContext, new DataCallBack<LoginBean>() {
                    @Override
                    public void onError(String msg) {
                        // Cleared before calling back, so the caller may start a new login from
                        // inside loginFail.
                        doing = false;
                        if (loginState != null) {
                            loginState.loginFail(msg);

                        }
                    }

                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        doing = false;
                        // Elapsed milliseconds since login() began; the boxed Long is unboxed for
                        // loginSuccess.
                        Long nettime = System.currentTimeMillis() - startTime;
//                        全部登录结束,不管是邮件还是手机,都有使用
                        userInfo.savePhone(loginBean.getMobile());
                        userInfo.saveEmail(loginBean.getEmail());
                        userInfo.saveUserKey(loginBean.getUser_key());
                        userInfo.saveLoginTokenExpired(loginBean.getLogin_token_expired());
                        userInfo.saveLoginToken(loginBean.getLogin_token());
                        // Saves the type cached in the constructor, not the value checkOutData
                        // read again.
                        userInfo.saveAccountType(accountType);
                        BaseApplication.getInstance().setLoginBean(loginBean);

                        loginState.loginSuccess(nettime);
                        // The "loginOnce" parameter is written only after loginSuccess has
                        // returned.
                        UserInfoForApp.saveParam(mContext, "loginOnce", true);
                    }
                }, accountId
                , accountType).check();

    }

    @Override
    public void loginOut() {
        // Delegates to ActivityUtil's logout, passing MainActivity.class and true.
        ActivityUtil.getInstance(mContext).
                logout(MainActivity.class, true);
    }

    /**
     * While busy, this returns true and, on the first rejection of a run, starts a thread that
     * clears doing after 5000 ms if that run is still the current one. A stuck chain is released
     * about 5 s after a rejected call. If no call is rejected, doing stays set until a step
     * clears it.
     */
    private synchronized boolean checkDoing() {
        if (doing) {
            final int busyRun = runId;
            // Example: run 3 is busy. The first rejected call sets timerRunId to 3 and starts a
            // thread. Later rejections during run 3 return here without starting another thread.
            if (timerRunId == busyRun) {
                return true;
            }
            timerRunId = busyRun;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (LoginByAuto.this) {
                        // Uses the same lock as checkDoing. If a new run has started, runId has
                        // changed and that run's doing is left alone.
                        if (runId == busyRun) {
                            doing = false;
                        }
                    }
                }
            }).start();
            return true;
        } else {
            // Setting doing and bumping runId under the lock means two concurrent login calls
            // cannot both pass.
            doing = true;
            runId++;
            return false;
        }
    }

}
