package com.lanmerix.soft.route_new.loginUser;

/**
 * A way to log in (account, social platform, device) that reports through a LoginState.
 */
public interface Login {

    void login(LoginState loginState);

    void loginOut();

    /**
     * Login result: on success a number the implementation chooses (mostly 0), on failure the
     * error text.
     */
    interface LoginState {

        void loginSuccess(long code);

        void loginFail(String msg);
    }
}
