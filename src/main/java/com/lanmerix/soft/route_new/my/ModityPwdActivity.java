/*
 * A screen for changing the account password: three masked fields, each with a clear icon and a
 * show/hide icon, and a submit button. Every text change refreshes the icons' visibility and the
 * button colour. Submit first validates locally, which includes matching an HMAC-MD5 of the typed
 * old password against the stored hash. It then runs a handshake check and only on success sends a
 * signed update_password JSON request through Retrofit. getAuth stores formatTime, which updatePwd
 * then sends as "time", so getAuth must run before the JSON is built. A successful response saves
 * the new hash and closes the screen.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.RegisterBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing TextWatcher lets one afterTextChanged serve all three fields.
 */
public class ModityPwdActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.old_pwd_et)
    EditText oldPwdEt;
    @BindView(R.id.new_pwd_et)
    EditText newPwdEt;
    @BindView(R.id.new_pwd_again_et)
    EditText newPwdAgainEt;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    @BindView(R.id.disPwd_old_iv)
    ImageView disPwd_old_iv;
    @BindView(R.id.disPwd_new_iv)
    ImageView disPwd_new_iv;
    @BindView(R.id.disPwd_again_iv)
    ImageView disPwd_again_iv;
    @BindView(R.id.delete_old_iv)
    ImageView delete_old_iv;
    @BindView(R.id.delete_new_iv)
    ImageView delete_new_iv;
    @BindView(R.id.delete_again_iv)
    ImageView delete_again_iv;
    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.ll_account_pwd_layout)
    LinearLayout ll_account_pwd_layout;

    /**
     * Each flag is true while its field is masked and shows the undisplay icon; each eye click
     * flips it.
     */
    boolean isHide_old = true;
    boolean isHide_new = true;
    boolean isHide_again = true;
    /**
     * Sent twice per request, inside the signed text and as the JSON "account_type", so both
     * always carry the same value.
     */
    String account_type = "";

    JumpUtils jumpUtils;
    Activity mActivity;
    /**
     * Written by getAuth and read back by updatePwd, so the signature and the request share one
     * timestamp.
     */
    String formatTime;
    UserInfoForApp userInfo;

    /**
     * 初始化view
     */
    @Override
    public void initView() {
        setTitle(R.string.modify_pwd);
        // Binding must come before the listener calls below, because the EditText fields are null
        // until then.
        ButterKnife.bind(this);
        oldPwdEt.addTextChangedListener(this);
        newPwdEt.addTextChangedListener(this);
        newPwdAgainEt.addTextChangedListener(this);

        ActivityUtil.setShadow(this, ll_account_pwd_layout);
        // Runs the refresh once with all fields empty, so icons start hidden and the button starts
        // in its off colour; s is never read, so null is accepted.
        afterTextChanged(null);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_modity_pwd;
    }

    @Override
    public void initData() {
        mActivity = this;

        account_type = "email";
        userInfo = new UserInfoForApp(this);
        jumpUtils = new JumpUtils(this);

        // Replaces the default set just above with the type stored in the user info.
        account_type = userInfo.getAccountType();
    }

    @OnClick({R.id.round_text, R.id.disPwd_old_iv, R.id.disPwd_new_iv,R.id.disPwd_again_iv
    ,R.id.delete_old_iv,R.id.delete_new_iv,R.id.delete_again_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                // Submit goes on to the handshake and request only when every local check passes.
                if (!checkNamePwd()) {
                    return;
                }
                preUpdatePwd();
                break;
            case R.id.delete_old_iv:
                oldPwdEt.setText("");
                break;
            case R.id.delete_new_iv:
                newPwdEt.setText("");
                break;
            case R.id.delete_again_iv:
                newPwdAgainEt.setText("");
                break;
            case R.id.disPwd_old_iv: {
                isHide_old = !isHide_old;

                if (isHide_old) {
                    disPwd_old_iv.setImageResource(R.mipmap.undisplay);
                    oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_old_iv.setImageResource(R.mipmap.display);
                    oldPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Switching the input type on an EditText can disturb the cursor, so it is
                // repositioned through ActivityUtil after each toggle.
                ActivityUtil.getInstance(this).setCursorPosition(oldPwdEt, 0);
            }
            break;

            case R.id.disPwd_new_iv: {
                isHide_new = !isHide_new;

                if (isHide_new) {
                    disPwd_new_iv.setImageResource(R.mipmap.undisplay);
                    newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_new_iv.setImageResource(R.mipmap.display);
                    newPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(newPwdEt, 0);
            }
            break;
            case R.id.disPwd_again_iv: {
                isHide_again = !isHide_again;

                if (isHide_again) {
                    disPwd_again_iv.setImageResource(R.mipmap.undisplay);
                    newPwdAgainEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_again_iv.setImageResource(R.mipmap.display);
                    newPwdAgainEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(this).setCursorPosition(newPwdAgainEt, 0);
            }
            break;
        }
    }

    /**
     * Concatenates time, session key, service code, the literal command, account type and account
     * id with no separators, then HMAC-MD5s the result keyed by the service secret. The same
     * fields appear in the JSON, so their order and values here must match what updatePwd sends.
     * Calling it also refreshes formatTime.
     */
    private String getAuth(ServiceCodeBean codeBean, SessionKeyBean keyBean, String account_id) {
        formatTime = TimeUtils.formatTime();
        String signText =
                formatTime
                        + keyBean.getKey()
                        + codeBean.getService_code()
                        + "update_password"
                        + account_type
                        + account_id;
        return AuthUtils.HMAC_MD5(signText, codeBean.getSecret());
    }

    /**
     * The result depends only on pwd and uses the same fixed key as checkNamePwd and updatePwd.
     */
    private String getPassword(String pwd, String account_name) {
        String text = "" + pwd;
        return AuthUtils.HMAC_MD5(text, "service_tag");
    }

    /**
     * 找出输入错误
     */

    private boolean checkNamePwd() {
        // Checks run in a fixed order, old, new, repeat, stored-hash match, then equality, and the
        // first failure shows its own toast and returns false.
        String old_pwd = oldPwdEt.getText().toString();
        String new_pwd = newPwdEt.getText().toString();
        String new_pwd_again = newPwdAgainEt.getText().toString();
        if (old_pwd == null || old_pwd.length() == 0) {
            ToastUtil.showShort(this, R.string.input_old_pwd, false);
            return false;
        }
        if (new_pwd == null || new_pwd.length() == 0) {
            ToastUtil.showShort(this, R.string.input_new_pwd, false);
            return false;
        }
        if (new_pwd_again == null || new_pwd_again.length() == 0) {
            ToastUtil.showShort(this, R.string.input_new_pwd_again, false);
            return false;
        }

        String password = userInfo.getPwd();
        // The stored password is a hash, so the typed old password is hashed with the same key
        // before comparing; no network call is made here.
        if (!AuthUtils.HMAC_MD5(old_pwd, "service_tag").equals(password)) {
            ToastUtil.showShort(this, R.string.old_pwd_wrong, false);
            return false;
        }
        // String.equals is exact, so "Abc" and "abc" count as different.
        if (!new_pwd.equals(new_pwd_again)) {
            ToastUtil.showShort(this, R.string.pwd_inconsistent, false);
            return false;
        }
        return true;
    }

    /**
     * 预check
     */
    private void preUpdatePwd() {
        // The handshake runs asynchronously; updatePwd is reached only from onSuccess, and a
        // failure shows the error message under the prompt_fail title.
        CheckWifi checkWifi = new CheckWifi(mActivity);
        checkWifi.checkHandshake(new DataCallBack2() {
            @Override
            public void init() {
            }

            @Override
            public void onSuccess(Object msg) {
                updatePwd();
            }

            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg(mActivity, errorMsg, true, R.string.prompt_fail);
            }
        });
    }

    /**
     * 提交请求
     */
    private void updatePwd() {
        // Hashed exactly as checkNamePwd hashes the old password, so the value saved after success
        // will match the next time this screen is used.
        String password = AuthUtils.HMAC_MD5(newPwdEt.getText().toString(), "service_tag");

        // The handshake flag is checked again; if it is not set, "401" is shown and nothing is
        // sent.
        if (!CheckHandshake.isbHandshake(mActivity)) {
            ActivityUtil.showMsg(mActivity, "401", true, 0);
            return;
        }

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        BaseApplication.getInstance().getFindUserBean();

        // Must run before the JSON below, since it sets formatTime, which is put under "time".
        String auth = getAuth(serviceCodeBean, sessionKeyBean, userInfo.getAccountId());

        JSONObject json = new JSONObject();
        try {
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", sessionKeyBean.getKey());
            json.put("time", formatTime);
            json.put("command", "update_password");
            json.put("account_type", account_type);
            json.put("account_id", userInfo.getAccountId());
            json.put("user_key", userInfo.getUserKey());
            json.put("login_token", userInfo.getLoginToken());
            json.put("password", password);
            json.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every callback below dismisses this loading view, so it closes on both success and
        // error.
        showLoading();

        String uuid = Uuid.getUUid2(this);

        MediaType JSON = MediaType.parse("Content-Type, application/json");
        RequestBody RequestBodyJson = RequestBody.create(JSON, json.toString());
        // The request runs on an IO thread, and results come back on the main thread so the
        // callbacks can update views and finish the activity.
        RetrofitUtils.getInstance()
                .getApi(this)
                .updatePwd(uuid, RequestBodyJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<RegisterBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(RegisterBean bean) {
                                // Any emitted bean is treated as success; its content is only
                                // logged.
                                dismissLoading();
                                LogUtil.e("ModifyPwd", bean.toString());

                                // Storing the new hash keeps later old-password checks in line
                                // with the server.
                                userInfo.savePwd(password);
                                ToastUtil.showShort(ModityPwdActivity.this,R.string.modify_success_password,false);
                                mActivity.finish();
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = e.getMessage();
                                ActivityUtil.showMsg(mActivity,msg,true,R.string.prompt_fail);
                                dismissLoading();
                            }

                            @Override
                            public void onComplete() {
                                dismissLoading();
                            }
                        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three fields are read whichever one changed, so the argument s is never used.
        String old_pwd = oldPwdEt.getText().toString();
        String new_pwd = newPwdEt.getText().toString();
        String new_pwd_again = newPwdAgainEt.getText().toString();

        // Stays true only if all three fields are non-empty. For example, old "a", new "" and
        // repeat "b" hides the new field's icons, sets false, and picks icon_login_no with
        // colorPrimary3. Only the look changes here; empty input is still refused by checkNamePwd.
        boolean isEnabled = true;

        if (TextUtils.isEmpty(old_pwd)) {
            // INVISIBLE keeps the icons' space, so the layout does not shift while typing.
            delete_old_iv.setVisibility(View.INVISIBLE);
            disPwd_old_iv.setVisibility(View.INVISIBLE);
            isEnabled = false;
        } else {
            delete_old_iv.setVisibility(View.VISIBLE);
            disPwd_old_iv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(new_pwd)) {
            delete_new_iv.setVisibility(View.INVISIBLE);
            disPwd_new_iv.setVisibility(View.INVISIBLE);
            isEnabled = false;
        } else {
            delete_new_iv.setVisibility(View.VISIBLE);
            disPwd_new_iv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(new_pwd_again)) {
            delete_again_iv.setVisibility(View.INVISIBLE);
            disPwd_again_iv.setVisibility(View.INVISIBLE);
            isEnabled = false;
        } else {
            delete_again_iv.setVisibility(View.VISIBLE);
            disPwd_again_iv.setVisibility(View.VISIBLE);
        }

        if (isEnabled) {
            logo_iv.setImageResource(R.mipmap.icon_login_yes);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
        } else {
            logo_iv.setImageResource(R.mipmap.icon_login_no);
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
        }
    }

}
