/*
 * Lets the user bind or change the account's phone number. initData creates the helpers, and
 * initView binds the views and fills both number fields from the stored phone; initView reads
 * userInfo, so initData must run first. Every edit re-runs afterTextChanged, which validates the
 * new number through checkNew_account and restyles the buttons. The code button goes from
 * checkNew_account to a network handshake to preSendCode, which sends a code only if the new
 * number cannot log in. The submit button sends the code through submitCode, and the base class's
 * submitRegister callback then updates the stored mobile and logs out.
 */
package com.lanmerix.soft.route_new.my;

import android.annotation.SuppressLint;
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

import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.PickCountryCallback;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

/**
 * One TextWatcher instance serves all three edit fields, so afterTextChanged cannot tell which
 * field changed and recomputes all the UI state each time.
 */
public class ModityPhoneActivity extends MsgActivity implements TextWatcher {
    @BindView(R.id.code_bt)
    TextView code_bt;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.account_et)
    EditText account_et;//现在的
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.more_iv)
    ImageView moreIv;

    @BindView(R.id.phone2_iv)
    ImageView phone2_iv;
    @BindView(R.id.county2_tv)
    TextView countyTv2;
    @BindView(R.id.more2_iv)
    ImageView moreIv2;
    @BindView(R.id.account2_et)
    EditText account2_et;//新的
    @BindView(R.id.delete_account2_iv)
    ImageView delete_account2_iv;
    @BindView(R.id.delete_account_iv)
    ImageView delete_account_iv;

    /**
     * 底下的自定义控件
     */
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;

    private String account_id;
    /**
     * Set only by checkNew_account, always to "mobile", and passed along with new_account to the
     * login check and the code requests.
     */
    private String accountType;
    private String mCountryId;
    /**
     * After a successful checkNew_account, this holds the country id followed by the new number.
     * It is rewritten on every keystroke, so the click handlers copy it into final locals before
     * starting async work.
     */
    private String new_account;
    Activity mActivity;

    /**
     * The listener writes the picked code into countyTv2 with a leading "+", the same format the
     * picker in onClick uses.
     */
    MCountryPager countryPage2;

    JumpUtils jumpUtils;
    UserInfoForApp userInfo;
    AccountManager accountManager;

    CheckWifi checkWifi;

    @Override
    public void initData() {
        super.initData();
        mActivity = this;
        accountManager = new AccountManager(ModityPhoneActivity.this);
        jumpUtils = new JumpUtils(ModityPhoneActivity.this);
        userInfo = new UserInfoForApp(this);

        // The async callbacks below show their toasts through mContext, so it is assigned here
        // before any click can happen.
        mContext = ModityPhoneActivity.this;

        //选择国家的
        countryPage2 = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String code) {
                //code 是国家编码
                LogUtil.e("国家编号", code);
                countyTv2.setText("+" + code);
            }
        });

        checkWifi = new CheckWifi(mContext);
    }

    //初始化标题
    @Override
    public void initView() {
        super.initView();

        setTitle(getResources().getString(R.string.bind_phone));

        // Bound fields stay null until this call, so no view may be touched above it.
        ButterKnife.bind(this);

        //初始化信息(是否绑定手机)
        String accountIdByPwd = userInfo.getPhone();
        // The country id is taken from the stored phone and shown as the new number's starting
        // country.
        mCountryId = userInfo.getCountryId(accountIdByPwd);

        countyTv2.setText(mCountryId);
        // This is the stored phone without its country part. Empty means no phone is bound yet,
        // which selects the "bind" title instead of the "modify" title.
        String accountId = userInfo.getAccountId_notCountry(accountIdByPwd);
        if (TextUtils.isEmpty(accountId)) {
            setTitle(getResources().getString(R.string.bind_phone));
        } else {
            setTitle(getResources().getString(R.string.modigy_phone));
        }
        account_et.setText(accountId);
        // The new-number field starts as a copy of the current number, so the user edits it rather
        // than typing from scratch.
        account2_et.setText(accountId);
        account_et.setFocusable(false);
        account_et.setHint("");
        account2_et.setHint(R.string.input_phone_number);
        account2_et.setInputType(InputType.TYPE_CLASS_TEXT);

        //监听编辑框
        account_et.addTextChangedListener(this);
        account2_et.addTextChangedListener(this);
        code_et.addTextChangedListener(this);

        // The Editable argument is never read, so passing null is fine. The call sets the initial
        // icon visibility and button styles before the user types anything.
        afterTextChanged(null);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_modity_phone;
    }

    @Override
    public void receiveMsg(String string, String msg) {

    }

    @OnClick({R.id.phone_iv, R.id.county_tv, R.id.more_iv, R.id.code_bt, R.id.phone2_iv, R.id.county2_tv, R.id.more2_iv, R.id.delete_account2_iv, R.id.round_text})
    public void onClick(android.view.View view) {
        switch (view.getId()) {
            // All three views open the country picker. The chosen code lands in countyTv2, which
            // checkNew_account reads when it builds the prefixed number.
            case R.id.more2_iv:
            case R.id.phone2_iv:
            case R.id.county2_tv: {
                MCountryPager.showCountryPicker(ModityPhoneActivity.this, new PickCountryCallback() {
                    @Override
                    public void onPick(Country country) {
                        countyTv2.setText("+" + country.code);
                    }
                });
                break;
            }
            case R.id.code_bt: {
                // Validation is redone here with toasts enabled, so an invalid number shows a
                // message and no request is made.
                if (!checkNew_account(true)) return;
                final String sendAccount = new_account;
                final String sendType = accountType;
                // The handshake must succeed before any code request; on failure its error text is
                // shown as a toast.
                checkWifi.checkHandshake(new DataCallBack2() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.showShort(mContext, error,false);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Uses the number validated at click time, so edits made during the
                        // handshake do not change the number that is checked.
                        preSendCode(sendAccount, sendType);
                    }

                    @Override
                    public void init() {
                    }
                });

                break;
            }
            case R.id.delete_account2_iv: {
                account2_et.setText("");
                break;
            }
            case R.id.round_text: {

                String code = code_et.getText().toString();
                // toString never returns null, so in practice only an empty code field is rejected
                // here.
                if (code == null || code.length() == 0) {
                    ToastUtil.showShort(mActivity, R.string.input_code,false);
                    return;
                }

                if (!checkNew_account(true)) return;
                final String submitAccount = new_account;
                final String submitType = accountType;
                // The loading indicator is dismissed in both handshake callbacks, so it cannot
                // stay on screen after either outcome.
                showLoading();
                checkWifi.checkHandshake(new DataCallBack2() {
                    @Override
                    public void onError(String error) {
                        ToastUtil.showShort(mContext, error,false);
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // submitCode2 takes the country from submitAccount's prefix and does not
                        // read the first argument.
                        submitCode(mCountryId, submitAccount, submitType, code);
                        dismissLoading();

                    }

                    @Override
                    public void init() {
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /*
     *新号码是否存在
     * 不存在新号码的话,才能进行发送验证码
     * 存在的话，都显示 “该号码已存在”
     * */
    private void preSendCode(final String account_id, final String accountType2) {
        showLoading();
        new PreLogin(mContext, account_id, accountType2, false).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long uid) {
                // Loading is dismissed only on this branch. On the other branch it stays up until
                // sendCodeOnFinish runs.
                ToastUtil.showShort(mContext, R.string.account_exist,false);
                dismissLoading();
            }

            @Override
            public void loginFail(String error) {
                // account_id already carries the country prefix added in checkNew_account.
                sendCode(countyTv2.getText().toString(),
                        account_id, accountType2, code_bt, code_et);
            }
        });

    }

    @Override
    public void sendCodeOnFinish(int sendState) {
        dismissLoading();
    }

    @Override
    public void submitRegister() {
        // codeAccount is the base class's record of the number the code was submitted for. It is
        // captured here because new_account keeps changing with edits.
        final String new_account = codeAccount;
        /*
         * 短信已经发送 and 提交成功
         * 手机已经修改为 new_account
         * */
        //这里要请求一下是否成功登录
        showLoading();
        // Logs in again with the stored account id and type to confirm the session before updating
        // the server record.
        new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType(), false).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long uid) {
                AccountManager accountManager = new AccountManager(mActivity);
                // Asks the server to set the phone field to the new number. The local copies are
                // changed only in onSuccess, so a failed update leaves the saved phone as it was.
                accountManager.updateData(new DataCallBack() {
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        ActivityUtil.showMsg(mContext, error, true, R.string.prompt_fail);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        ToastUtil.showShort(mActivity, R.string.modify_success,false);
                        userInfo.savePhone( new_account);//保存当前账号id
                        BaseApplication.getInstance().getLoginBean().setMobile(new_account);

                        Intent intent = new Intent();
                        intent.putExtra("data", new_account);
                        // Hands the new number back to the caller under "data" with result code 1.
                        mActivity.setResult(1, intent);

                        // Sends the user to LoginActivity through logout, then closes this screen.
                        ActivityUtil.getInstance(mContext).logout(LoginActivity.class,true);
                        mActivity.finish();
                    }
                }, R.string.phone, new_account);
            }

            @Override
            public void loginFail(String error) {
                ActivityUtil.showMsg(mContext, error, true, R.string.prompt_fail);
                dismissLoading();
            }
        });

    }

    @Override
    public void submitError(String string) {
        ToastUtil.showLong(mContext, string,true);
    }

    /**
     * 检验new用户名
     */
    @SuppressLint("NewApi")
    private boolean checkNew_account(boolean isToast) {
        // checkUser always returns true, so this line never stops the method.
        if (!checkUser(isToast)) return false;

        new_account = account2_et.getText().toString();
        accountType = "mobile";
        new_account = userInfo.getAccountId_notCountry(new_account);
        if (FieldCheckUtils.getInstance().checkPhone(new_account)) {
            //电话验证
            new_account = ActivityUtil.getInstance(this).getCountryId(countyTv2.getText().toString()) + new_account;
            return true;
        }
        if (isToast) {
            ToastUtil.showShort(mActivity, R.string.input_phone_number,false);
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String editAcount1 = account_et.getText().toString();
        String editAcount2 = account2_et.getText().toString();
        // This starts true because checkUser always returns true. It becomes false below only if
        // the new number fails validation.
        boolean isCheckUser = checkUser(false);

        if (TextUtils.isEmpty(editAcount1)) {
            delete_account_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_account_iv.setVisibility(View.VISIBLE);
        }

        if (!checkNew_account(false)) {
            isCheckUser = false;
            code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_normal));
        } else {
            // The pressed background is applied only while code_bt is clickable; otherwise its
            // current background is left unchanged.
            if (code_bt.isClickable()) {
                code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_press));
            }
        }

        if (TextUtils.isEmpty(editAcount2)) {
            delete_account2_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_account2_iv.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(code_et.getText().toString()) && isCheckUser) {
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
        // Forwards every result to the base class's country-picker handling, with no filtering by
        // request code.
        onPickCountryCallback(requestCode, resultCode, data);
    }

    /**
     * Accepts every user unconditionally.
     */
    private boolean checkUser(boolean isToast) {
        return true;
    }
}
