/*
 * Runs a login that needs no account: a service-code check followed, on its success, by a
 * session-key check, both asynchronous. Session-key success reports loginSuccess(200L) to the
 * Login.LoginState given to login(). A failure at either step reports loginFail with that step's
 * message, and nothing further runs. login() stores the state before starting the chain because
 * both callbacks read it from the field.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.content.Context;

import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;

public class PreLoginNoUser implements Login {
    Login.LoginState loginState;
    private Context mContext;

    public PreLoginNoUser(Context context) {
        this.mContext = context;

    }

    @Override
    public void login(Login.LoginState loginState) {
        this.loginState = loginState;
        serviceCode();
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
                loginState.loginSuccess(200L);

            }
        });
        sessionKey.check();
    }

    @Override
    public void loginOut() {
    }

}
