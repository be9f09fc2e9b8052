/*
 * Runs the forgotten-password screen: the user types a phone number or email, requests a
 * verification code, then enters the code and a new password and submits. Every edit runs
 * afterTextChanged, which re-runs checkUser and updates the icons and button colours. The code
 * button goes through checkUser, a PreLogin check and then the inherited sendCode. The submit
 * button goes through checkUserpwd, a PreLogin check with its flag true and the inherited
 * submitCode, and the password update itself is started by the submitRegister override. The fields
 * account_id, accountType, mCountryId and mPwd are shared state: the checks rewrite them and the
 * later network steps read them.
 */
package com.lanmerix.soft.route_new.my;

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

import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.PickCountryCallback;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.UpdateUserPassword;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.disposables.Disposable;

/**
 * 找回密码界面
 */
public class FindBackPwdActivity extends MsgActivity implements TextWatcher {


    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.code_bt)
    TextView code_bt;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.delete_Pwd_iv)
    ImageView delete_Pwd_iv;
    @BindView(R.id.delete_account_iv)
    ImageView delete_account_iv;
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    CheckWifi checkWifi;
    UserInfoForApp userInfo;
    MCountryPager countryPage;
    AccountManager accountManager;
    /**
     * Holds "mobile", "email" or empty. initData seeds it from userInfo, and checkUser resets it
     * to empty and then sets it from the current input. It is passed to PreLogin, sendCode,
     * submitCode and UpdateUserPassword.
     */
    String accountType = "";
    /**
     * True while the password is masked; tapping disPwd_iv flips it and swaps the input type and
     * icon to match.
     */
    boolean isHide = true;
    /**
     * The account sent to the server; for a phone number checkUser prefixes the result of
     * getCountryId on the country label.
     */
    private String account_id;
    /**
     * Country label text as last read by checkUser, or the id given to receiveMsg; passed to
     * submitCode.
     */
    private String mCountryId;
    /**
     * After checkUserpwd succeeds, this holds the HMAC-MD5 digest of the new password rather than
     * the typed text, and updatePwd sends it.
     */
    private String mPwd;
    private String account_type;
    private Disposable disposable;

    @Override
    public int initLayout() {
        return R.layout.activity_findback_pwd;
    }


    @Override
    public void initView() {
        // Binding must happen before any view is used below, or the @BindView fields are still
        // null.
        ButterKnife.bind(this);
        setTitle(R.string.find_back);

        // userInfo is created in initData, so this method depends on initData having already run.
        account_id = userInfo.getAccountId();
        String accountId = userInfo.getAccountId_notCountry();
        account_et.setText(accountId);
        mCountryId = userInfo.getCountryId();
        countyTv.setText(mCountryId);
        //设置监听
        account_et.addTextChangedListener(this);
        pwd_et.addTextChangedListener(this);
        code_et.addTextChangedListener(this);
        pwd_et.setHint(R.string.input_new_pwd);

        // Runs the watcher once by hand so the icons and colours match the prefilled account
        // before any typing; the Editable argument is never read, so null is fine.
        afterTextChanged(null);
    }

    @Override
    public void initData() {
        userInfo = new UserInfoForApp(this);
        accountManager = new AccountManager(this);
        accountType = userInfo.getAccountType();
        mContext = this;
        checkWifi = new CheckWifi(this);
        //现在区号编码
        countryPage = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String CountryCode) {
                LogUtil.e("国家编号", CountryCode);
                countyTv.setText("+" + CountryCode);
            }
        });
    }

    /***
     * 信息核对
     */
    private boolean checkUserpwd() {
        // Validating the account first also fills account_id and accountType; the method returns
        // false with a toast at the first failure.
        if (!checkUser(true)) {
            return false;
        }
        // The password is checked for empty and then replaced by an HMAC-MD5 digest keyed with a
        // fixed string, so mPwd no longer holds plain text once this returns true.
        mPwd = pwd_et.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(this, R.string.input_pwd, false);
            return false;
        }
        //hmac加密
        mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");
        return true;
    }

    /**
     * Classifies the typed account as mobile or email. It rewrites account_id, accountType and
     * mCountryId even when isTip is false, and because afterTextChanged calls it on every edit,
     * these fields follow the latest input. It returns false when neither check passes and shows a
     * toast only if isTip is true.
     */
    private boolean checkUser(boolean isTip) {
        accountType = "";
        account_id = account_et.getText().toString();
        mCountryId = countyTv.getText().toString();
        boolean isConfirmSuchAccountMethod = false;
        //判断账号是否正确，必须是邮箱或无区号手机号
        if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
            accountType = "mobile";
            // Phone numbers are typed without a country code, so the code derived from the label
            // is prepended; emails are kept as typed.
            account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + account_id;
            isConfirmSuchAccountMethod = true;
        } else if (FieldCheckUtils.getInstance().checkEmail(account_id)) {
            accountType = "email";
            isConfirmSuchAccountMethod = true;
        }
        if (!isConfirmSuchAccountMethod && isTip) {
            ToastUtil.showShort(this, R.string.input_account_number, false);
        }
        return isConfirmSuchAccountMethod;
    }

    /**
     * Base-class hook; here it only starts the password update.
     */
    @Override
    public void submitRegister() {
        updatePwd();
    }

    /**
     * Runs a PreLogin check on the account and submits the typed verification code through the
     * inherited submitCode only if that check succeeds. The account is copied into a final local,
     * so the callback uses the value from submit time even if later edits rewrite account_id.
     */
    private void preUpdatePwd() {
        final String account = account_id;
        Login login = new PreLogin(this, account, accountType,true);
        showLoading();
        login.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long retCode) {
                String code = code_et.getText().toString();
                submitCode(mCountryId, account, accountType, code);
                // Loading is hidden after submitCode returns; on failure the message is shown in a
                // dialog instead.
                dismissLoading();
            }

            @Override
            public void loginFail(String msg) {
                dismissLoading();
                ActivityUtil.showMsg(mContext, msg, true, R.string.prompt_fail);
            }
        });

    }

    /**
     * Sends codeAccount, accountType and the hashed mPwd through UpdateUserPassword; check()
     * starts the request and the callback handles both outcomes.
     */
    private void updatePwd() {
        showLoading();
        UpdateUserPassword mUpdateUserPassword = new UpdateUserPassword(mContext, new DataCallBack() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ActivityUtil.showMsg(mContext, msg, true, R.string.prompt_fail);
            }

            @Override
            public void onSuccess(Object obj) {
                //隐藏对话框
                dismissLoading();
                LogUtil.e("ForgetPwd", obj.toString());
                final int modify_success = R.string.modify_success_password;
                ToastUtil.showShort(FindBackPwdActivity.this, modify_success, false);
                // On success the login screen opens with the back stack cleared, and the saved
                // password is then emptied.
                JumpUtils jumpUtils = new JumpUtils(FindBackPwdActivity.this);
                jumpUtils.startActivityClear(LoginActivity.class);
                userInfo.savePwd("");
            }
        }, codeAccount, accountType, mPwd);
        mUpdateUserPassword.check();
    }

    @Override
    public void submitError(String s) {

    }

    @Override
    public void receiveMsg(String countryId, String msg) {
        // Only the country id is kept; msg is ignored.
        mCountryId = countryId;
    }

    /**
     * One handler for every clickable view; the binding class forwards each click here.
     */
    @OnClick({R.id.more_iv, R.id.code_bt, R.id.county_tv, R.id.delete_account_iv, R.id.phone_iv, R.id.disPwd_iv, R.id.delete_Pwd_iv,
            R.id.round_text})
    public void onClick(View view) {
        switch (view.getId()) {
            // These three views open the same country picker, which writes "+code" into the label.
            case R.id.more_iv:
            case R.id.phone_iv:
            case R.id.county_tv:
                //国家选择
                MCountryPager.showCountryPicker(this, new PickCountryCallback() {
                    @Override
                    public void onPick(Country country) {
                        countyTv.setText("+" + country.code);
                    }
                });
                break;
            case R.id.delete_account_iv:
                account_et.setText("");
                break;
            case R.id.disPwd_iv:
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.undisplay);
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.display);
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(pwd_et, 0);
                break;
            case R.id.delete_Pwd_iv:
                pwd_et.setText("");
                break;
            case R.id.round_text:
                // The submit button is never disabled, only recoloured, so the checks are repeated
                // here. The account and password are checked first, then the code, and only then
                // does the network step run.
                if (!checkUserpwd()) {
                    return;
                }
                if (TextUtils.isEmpty(code_et.getText().toString())) {
                    ToastUtil.showShort(this, R.string.input_code, false);
                    return;
                }
                preUpdatePwd();
                break;
            case R.id.code_bt:
                // checkUser also refreshes account_id and accountType, which preSendCode then
                // uses.
                if (!checkUser(true)) {
                    return;
                }
                preSendCode(account_id, accountType);
                break;
        }
    }

    /**
     * Checks the account with PreLogin (flag false) and, on success, calls the inherited sendCode
     * with the label's country, accountId, code_bt and code_et. The loading indicator stays up
     * until sendCodeOnFinish or loginFail hides it.
     */
    private void preSendCode(final String accountId, final String accountType) {
        showLoading();
        Login login = new PreLogin(this, account_id, accountType,false);
        login.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long retCode) {
                sendCode(countyTv.getText().toString(), accountId, accountType, code_bt, code_et);
            }

            @Override
            public void loginFail(String msg) {
                dismissLoading();
                ActivityUtil.showMsg(FindBackPwdActivity.this, msg, true, R.string.prompt_fail);
            }
        });
    }

    @Override
    public void sendCodeOnFinish(int remain) {
        dismissLoading();
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Recomputes the screen state from the three fields on each edit. canClick starts true and is
     * cleared by an invalid account, an empty code or an empty password. It only chooses the logo
     * and the submit button colour.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        String account = account_et.getText().toString();
        String pwd = pwd_et.getText().toString();
        boolean canClick = true;
        if (checkUser(false)) {
            // The pressed background is applied only while code_bt is clickable; otherwise it
            // keeps its current look.
            if (code_bt.isClickable()) {
                code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_press));
            }
        } else {
            code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_normal));
            canClick = false;
        }
        if (TextUtils.isEmpty(account)) {
            delete_account_iv.setVisibility(View.INVISIBLE);
            countyTv.setVisibility(View.VISIBLE);
        } else {
            delete_account_iv.setVisibility(View.VISIBLE);
            //验证如果是邮箱
            if (FieldCheckUtils.getInstance().checkEmail(account)) {
                countyTv.setVisibility(View.GONE);
            } else {
                countyTv.setVisibility(View.VISIBLE);
            }
        }
        if (TextUtils.isEmpty(code_et.getText().toString())) {
            canClick = false;
        }
        if (TextUtils.isEmpty(pwd)) {
            delete_Pwd_iv.setVisibility(View.INVISIBLE);
            disPwd_iv.setVisibility(View.INVISIBLE);
            canClick = false;
        } else {
            delete_Pwd_iv.setVisibility(View.VISIBLE);
            disPwd_iv.setVisibility(View.VISIBLE);
        }
        if (canClick) {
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

        // After the default handling, the result is passed on to the inherited
        // onPickCountryCallback.
        onPickCountryCallback(requestCode, resultCode, data);

    }
}
