/*
 * Runs a login as a chain of asynchronous checks, each started from the previous step's success
 * callback, and reports the outcome through the Login.LoginState given to login(). login() first
 * runs the CheckWifi handshake; on success it looks up the user with the stored account id, type
 * and updateUserBean flag and reports loginSuccess(0L). A failing step reports loginFail with that
 * step's message, and nothing after it runs. A second chain, serviceCode() then sessionKey() then
 * the same user lookup, follows the same pattern.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.check.FindUserInfo;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;
import com.lanmerix.soft.route_new.function.CheckWifi;

public class PreLogin implements Login {
    private Context mContext;
    /**
     * Set by login(); the private step methods read it in their callbacks, so login() must run
     * before any of them or those callbacks hit a null reference.
     */
    Login.LoginState loginState;
    private String accountId;
    private String accountType;
    private boolean updateUserBean = true;

    public PreLogin(Context context, String accountId, String accountType, boolean updateUserBean) {
        this.mContext = context;
        this.accountId = accountId;
        this.accountType = accountType;
        this.updateUserBean = updateUserBean;
    }

    @Override
    public void login(Login.LoginState loginState) {
        this.loginState = loginState;
        CheckWifi checkWifi = new CheckWifi(mContext);
        checkWifi.checkHandshake(new DataCallBack2() {
            @Override
            public void init() {

            }

            @Override
            public void onError(String errorMsg) {
                // This loginState is the method parameter, which shadows the field of the same
                // name.
                loginState.loginFail(errorMsg);
            }

            @Override
            public void onSuccess(Object value) {
                findUserInfo();
            }
        });
    }

    private void serviceCode() {
        ServiceCode serviceCode = new ServiceCode(mContext, new DataCallBack<ServiceCodeBean>() {
            @Override
            public void onError(String errorMsg) {
                loginState.loginFail(errorMsg);
            }

            @Override
            public void onSuccess(ServiceCodeBean bean) {
                sessionKey();
            }
        });
        serviceCode.check();
    }

    private void sessionKey() {
        SessionKey sessionKey = new SessionKey(mContext, new DataCallBack<SessionKeyBean>() {
            @Override
            public void onError(String errorMsg) {
                loginState.loginFail(errorMsg);
            }

            @Override
            public void onSuccess(SessionKeyBean bean) {
                findUserInfo();
            }
        });
        sessionKey.check();
    }

    private void findUserInfo() {
        FindUserInfo findUserInfo = new FindUserInfo(mContext, new DataCallBack<FindUserBean>() {
            @Override
            public void onError(String errorMsg) {
                loginState.loginFail(errorMsg);
            }

            @Override
            public void onSuccess(FindUserBean bean) {
                // The user lookup is the last step of both chains, so its success ends the login
                // with 0L.
                loginState.loginSuccess(0L);
            }
        }, accountId, accountType, updateUserBean);
        findUserInfo.check();
    }

    @Override
    public void loginOut() {

    }

}
