/*
 * Screen for the guest network settings: an enable switch, an SSID field and a passphrase field
 * with an eye icon. refreshData asks CloudOperating for the "guestSetting" attribute, and the
 * shared callback passes the "result" object to setActivityData, which fills the views. Pulling
 * the refresh layout runs refreshData again. Save runs fieldCheck and then doSave, which writes
 * the switch and both texts back under "guestSetting".
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_guestActivity extends BaseActivity{
    /**
     * True while the passphrase shows as plain text; starts as false, which means masked.
     */
    Boolean disPwd = false;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;

    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.status_st)
    Switch status_st;
    @BindView(R.id.SSID_et)
    EditText SSID_et;
    @BindView(R.id.keyPassphrase_et)
    EditText keyPassphrase_et;

    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.round_text)
    TextView round_text;

    JumpUtils jumpUtils;
    Activity mContext;
    CloudOperating cloudOperating;
    /**
     * Built once by getCheckDataBack and reused for the first load and for every pull-to-refresh.
     */
    DataCallBack mCheckDataBack;
    /**
     * Last guestSetting object read from the service; doSave builds its request from the views,
     * not from this field.
     */
    JSONObject guestSettingJson;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_guest;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_guest);
        getSupportActionBar ().setDisplayHomeAsUpEnabled (true);
        jumpUtils = new JumpUtils(mContext);
        setActivityData(null);
        // The data request starts before the refresh layout is set up; its callback uses
        // refreshLayout but does not depend on that setup.
        refreshData();
        initRefreshLayout();



        ActivityUtil.setShadow(mContext,data_ll);
    }

    @Override
    public void initData() {
        mContext = this;
    }



    @OnClick({R.id.disPwd_iv,R.id.round_text,R.id.status_st})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.disPwd_iv:
                // Flip, then apply: from false a tap sets true, shows the display icon and makes
                // the passphrase visible.
                disPwd = !disPwd;
                if (!disPwd) {
                    disPwd_iv.setImageResource (R.mipmap.undisplay);
                    keyPassphrase_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource (R.mipmap.display);
                    keyPassphrase_et.setInputType (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(keyPassphrase_et,0);
                break;

            case R.id.round_text:
                // An invalid SSID or passphrase shows a toast and stops here, so nothing is sent.
                if(!fieldCheck()) return;
                doSave();
                break;
        }
    }

    public void setActivityData(JSONObject dataJson) {
        // Called with null from initView, so the views stay empty until the service answers.
        if(dataJson == null) return;

        try {
            guestSettingJson = dataJson.getJSONObject("guestSetting");
            // Only 1 turns the switch on; 0 or any other number turns it off.
            int status = guestSettingJson.getInt("enable");
            if(status == 1)  {
                status_st.setChecked(true);
            }else {
                status_st.setChecked(false);
            }
            // If a key is missing, the exception stops the fill at that point, so the switch may
            // be set while the text fields keep their old values.
            SSID_et.setText(guestSettingJson.getString("SSID"));
            keyPassphrase_et.setText(guestSettingJson.getString("keyPassphrase"));
        }catch (JSONException ex){
            ex.printStackTrace();
        }


    }

    private void refreshData() {
        // Each refresh creates a new CloudOperating but gives it the same cached callback.
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext,"FeatureSet_guestActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("guestSetting");
    }

    private DataCallBack getCheckDataBack() {
        // Lazily created so that repeated refreshes share one callback instance.
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String result) {
                    // On error the content is hidden with INVISIBLE, and both the loading dialog
                    // and the pull-to-refresh spinner are stopped.
                    main_ll.setVisibility(View.INVISIBLE);
                    ActivityUtil.showMsg2(mContext,result,true);
                    dismissLoading();
                    refreshLayout.setLoading (false);
                }

                @Override
                public void onSuccess(Object result) {
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading (false);
                    try {
                        // Reply shape expected here is result.guestSetting with enable, SSID and
                        // keyPassphrase inside it.
                        JSONObject jsonObject = ((JSONObject) result).getJSONObject("result");
                        setActivityData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext,e.getMessage(),false);
                    }
                }
            };
        }
        return mCheckDataBack;
    }





    private void initRefreshLayout() {
        refreshLayout.setType(4);
        // The listener sets the loading state itself and calls refreshData; either callback then
        // clears it with setLoading(false).
        refreshLayout.setmScrollUpChild (main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int currentIndex) {
                refreshLayout.setLoading (true);
                refreshData();
            }
        });
    }



    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onError(String result) {
                ActivityUtil.showMsg2(mContext,result,true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess,true);
            }
        };

        try {
            JSONObject json = new JSONObject();
            // The switch state is sent as 1 when checked and 0 otherwise, the same values
            // setActivityData reads.
            json.put("enable",status_st.isChecked() ? 1 : 0);
            json.put("SSID",SSID_et.getText().toString());
            json.put("keyPassphrase",keyPassphrase_et.getText().toString());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback","guestSetting");
            jsonObject.put("req",json);
            cloudOperating = CloudOperating.newInstance(mContext,"FeatureSet_guestActivity");
            cloudOperating.setmCheckDataBack(callBack);
            // SetAttr receives both the wrapped object and the bare settings, along with the
            // attribute name.
            cloudOperating.SetAttr(jsonObject,"guestSetting",json);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext,e.getMessage(),false);
        }
    }

    private boolean fieldCheck() {
        String userString = SSID_et.getText().toString();
        // The SSID is validated with the username rule, and the passphrase below with the password
        // rule; the first failure moves focus to that field.
        if (!FieldCheckUtils.getInstance().checkUserName(userString)) {
            ToastUtil.showShort(mContext, R.string.input_user,false);
            SSID_et.requestFocus();
            return false;
        }

        String passwordString = keyPassphrase_et.getText().toString();
        if (!FieldCheckUtils.getInstance().checkPassword(passwordString)) {
            ToastUtil.showShort(mContext, R.string.input_password,false);
            keyPassphrase_et.requestFocus();
            return false;
        }
        return true;
    }


}
