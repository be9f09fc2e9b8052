/*
 * Sends a one-time verification code to a phone number or email address and later checks the code
 * the user typed, leaving the screen-specific reactions to four abstract hooks that subclasses
 * implement. sendCode checks the account and the network, then routes on the find prefix to the
 * SMSSDK path or to the SendVerificationCode email path, and a successful send starts a countdown
 * on the send button. submitCode runs the check on a worker thread and hands most outcomes to the
 * handler field, which calls submitRegister or submitError. SMSSDK event handlers are registered
 * for each request and removed after their first event.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.CountDownTimerUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.CheckVerificationCode;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.SendVerificationCode;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

public abstract class MsgActivity extends BaseActivity {

    /**
     * Context for toasts, string lookups and UserInfoForApp in sendCode2, so it must be set before
     * sendCode is called.
     */
    Activity mContext;

    /**
     * Countdown started after the latest successful send, kept so onDestroy can cancel it.
     */
    CountDownTimerUtils countDownTimerUtils;

    /**
     * The account whose code submitCode is checking. submitRegister acts on it, not on the input
     * field, which may be edited while the check runs.
     */
    String codeAccount;

    String logTag = "MsgActivity";


    @Override
    public int initLayout() {
        return 0;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * When checkBusy() returns true nothing is sent; otherwise sendCode2 does the work, and code
     * is passed on as the first argument of SMSSDK.getVerificationCode.
     */
    protected void sendCode(final String code, final String account, final String find, final TextView btn, final EditText ed) {
        if (checkBusy()) return;
        sendCode2(code, account, find, btn, ed);
    }

    protected void sendCode2(final String code, final String account, final String find, final TextView btn, final EditText ed) {
        // The mobile path sends this number with the country part removed, while the email path
        // sends the account unchanged.
        String accountId_notCountry = new UserInfoForApp(mContext).getAccountId_notCountry(account);
        // An account rejected by checkRegisterCode clears busy and reports state 0, the same state
        // a failed send reports, without a toast.
        if (!FieldCheckUtils.getInstance().checkRegisterCode(accountId_notCountry)) {
            setBusy(false);
            sendCodeOnFinish(0);
            return;
        }
        // Offline clears busy and shows a toast, but sendCodeOnFinish is not called.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            setBusy(false);
            ToastUtil.showShort(mContext, R.string.connect_network, false);
            return;
        }
        // The prefix match ignores case, so "Mobile" and "mobileNo" both take the SMS path.
        if (find.toLowerCase().startsWith("mobile"))
            sendCode_mobile(code, accountId_notCountry, btn, ed);
        else if (find.toLowerCase().startsWith("email")) {
            String language = getResources().getConfiguration().locale.getLanguage();//获取当前设置的语言
            // Only Chinese maps to "cn"; any other language, for example "fr", becomes "en", the
            // two values sendCode_email takes.
            language = (language.compareTo("zh") == 0) ? "cn" : "en";
            sendCode_email(language, account, btn, ed);
        }
    }

    protected void sendCode_mobile(final String code, final String account, final TextView btn, final EditText ed) {
        // Handler() binds to the Looper of the calling thread, so sendCode must run on a thread
        // that has one, and handleMessage runs there; what 0 means sent and 1 means failed.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // On success, state -1 is reported and receiveMsg is called before the
                        // countdown starts on btn.
                        sendCodeOnFinish(-1);
                        receiveMsg(code, account);
                        countDownTimerUtils = new CountDownTimerUtils(btn, 120000, 1000);
                        countDownTimerUtils.start();
                        ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_success, false);
                        break;
                    case 1:
                        sendCodeOnFinish(0);
                        ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_error, false);
                        break;
                }
                super.handleMessage(msg);
            }
        };
        cn.smssdk.EventHandler eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Any result other than RESULT_COMPLETE counts as a failure. All handlers are
                // removed after this first event, so this one cannot fire again for the later
                // submitVerificationCode call, which registers its own.
                setBusy(false);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    handler.sendEmptyMessage(0);
                } else if (result == SMSSDK.RESULT_ERROR) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(1);
                }
                SMSSDK.unregisterAllEventHandler();
            }
        };
        // Registered before the request so the callback is in place when the result arrives.
        SMSSDK.registerEventHandler(eventHandler); //注册回调接口
        SMSSDK.getVerificationCode(code, account);
    }

    /** country lang.take "en"&"cn" */
    protected void sendCode_email(String country, final String account, final TextView btn, final EditText ed) {
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                setBusy(false);
                LogUtil.i(logTag, data.toString());
                // Mirrors the mobile success branch but does not call receiveMsg.
                sendCodeOnFinish(-1);
                countDownTimerUtils = new CountDownTimerUtils(btn, 120000, 1000);
                countDownTimerUtils.start();
                ToastUtil.showLong(mContext, R.string.prompt_veriCode_sent_success, false);
            }

            @Override
            public void onError(String message) {
                // Failure goes through ActivityUtil.showMsg instead of a toast and reports state
                // 0.
                setBusy(false);
                LogUtil.e(logTag, message);
                ActivityUtil.showMsg(mContext, R.string.prompt_veriCode_sent_error, true);
                sendCodeOnFinish(0);
            }
        };

        SendVerificationCode sendVerificationCode;
        sendVerificationCode = new SendVerificationCode(this, dataCallBack, account, country);
        sendVerificationCode.check();
    }


    /**
     * codeAccount is set on the calling thread before the worker thread starts, so submitRegister
     * sees the account this check was made for.
     */
    protected void submitCode(final String code, final String account_id, final String find, final String verificationCode) {
        if (checkBusy()) return;
        codeAccount = account_id;
        new Thread(new Runnable() {
            @Override
            public void run() {
                submitCode2(code, account_id, find, verificationCode);
            }
        }).start();
    }

    /**
     * Runs on the worker thread from submitCode. Mobile checks send SMSSDK the country id and the
     * number without its country part; email checks pass that same stripped account and find to
     * CheckVerificationCode.
     */
    protected void submitCode2(String code, String account, final String find, final String verificationCode) {
        String accountId_notCountry = new UserInfoForApp(this).getAccountId_notCountry(account);
        String countryId = new UserInfoForApp(this).getCountryId(account);
        if (find.toLowerCase().startsWith("mobile")) {
            cn.smssdk.EventHandler eventHandler;
            eventHandler = new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    setBusy(false);
                    if (result == SMSSDK.RESULT_COMPLETE) {  //result为SMSSDK.RESULT_COMPLETE表示操作成功
                        LogUtil.e("结果", "--->" + Thread.currentThread().getName());
                        // Hands submitRegister to the thread of the handler field rather than
                        // running it on the thread that delivered afterEvent.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                submitRegister();
                            }
                        });
                    } else {
                        LogUtil.e("结果", "错误--->");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                submitError(mContext.getString(R.string.prompt_veriCode_submit_error));
                            }
                        });
                    }

                    SMSSDK.unregisterAllEventHandler();
                }
            };

            SMSSDK.registerEventHandler(eventHandler); //注册回调接口

            SMSSDK.submitVerificationCode(countryId, accountId_notCountry, verificationCode);
        } else if (find.toLowerCase().startsWith("email")) {
            CheckVerificationCode checkVerificationCode;
            DataCallBack dataCallBack = new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    setBusy(false);
                    LogUtil.e("结果", "--->" + Thread.currentThread().getName());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            submitRegister();
                        }
                    });
                }

                @Override
                public void onError(String message) {
                    setBusy(false);
                    submitError(message);
                    ToastUtil.showLong(mContext, R.string.prompt_veriCode_submit_error, true);
                }
            };
            checkVerificationCode = new CheckVerificationCode(this, dataCallBack, accountId_notCountry, find, verificationCode);
            checkVerificationCode.check();
        }
    }


    /**
     * Created along with the activity, so it is bound to that thread's Looper; submitCode2 posts
     * results through it, while sendCode_mobile uses a local Handler of its own.
     */
    Handler handler = new Handler();


    /**
     * State -1 after a successful send; 0 after a rejected account or a failed send.
     */
    public abstract void sendCodeOnFinish(int state);

    /**
     * Called only on the mobile path after SMSSDK reports the send complete, with the same code
     * and the stripped number.
     */
    public abstract void receiveMsg(final String code, final String account);

    public abstract void submitRegister();

    public abstract void submitError(String errmsg);


    @Override
    protected void onDestroy() {
        // Removes any SMSSDK handler still waiting, so no callback reaches a destroyed activity,
        // and stops the countdown.
        SMSSDK.unregisterAllEventHandler();
        if (countDownTimerUtils != null) countDownTimerUtils.cancel();
        super.onDestroy();
    }
}
