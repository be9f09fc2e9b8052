/*
 * Runs the account registration screen. The user can register with a phone number, which gets a
 * country-code prefix, or with an e-mail address. A text watcher and two checkbox listeners re-run
 * afterTextChanged on every change, which re-validates the form and restyles the code button, the
 * icons and the submit button. Asking for a code first tries PreLogin, so an account that already
 * logs in gets a message and no code is sent. Submitting hands the code to the inherited
 * submitCode. submitRegister then checks the router handshake, or a Wi-Fi check, before
 * RegisterPhone or RegisterEmail runs with the hashed password.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.MCountryPager;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.my.register.RegisterEmail;
import com.lanmerix.soft.route_new.my.register.RegisterPhone;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.web.WebActivity;

/**
 * 注册界面
 */
public class RegisterActivity extends MsgActivity implements TextWatcher {

    MCountryPager countryPage;
    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.code_et)
    EditText code_et;
    @BindView(R.id.code_bt)
    TextView code_bt;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.county_tv)
    TextView countyTv;
    @BindView(R.id.more_iv)
    ImageView moreIv;
    @BindView(R.id.delete_account_iv)
    ImageView delete_account_iv;
    @BindView(R.id.delete_Pwd_iv)
    ImageView delete_Pwd_iv;
    @BindView(R.id.round_text)
    RoundTextView round_text;
    @BindView(R.id.phone_iv)
    ImageView phone_iv;
    @BindView(R.id.ll_account_pwd_layout)
    LinearLayout ll_account_pwd_layout;
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;//显示密码

    /**
     * After checkUserpwd runs, this holds the HMAC-MD5 digest of the typed password, not the plain
     * text. register() sends this digest.
     */
    private String mPwd;
    /**
     * Passed to submitCode. It is replaced whenever receiveMsg is called.
     */
    private String mCountryId;
    /**
     * Set by checkUser to "mobile" or "email". An input that matches neither keeps the previous
     * value.
     */
    String accountType = "";
    /**
     * For phone numbers this holds the country prefix joined to the typed number. checkUser
     * rewrites it on every keystroke.
     */
    private String account_id;

    AccountManager accountManager;

    @Override
    public int initLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.regitst);

        //默认获取国家编码
        mCountryId = countyTv.getText().toString();

        account_et.addTextChangedListener(this);
        pwd_et.addTextChangedListener(this);
        code_et.addTextChangedListener(this);
        // mCountryId was read from the label before this line replaces the label with the stored
        // country code, so it holds the layout's initial text.
        countyTv.setText(UserInfoForApp.getParam(this, "country_id", "+86"));

        // The Editable argument is never read, so passing null only re-runs the form validation
        // when a box is toggled.
        reader_protocal_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                afterTextChanged(null);
            }
        });
        receiveNotifyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                afterTextChanged(null);
            }
        });

        ActivityUtil.setShadow(this, ll_account_pwd_layout);
        ActivityUtil.setShadow(this, round_text);

        // Sets the initial enabled or disabled look before the user types anything.
        afterTextChanged(null);
    }

    @BindView(R.id.reader_protocal_cb)
    CheckBox reader_protocal_cb;
    @BindView(R.id.receive_notify_cb)
    CheckBox receiveNotifyCb;
    @BindView(R.id.reader_protocal_tv)
    TextView reader_protocal_tv;

    @Override
    public void initData() {
        mContext = this;
        accountManager = new AccountManager(this);
        countryPage = new MCountryPager(new MCountryPager.CountryCodeListener() {
            @Override
            public void itemCode(String mMccCode) {
                LogUtil.e("国家编号", mMccCode);
                // Both this listener and the picker in onClick write the code with a leading "+".
                countyTv.setText("+" + mMccCode);
            }
        });
    }

    @OnClick({R.id.county_tv, R.id.more_iv, R.id.phone_iv, R.id.disPwd_iv,
            R.id.reader_protocal_tv, R.id.round_text, R.id.code_bt, R.id.delete_Pwd_iv, R.id.delete_account_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            //显示密码
            case R.id.disPwd_iv:
                // isHide starts true, so the first tap shows the password and the next tap hides
                // it again.
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.undisplay);
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.display);
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type resets the cursor, so the cursor is put back at position
                // 0.
                ActivityUtil.getInstance(this).setCursorPosition(pwd_et, 0);
                break;
            //获取验证码
            case R.id.code_bt:
                // checkUser fills account_id and accountType before they are passed on.
                if (!checkUser(true)) return;
                preSendCode(account_id, accountType);
                break;
            //选择地区
            case R.id.more_iv:
            case R.id.county_tv:
            case R.id.phone_iv:
                // All three views open the same picker, and the chosen code replaces the label
                // text that checkUser and sendCode read.
                MCountryPager.showCountryPicker(this, new PickCountryCallback() {
                    @Override
                    public void onPick(Country country) {
                        countyTv.setText("+" + country.code);
                    }
                });
                break;
            //清除密码
            case R.id.delete_Pwd_iv:
                pwd_et.setText("");
                break;
            //清除账号
            case R.id.delete_account_iv:
                account_et.setText("");
                break;
            //注册协议
            case R.id.reader_protocal_tv:
                Bundle bundle = new Bundle();
                bundle.putString("url", " https://www.router-vendor.example/en_us/about/Privacy.html");
                bundle.putString("toolBarStyle", "middlelittle");
                bundle.putBoolean("DisplayHomeAsUpEnabled", true);
                new JumpUtils(this).startActivity(WebActivity.class, bundle);
                break;
            //注册
            case R.id.round_text:
                // checkUserpwd also validates the account, so account_id, accountType and mPwd are
                // all fresh here.
                if (!checkUserpwd()) return;
                String code = code_et.getText().toString();
                if (code == null || code.length() == 0) {
                    ToastUtil.showShort(this, R.string.input_code, false);
                    return;
                }
                //阅读注册协议
                if (!reader_protocal_cb.isChecked()) {
                    // Both checkboxes must be ticked before submitCode is called. register()
                    // checks them again.
                    ToastUtil.showShort(this, R.string.agree, false);
                    return;
                }
                //接收广告、促销
                if (!receiveNotifyCb.isChecked()) {
                    ToastUtil.showShort(this, R.string.agree, false);
                    return;
                }

                // Submission goes through the inherited submitCode; submitRegister and submitError
                // are its overridden outcomes.
                submitCode(mCountryId, account_id, accountType, code);
                break;
            default:
        }
    }

    /**
     * 发送之前的检测
     *
     * @param account_id  账号
     * @param accountType 帐号类型
     */
    private void preSendCode(String account_id, final String accountType) {
        // On success the loading view is dismissed here. On failure it stays until
        // sendCodeOnFinish.
        showLoading();
        new PreLogin(mContext, account_id, accountType, false).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long routeId) {
                //能直接登录上说明该用户已存在
                ToastUtil.showShort(mContext, R.string.account_exist, false);
                // A successful login means the account already exists, so no code is sent.
                dismissLoading();
            }

            @Override
            public void loginFail(String flag) {
                // Any login failure, whatever its flag, is treated as a new account, and a code is
                // sent for the current country label.
                sendCode(countyTv.getText().toString(), account_id, accountType, code_bt, code_et);
            }
        });

    }

    @Override
    public void sendCodeOnFinish(int unSubmit) {
        dismissLoading();
    }

    /**
     * 检测密码
     *
     * @return 账号和密码是否有效
     */
    private boolean checkUserpwd() {
        boolean result = true;
        //账户检测
        if (!checkUser(true)) return false;
        //密码检测
        mPwd = pwd_et.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(this, R.string.input_pwd, false);
            result = false;
        }
        //HMAC-MD5加密
        mPwd = AuthUtils.HMAC_MD5(mPwd, "service_tag");
        // The empty check above only sets result. The value is hashed with the fixed key either
        // way, and the boolean decides whether the caller goes on.
        return result;
    }

    /**
     * 用户检测
     */
    private boolean checkUser(boolean canShowError) {
        boolean result = true;
        account_id = account_et.getText().toString();

        if (FieldCheckUtils.getInstance().checkPhone(account_id)) {
            accountType = "mobile";
            // Example: for a phone input, the stored id is whatever getCountryId returns for the
            // label text, such as "+86", followed by the typed digits. E-mail ids are used
            // unchanged.
            account_id = ActivityUtil.getInstance(this).getCountryId(countyTv.getText().toString()) + account_id;
        } else if (FieldCheckUtils.getInstance().checkEmail(account_id)) {
            accountType = "email";
        } else {
            // With canShowError false, as from afterTextChanged, an invalid account only returns
            // false, with no toast.
            result = false;
        }
        //账号
        if (!result && canShowError) {
            ToastUtil.showShort(this, R.string.input_account_number, false);
        }
        return result;
    }


    @Override
    public void submitRegister() {
        //判断是否和路由器握手成功
        if (CheckHandshake.isbHandshake(mContext)) {
            // Registration runs at once after a handshake. Otherwise it waits for a successful
            // Wi-Fi check.
            register();
        } else {
            CheckWifi checkWifi = new CheckWifi(mContext);
            checkWifi.setDataCallBack(new DataCallBack2() {
                @Override
                public void onError(String error) {
                    ToastUtil.showShort(RegisterActivity.this, mContext.getString(R.string.isConnectRoute) + error, false);
                }

                @Override
                public void onSuccess(Object result) {
                    register();
                }

                @Override
                public void init() {
                }
            });
            // The check type -1 and the callback are set before check() runs.
            checkWifi.setCheckType(-1);
            checkWifi.check();
        }
    }

    @Override
    public void submitError(String error) {
        ToastUtil.showLong(mContext, error, true);
    }

    private void register() {
        // The checkbox states are checked again here because this path can run after the Wi-Fi
        // check.
        if (!reader_protocal_cb.isChecked() || !receiveNotifyCb.isChecked()) {
            ToastUtil.showShort(RegisterActivity.this, R.string.agree, false);
            return;
        }
        // The id comes from the inherited codeAccount field, not from this class's account_id.
        String account_id = codeAccount;
        // Any accountType that does not start with "mobile", "email" included, goes to
        // RegisterEmail.
        if (accountType.toLowerCase().startsWith("mobile")) {
            new RegisterPhone(RegisterActivity.this, account_id, mPwd).regist(null);
        } else {
            new RegisterEmail(RegisterActivity.this, account_id, mPwd).regist(null);
        }
    }

    @Override
    public void receiveMsg(String type, String msg) {
        // The type argument becomes the country id that the next submitCode call sends.
        this.mCountryId = type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * true means the password field masks its text.
     */
    boolean isHide = true;

    @Override
    public void afterTextChanged(Editable s) {
        String accountStr = account_et.getText().toString();
        String pwdStr = pwd_et.getText().toString();
        boolean isregiste = true;
        // 验证邮箱或者手机号
        if (!checkUser(false)) {
            // Runs on every text change with errors suppressed, and as a side effect keeps
            // account_id and accountType in step with the input.
            code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_normal));
            isregiste = false;
        } else {
            // The pressed background is set only while the button is clickable, so a button that
            // has been made unclickable keeps its current background.
            if (code_bt.isClickable()) {
                code_bt.setBackground(getResources().getDrawable(R.drawable.bg_identify_code_press));
            }
        }

        if (TextUtils.isEmpty(accountStr)) {
            delete_account_iv.setVisibility(View.INVISIBLE);
            countyTv.setVisibility(View.VISIBLE);
        } else {
            delete_account_iv.setVisibility(View.VISIBLE);
            //判断为邮箱则隐藏国家区号
            if (FieldCheckUtils.getInstance().checkEmail(accountStr)) {
                // E-mail addresses hide the country label, and phone-like or partial input shows
                // it.
                countyTv.setVisibility(View.GONE);
            } else {
                countyTv.setVisibility(View.VISIBLE);
            }
        }

        // An empty password hides the clear and show-password icons and marks the form as not
        // ready.
        if (TextUtils.isEmpty(pwdStr)) {
            delete_Pwd_iv.setVisibility(View.INVISIBLE);
            disPwd_iv.setVisibility(View.INVISIBLE);
            isregiste = false;
        } else {
            delete_Pwd_iv.setVisibility(View.VISIBLE);
            disPwd_iv.setVisibility(View.VISIBLE);
        }


        //验证码
        if (TextUtils.isEmpty(code_et.getText().toString())) {
            isregiste = false;
        }
        //阅读注册协议
        if (!reader_protocal_cb.isChecked()) {
            reader_protocal_cb.setTextColor(getResources().getColor(R.color.text_default3));
            isregiste = false;
        } else {
            reader_protocal_cb.setTextColor(getResources().getColor(R.color.text_default));
        }
        //接收广告、促销
        if (!receiveNotifyCb.isChecked()) {
            receiveNotifyCb.setTextColor(getResources().getColor(R.color.text_default3));
            isregiste = false;
        } else {
            receiveNotifyCb.setTextColor(getResources().getColor(R.color.text_default));
        }
        // The button is only restyled here. The click handler still runs its own checks when the
        // form is not ready.
        if (isregiste) {
            logo_iv.setImageResource(R.mipmap.icon_login_yes);
            round_text.setBgColor(getResources().getColor(R.color.colorPrimary2));
        } else {
            logo_iv.setImageResource(R.mipmap.icon_login_no);
            round_text.setBgColor(getResources().getColor(R.color.colorPrimary3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the inherited onPickCountryCallback after the superclass has
        // handled them.
        onPickCountryCallback(requestCode, resultCode, data);
    }
}
