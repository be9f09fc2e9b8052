/*
 * Screen for changing the device admin password, with old, new and confirm fields, an eye icon per
 * field, and a save button. Typing in any field runs afterTextChanged, which shows each eye icon
 * only while its field has text; tapping an icon switches that field between masked and plain
 * text. Save first runs verifyData, then asks for confirmation, clears the cache and calls doSave.
 * doSave sends the old and new password through CloudOperating and calls CloudOperating.relogin
 * when the change succeeds.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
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

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_adminPwdActivity extends BaseActivity implements TextWatcher {
    /**
     * One flag per field: true while that field shows plain text. All three start as false, which
     * means masked.
     */
    boolean newDisPwd = false;
    boolean oldDisPwd = false;
    boolean confirmDisPwd = false;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;

    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.oldPassword_et)
    EditText oldPassword_et;
    @BindView(R.id.newPassword_et)
    EditText newPassword_et;
    @BindView(R.id.confirmPassword_et)
    EditText confirmPassword_et;
    @BindView(R.id.oldDisPwd_iv)
    ImageView oldDisPwd_iv;
    @BindView(R.id.newDisPwd_iv)
    ImageView newDisPwd_iv;
    @BindView(R.id.confirmDisPwd_iv)
    ImageView confirmDisPwd_iv;

    @BindView(R.id.round_text)
    TextView round_text;

    JumpUtils jumpUtils;
    Activity mContext;
    CloudOperating cloudOperating;


    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_admin_pwd;
    }

    @Override
    public void initView() {
        // Binding must happen before any view field is used below.
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_adminPwd);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        jumpUtils = new JumpUtils(mContext);
        // setActivityData has an empty body here, so this call changes nothing.
        setActivityData(null);
        // Only creates the CloudOperating instance; this screen loads nothing from the service
        // before saving.
        refreshData();



        ActivityUtil.setShadow(mContext,data_ll);

        // One watcher serves all three fields, because afterTextChanged rechecks every field and
        // does not use the edited text.
        oldPassword_et.addTextChangedListener(this);
        newPassword_et.addTextChangedListener(this);
        confirmPassword_et.addTextChangedListener(this);
        // Run once by hand with null so the icons start hidden when the fields are empty.
        afterTextChanged(null);

    }

    @Override
    public void initData() {
        mContext = this;
    }



    @OnClick({R.id.oldDisPwd_iv,R.id.newDisPwd_iv,R.id.confirmDisPwd_iv,R.id.round_text})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.oldDisPwd_iv:
                // Flip first, then apply the new state: from false a tap makes the flag true, sets
                // the display icon and the visible-password input type.
                oldDisPwd = !oldDisPwd;
                if (!oldDisPwd) {
                    oldDisPwd_iv.setImageResource (R.mipmap.undisplay);
                    oldPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    oldDisPwd_iv.setImageResource (R.mipmap.display);
                    oldPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is placed at position 0
                // again.
                ActivityUtil.getInstance(mContext).setCursorPosition(oldPassword_et,0);
                break;
            case R.id.newDisPwd_iv:
                newDisPwd = !newDisPwd;
                if (!newDisPwd) {
                    newDisPwd_iv.setImageResource (R.mipmap.undisplay);
                    newPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    newDisPwd_iv.setImageResource (R.mipmap.display);
                    newPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(newPassword_et,0);
                break;
            case R.id.confirmDisPwd_iv:
                confirmDisPwd = !confirmDisPwd;
                if (!confirmDisPwd) {
                    confirmDisPwd_iv.setImageResource (R.mipmap.undisplay);
                    confirmPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    confirmDisPwd_iv.setImageResource (R.mipmap.display);
                    confirmPassword_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(confirmPassword_et,0);
                break;
            case R.id.round_text:

                // A failed check shows its own message and stops here, so no dialog appears.
                if(!verifyData()) return;
                MAlertDialog.show(mContext, 0, R.string.prompt_confirm_change_password, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // On confirm, the cache is cleared before the request is sent,
                                // even though the request may still fail.
                                showLoading();
                                CacheManager.clearAllCache(mContext);
                                doSave();
                            }
                        }, new View.OnClickListener() {
                            // Cancel only closes the dialog; the fields keep their text.
                            @Override
                            public void onClick(View view) {}
                        });
                break;
        }
    }

    //验证数据
    private boolean verifyData() {
        // Checks run in order and the first failure shows its message and returns false. The old
        // password must equal the stored value, the new one must be at least 6 characters, and the
        // confirmation must match it.
        String oldPwd = String.valueOf(oldPassword_et.getText());
        String newPwd = String.valueOf(newPassword_et.getText());
        String confirmPwd = String.valueOf(confirmPassword_et.getText());
        // Compared against the password saved under param_devicePassword in Prefs; nothing is
        // asked of the device for this check.
        if (!oldPwd.equals(Prefs.with(mContext).read("param_devicePassword"))) {
            String tip = getString(R.string.prompt_Enter_original_password);
            ActivityUtil.showMsg2(mContext,tip,true);
            return false;
        } else if (newPwd.length() < 6) {
            String tip = getString(R.string.prompt_password_length_limit);
            ActivityUtil.showMsg2(mContext,tip,true);
            return false;
        } else if (!newPwd.equals(confirmPwd)) {
            String tip = getString(R.string.pwd_inconsistent);
            ActivityUtil.showMsg2(mContext,tip,true);
            return false;
        }

        return true;
    }

    private void refreshData() {
        // The tag passed here names this screen for CloudOperating.
        cloudOperating = CloudOperating.newInstance(mContext,"FeatureSet_adminPwdActivity");
    }





    private void doSave() {
        // Loading stays visible until one of the two callbacks dismisses it.
        showLoading(R.string.prompt_save);
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onError(String result) {
                ActivityUtil.showMsg2(mContext,result,true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                ActivityUtil.showMsg2(mContext,R.string.modify_success_password,true);
                dismissLoading();
                // After a successful change, relogin is called.
                CloudOperating.relogin(mContext);
            }
        };
        JSONObject json = null;
        try {
            json = new JSONObject();
            // The request body carries the old password under "current" and the new one under
            // "new".
            json.put("current",oldPassword_et.getText());
            json.put("new",newPassword_et.getText());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback","changePassword");
            jsonObject.put("req",json);
            cloudOperating = CloudOperating.newInstance(mContext,"FeatureSet_adminPwdActivity");
            cloudOperating.setmCheckDataBack(callBack);
            // The changePassword call sends json and reports back through the callback set on the
            // line above.
            cloudOperating.callService("changePassword",json);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext,e.getMessage(),true);
        }
    }

    /**
     * Empty body; the calls in initView pass null.
     */
    public void setActivityData(JSONObject dataJson) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each icon is hidden with GONE while its field is empty and shown once it has text.
        if (TextUtils.isEmpty(oldPassword_et.getText().toString())){
            oldDisPwd_iv.setVisibility(View.GONE);
        }
        else {
            oldDisPwd_iv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(newPassword_et.getText().toString())){
            newDisPwd_iv.setVisibility(View.GONE);
        }
        else {
            newDisPwd_iv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(confirmPassword_et.getText().toString())){
            confirmDisPwd_iv.setVisibility(View.GONE);
        }
        else {
            confirmDisPwd_iv.setVisibility(View.VISIBLE);
        }
    }
}
