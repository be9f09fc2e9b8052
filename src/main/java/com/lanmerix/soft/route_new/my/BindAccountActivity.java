/*
 * Screen for replacing the user's bound phone number or email with a new one. The current account
 * is shown read-only; as the user types the new account and a verification code, afterTextChanged
 * re-validates both through checkNew_account and recolors the code and submit buttons.
 * checkNew_account also refreshes the shared fields new_account, accountType and mCountryId.
 * Tapping the code button runs a network handshake, then a pre-login with the new account, and
 * sends a code only if that pre-login fails. Tapping submit runs the handshake and then
 * submitCode. submitRegister updates the account id on the server and, on success, stores it and
 * opens the login screen.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.PickCountryCallback;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

/**
 * 更换绑定的手机号或邮箱账号
 */

public class BindAccountActivity extends MsgActivity implements TextWatcher {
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
    @BindView(R.id.ll_account_pwd_layout)
    LinearLayout ll_account_pwd_layout;
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    /**
     * These helpers are created in initData and stay null until it has run.
     */
    AccountManager accountManager;
    JumpUtils jumpUtils;
    CheckWifi checkWifi;
    MCountryPager countryPage2;


    /**
     * The new account as last validated by checkNew_account; for mobile accounts it carries the
     * country prefix from countyTv2.
     */
    private String new_account;
    UserInfoForApp userInfo;
    String formatTime;
    boolean isHide_Pwd = true;
    /**
     * The current account as last validated by checkUser; for mobile accounts it is prefixed from
     * countyTv's label.
     */
    private String account_id;
    private String mCountryId;
    private String accountType;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(R.string.bind_account);
        ButterKnife.bind(this);
        // userInfo must already be set here; it is created in initData.
        account_id = userInfo.getAccountId();
        String accountId_notCountry = userInfo.getAccountId_notCountry();
        mCountryId = userInfo.getCountryId();
        countyTv.setText(mCountryId);
        account_et.setText(accountId_notCountry);
        // The current account is display-only, but checkUser still reads and validates this text
        // on every check.
        account_et.setFocusable(false);
        account2_et.setHint(R.string.input_new_phone);
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);
        countyTv2.setText(mCountryId);

        // For email accounts both country labels are emptied, so mCountryId becomes empty on the
        // next validation.
        if (!userInfo.isMobile()) {
            countyTv.setText("");
            countyTv2.setText("");
        }
        account2_et.addTextChangedListener(this);
        code_et.addTextChangedListener(this);
        ActivityUtil.setShadow(this, ll_account_pwd_layout);
        // Runs the watcher once with no Editable, which it ignores, to set the initial button
        // colors and clear-icon visibility from the prefilled fields.
        afterTextChanged(null);
    }

    @OnClick({R.id.code_bt, R.id.phone_iv, R.id.more_iv, R.id.phone2_iv, R.id.more2_iv, R.id.delete_account2_iv, R.id.county_tv, R.id.county2_tv, R.id.round_text})
    public void onClick(View view) {
        // Clicks from phone_iv, more_iv and county_tv are routed here too but match no case, so
        // they do nothing.
        switch (view.getId()) {
            case R.id.round_text:
                String code = code_et.getText().toString();
                // An empty field gives an empty string, so an empty code stops here with a toast
                // before any account validation.
                if (code == null || code.length() == 0) {
                    ToastUtil.showShort(mContext, R.string.input_code, false);
                    return;
                }
                // With isShow true a failed check shows a toast; a passing one refreshes
                // new_account, accountType and mCountryId, which the next lines copy.
                if (!checkNew_account(true)) {
                    return;
                }
                final String submitCountryId = mCountryId;
                final String submitAccount = new_account;
                final String submitType = accountType;
                checkWifi.checkHandshake(new DataCallBack2() {
                    @Override
                    public void init() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The values captured at click time are used, so edits made in between
                        // do not change what is submitted.
                        submitCode(submitCountryId, submitAccount, submitType, code);
                    }

                    @Override
                    public void onError(String message) {
                        ActivityUtil.showMsg(mContext, message, true, R.string.prompt_fail);
                    }
                });

                break;
            case R.id.code_bt:
                // The same validation as submit; it leaves new_account and accountType ready for
                // preSendCode.
                if (!checkNew_account(true)) {
                    return;
                }
                checkWifi.checkHandshake(new DataCallBack2() {
                    @Override
                    public void init() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Unlike submit, the fields are read only when the handshake succeeds, so
                        // they hold whatever the last validation before then wrote.
                        preSendCode(new_account, accountType);
                    }

                    @Override
                    public void onError(String message) {
                        ActivityUtil.showMsg(mContext, message, true, R.string.prompt_fail);
                    }
                });

                break;
            case R.id.delete_account2_iv:
                account2_et.setText("");
                break;
            case R.id.phone2_iv:
            case R.id.county2_tv:
            case R.id.more2_iv:
                // Only the new account's country can be picked. The label becomes "+" plus the
                // country code, but the text watcher is not re-run, so button colors update on the
                // next edit and the new prefix takes effect when checkNew_account next runs.
                MCountryPager.showCountryPicker(this, new PickCountryCallback() {
                    @Override
                    public void onPick(Country country) {
                        countyTv2.setText("+" + country.code);
                    }
                });
                break;
        }
    }

    /**
     * Shows the loading state and probes the new account with a pre-login. A successful pre-login
     * is treated as the account already being registered, so only a toast is shown; a failed one
     * sends the code using the new country label, with code_bt and code_et passed along, and
     * loading then stays until sendCodeOnFinish.
     */
    private void preSendCode(final String accountId, final String accountType) {
        showLoading();
        PreLogin preLogin = new PreLogin(mContext, accountId, accountType, false);
        preLogin.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long userId) {
                ToastUtil.showShort(mContext, R.string.account_exist, false);
                dismissLoading();
            }

            @Override
            public void loginFail(String reason) {
                sendCode(countyTv2.getText().toString(), accountId, accountType, code_bt, code_et);
            }
        });
    }

    /**
     * Ends the loading started in preSendCode, whatever the result code.
     */
    @Override
    public void sendCodeOnFinish(int code) {
        dismissLoading();
    }


    /**
     * Validates the current account first, then the new one, writing new_account, accountType and
     * mCountryId as it goes, so even a failed check can leave them changed. A phone number gets
     * the countyTv2 prefix only after it passes checkPhone; an email is kept as entered. isShow
     * false keeps it silent for the text watcher.
     */
    private boolean checkNew_account(boolean isShow) {
        if (!checkUser(isShow)) {
            return false;
        }
        new_account = account2_et.getText().toString();
        // Replaces the "mobile" or "email" value checkUser set with the stored account type.
        accountType = userInfo.getAccountType();
        mCountryId = countyTv2.getText().toString();
        new_account = userInfo.getAccountId_notCountry(new_account);
        if (userInfo.isMobile()) {
            if (FieldCheckUtils.getInstance().checkPhone(new_account)) {
                new_account = ActivityUtil.getInstance(this).getCountryId(countyTv2.getText().toString()) + new_account;
            } else {
                if (isShow) {
                    ToastUtil.showShort(this, R.string.input_new_phone, false);
                }
                return false;
            }
        } else {
            if (!FieldCheckUtils.getInstance().checkEmail(new_account)) {
                if (isShow) {
                    ToastUtil.showShort(this, R.string.input_new_phone, false);
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Checks the current account against the stored account kind: a valid phone number gets the
     * prefix from countyTv's label and sets accountType to "mobile", a valid email sets "email".
     * account_id is overwritten whether or not the check passes.
     */
    private boolean checkUser(boolean isShow) {
        account_id = account_et.getText().toString();
        accountType = userInfo.getAccountType();
        boolean isPass = true;
        if (userInfo.isMobile()) {
            if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
                accountType = "mobile";
                account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + account_id;
            } else {
                isPass = false;
            }
        } else {
            if (FieldCheckUtils.getInstance().checkEmail(account_id)) {
                accountType = "email";
            } else {
                isPass = false;
            }
        }
        if (!isPass && isShow) {
            ToastUtil.showShort(this, R.string.input_account_number, false);
        }
        return isPass;
    }


    /**
     * On success the stored account id is replaced and the login screen is opened with the new
     * account under the "phone" key. An email address is passed under that key too. The account
     * is the one whose code was checked, not the field's current text.
     */
    @Override
    public void submitRegister() {
        final String new_account = codeAccount;
        //更新账号
        accountManager.update_account_id(new DataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The id is stored only after the server accepts the change; on error nothing is
                // saved and a failure dialog is shown.
                userInfo.saveAccountId(new_account);
                Bundle bundle = new Bundle();
                bundle.putString("phone", new_account);
                jumpUtils.startActivityClear(LoginActivity.class, bundle);
            }

            @Override
            public void onError(String message) {
                ActivityUtil.showMsg(mContext, message, true, R.string.prompt_fail);
            }
        }, new_account);
    }

    @Override
    public void submitError(String error) {
        ActivityUtil.showMsg(mContext, error, true, R.string.prompt_fail);
    }

    /**
     * Only the country id is kept and the account argument is ignored; checkNew_account overwrites
     * mCountryId from countyTv2 on its next run.
     */
    @Override
    public void receiveMsg(String countryId, String account) {
        mCountryId = countryId;
    }

    /**
     * Creates the helpers that initView and the click handlers rely on, and sets mContext to this
     * activity.
     */
    @Override
    public void initData() {
        super.initData();
        accountManager = new AccountManager(this);
        jumpUtils = new JumpUtils(this);
        userInfo = new UserInfoForApp(this);

        mContext = this;

        // Its listener writes the label in the same "+code" form as the picker in onClick.
        countryPage2 = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                LogUtil.e("国家编号", code);
                countyTv2.setText("+" + code);
            }
        });
        checkWifi = new CheckWifi(mContext);
    }

    /**
     * Signs the timestamp, session key, service code, the fixed action name, accountType and the
     * new account, joined in that order, with HMAC-MD5 keyed by the service secret. The timestamp
     * is also kept in formatTime so the same value can be read after the call; changing the order
     * or any piece changes the result.
     */
    private String getAuth(ServiceCodeBean serviceCode, SessionKeyBean sessionBean, String new_account) {
        formatTime = TimeUtils.formatTime();
        String formatStr = formatTime + sessionBean.getKey() + serviceCode.getService_code()
                + "update_account_id" + accountType + new_account;
        return AuthUtils.HMAC_MD5(formatStr, serviceCode.getSecret());
    }

    /**
     * 输入框改变事件监听器
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Empty, as every state change is recomputed in afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // sum counts the two conditions for submitting, a valid new account and a non-empty code,
        // so it ends at 0, 1 or 2. The submit button only changes color; its click handler
        // validates again.
        int sum = 0;
        String account = account2_et.getText().toString();
        if (checkNew_account(false)) {
            sum++;
            // The pressed background is applied only while code_bt is clickable; otherwise its
            // current background is left as it is.
            if (code_bt.isClickable()) {
                code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_press));
            }
        } else {
            code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_normal));
        }
        if (TextUtils.isEmpty(account)) {
            // INVISIBLE keeps the clear icon's layout space, so the field does not shift as text
            // appears.
            delete_account2_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_account2_iv.setVisibility(View.VISIBLE);
        }
        String code = code_et.getText().toString();
        if (!TextUtils.isEmpty(code)) {
            sum++;
        }
        // 新账号有效且已填验证码时才可提交
        if (sum == 2) {
            logo_iv.setImageResource(R.mipmap.icon_login_yes);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
        } else {
            logo_iv.setImageResource(R.mipmap.icon_login_no);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to onPickCountryCallback after the superclass has handled it.
        onPickCountryCallback(requestCode, resultCode, data);
    }
}
