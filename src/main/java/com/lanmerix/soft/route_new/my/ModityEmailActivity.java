/*
 * Lets a signed-in user bind or replace the email on their account. The screen shows the current
 * email read-only and takes a new email plus a verification code. Text watchers keep the clear
 * icons and the submit button's look in step with the inputs. Tapping the code button checks
 * connectivity, confirms the new email is not already an account, and then requests a code.
 * Tapping submit checks connectivity and sends the code for verification. The overridden
 * submitRegister hook writes the email to the server, saves it locally and logs the user out to
 * the login screen.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

/**
 * Description:修改邮箱界面
 */
public class ModityEmailActivity extends MsgActivity implements TextWatcher {
    /**
     * Views bound from the activity_modity_email layout: the first row shows the current account,
     * and the rows whose ids end in 2 take the new email.
     */
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.code_bt)
    TextView code_bt;
    @BindView(R.id.phone2_iv)
    ImageView phone2_iv;
    @BindView(R.id.county2_tv)
    TextView countyTv2;
    @BindView(R.id.more2_iv)
    ImageView moreIv2;
    @BindView(R.id.account2_et)
    EditText account2_et;
    @BindView(R.id.delete_account2_iv)
    ImageView delete_account2_iv;
    @BindView(R.id.delete_account_iv)
    ImageView delete_account_iv;
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    /**
     * Normalized new email, rewritten by every checkNew_account call, including the one made on
     * each keystroke; the click handlers read it after validating.
     */
    private String new_account;
    /**
     * Country id of the current email, sent with the verification code on submit.
     */
    private String mCountryId;
    private String account_id;
    CheckWifi checkWifi;
    /**
     * Set to "email" by checkNew_account and passed to the pre-login and code requests.
     */
    private String accountType;
    UserInfoForApp userInfo;
    JumpUtils jumpUtils;
    Activity mActivity;

    /**
     * Reads userInfo, which is assigned only in initData, so initData must have run before this.
     * When the account id taken from the stored email is empty, the title says bind; otherwise it
     * says modify.
     */
    @Override
    public void initView() {
        super.initView();
        setTitle(getResources().getString(R.string.bind_email));
        ButterKnife.bind(this);
        String email = userInfo.getEmail();
        String countryId = userInfo.getCountryId(email);
        mCountryId = countryId;
        countyTv.setText(countryId);
        String account_id =userInfo.getAccountId_notCountry(email);
        if (TextUtils.isEmpty(account_id)) {
            setTitle(getResources().getString(R.string.bind_email));
        } else {
            setTitle(getResources().getString(R.string.modigy_email));
        }
        phone2_iv.setImageResource(R.mipmap.ic_email);
        account_et.setText(account_id);
        account2_et.setText(account_id);
        // The current email is shown for reference only and cannot be edited.
        account_et.setFocusable(false);
        account_et.setHint("");
        account2_et.setHint(R.string.input_email_number);
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);
        countyTv2.setText("");

        account_et.addTextChangedListener(this);
        account2_et.addTextChangedListener(this);
        code_et.addTextChangedListener(this);
        // Runs the watcher once by hand so the clear icons and submit style match the prefilled
        // text before any typing; the null argument is never read.
        afterTextChanged(null);
    }

    @Override
    public void initData() {
        super.initData();
        mActivity=this;
        jumpUtils = new JumpUtils(this);
        userInfo = new UserInfoForApp(this);
        mContext=this;
        checkWifi=new CheckWifi(mContext);
    }


    /**
     * One handler serves nine bound views; only the clear, code and submit views have a case, so
     * taps on the others do nothing.
     */
    @OnClick({R.id.county2_tv, R.id.phone2_iv, R.id.code_bt, R.id.round_text,
            R.id.phone_iv, R.id.county_tv, R.id.more_iv, R.id.more2_iv, R.id.delete_account2_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_account2_iv:
                account2_et.setText("");
                break;
            case R.id.round_text:
                // Submitting needs both a non-empty code and a valid new email, checked in that
                // order so the missing-code prompt wins.
                String identifyCode = code_et.getText().toString();
                if (identifyCode == null || identifyCode.length() == 0) {
                    ToastUtil.showShort(mActivity,R.string.input_code,false);
                    return;
                }
                if (!checkNew_account(true)) {
                    return;
                }
                // Copies the normalized email before the asynchronous handshake so the submitted
                // address is the one validated now, even if later typing rewrites new_account.
                final String submitEmail = new_account;
               // The server is reached only after the connectivity handshake succeeds; on failure
               // its message is shown and nothing is sent.
               checkWifi.checkHandshake(new DataCallBack2() {
                   @Override
                   public void init() {

                   }

                   @Override
                   public void onError(String errorMsg) {
                       ToastUtil.showShort(mContext,errorMsg,false);
                   }

                   @Override
                   public void onSuccess(Object data) {
                       submitCode(mCountryId, submitEmail, accountType, identifyCode);
                   }
               });
                break;
            case R.id.code_bt:
                if(!checkNew_account(true)){
                    return;
                }
                // Replaces the normalized value set by checkNew_account with the raw field text,
                // so the code is requested for exactly what was typed.
                new_account = account2_et.getText().toString();
                checkWifi.checkHandshake(new DataCallBack2() {
                    @Override
                    public void init() {

                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtil.showShort(mContext,errorMsg,false);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        preSendCode( new_account,accountType);
                    }
                });
                break;
        }
    }

    /**
     * A pre-login attempt with the new email tests whether that email already belongs to an
     * account. Success means it is taken, so the user is told and loading ends. Failure means it
     * is free, so a code is requested with the country text and the code button and field, and the
     * loading indicator stays open.
     */
    private void preSendCode(final String new_accountId,final String accountType) {
        showLoading();
        new PreLogin(mContext, new_accountId, accountType, false)
                .login(new Login.LoginState() {
                    @Override
                    public void loginSuccess(long id) {
                        ToastUtil.showShort(mContext,R.string.account_exist,false);
                        dismissLoading();
                    }

                    @Override
                    public void loginFail(String msg) {
                        sendCode(countyTv.getText().toString(), new_accountId,accountType, code_bt,code_et);
                    }
                });
    }

    /**
     * Closes the loading indicator that preSendCode left open when it went on to request a code.
     */
    @Override
    public void sendCodeOnFinish(int count) {
        dismissLoading();
    }

    /**
     * Runs a pre-login with the current account before changing anything. Only if that succeeds is
     * the email updated on the server with codeAccount, the address the code was sent to.
     */
    @Override
    public void submitRegister() {
        final String email = codeAccount;
        new PreLogin(mActivity,
                userInfo.getAccountId(), userInfo.getAccountType(), false)
                .login(new Login.LoginState() {
                    @Override
                    public void loginSuccess(long id) {
                        AccountManager accountManager = new AccountManager(mActivity);
                        showLoading();
                        accountManager.updateData(new DataCallBack() {
                            @Override
                            public void onError(String msg) {
                                dismissLoading();
                                ActivityUtil.showMsg(mContext, msg, true, R.string.prompt_fail);
                            }

                            @Override
                            public void onSuccess(Object data) {
                                dismissLoading();
                                ToastUtil.showShort(mActivity,R.string.modify_success,false);
                                // On success the email is stored locally and on the shared login
                                // bean. Result code 2 carries it back under "data", and the
                                // session ends by logging out to the login screen.
                                userInfo.saveEmail(email);
                                BaseApplication.getInstance().getLoginBean().setEmail(email);
                                Intent intent = new Intent();
                                intent.putExtra("data", email);
                                mActivity.setResult(2, intent);
                                ActivityUtil.getInstance(mContext).logout
                                        (LoginActivity.class,true);
                                mActivity.finish();
                            }
                        }, R.string.email, email);
                    }

                    @Override
                    public void loginFail(String msg) {
                        ActivityUtil.showMsg(mContext, msg, true, R.string.prompt_fail);
                    }
                });

    }

    @Override
    public void submitError(String msg) {
        ToastUtil.showLong(mContext, msg, true);
    }

    /**
     * Validates the new-email field and, as a side effect, stores its normalized form in
     * new_account and sets accountType. With showMsg false it stays silent, which lets the text
     * watcher call it on each change.
     */
    private boolean checkNew_account(boolean showMsg) {
        if (!checkUser(showMsg)) {
            return false;
        }
        new_account = account2_et.getText().toString();
        accountType = "email";
        // Strips any country part in the same way initView reads the stored email, before the
        // format check.
        new_account=userInfo.getAccountId_notCountry(new_account);

        if (FieldCheckUtils.getInstance().checkEmail(new_account)) {

            return true;
        } else {
            if (showMsg) {
                ToastUtil.showShort(mActivity,R.string.input_email_number,false);
            }
            return false;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Recomputes the view state from all three fields on each edit. The submit button and logo
     * take their active look only when the new email passes checkNew_account and the code field is
     * not empty; for example, a valid email with an empty code stays inactive.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String account = account_et.getText().toString();
        // This local variable shadows the field, but the field is still rewritten by the
        // checkNew_account call below.
        String new_account = account2_et.getText().toString();
        boolean isRegister_Account = true;

        boolean login = checkUser(false);

        if (TextUtils.isEmpty(account)) {
            delete_account_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_account_iv.setVisibility(View.VISIBLE);
        }

        if (!checkNew_account(false)) {
            isRegister_Account = false;
        }

        if (TextUtils.isEmpty(new_account)) {
            code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_normal));
            delete_account2_iv.setVisibility(View.INVISIBLE);
        } else {
            // The pressed background is applied only while the code button is clickable, so a
            // button made unclickable elsewhere keeps its current look.
            if (code_bt.isClickable()) {
                code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_press));
            }
            delete_account2_iv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(code_et.getText().toString())) {
            isRegister_Account = false;
        }

        if (login && isRegister_Account) {
            logo_iv.setImageResource(R.mipmap.icon_login_yes);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
        } else {
            logo_iv.setImageResource(R.mipmap.icon_login_no);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
        }

    }

    /**
     * Always returns true, so showMsg has no effect and callers never stop at this check.
     */
    private boolean checkUser(boolean showMsg) {
        return true;
    }

    @Override
    public int initLayout() {
        return R.layout.activity_modity_email;
    }

    @Override
    public void receiveMsg(String msg, String data) {

    }
}
