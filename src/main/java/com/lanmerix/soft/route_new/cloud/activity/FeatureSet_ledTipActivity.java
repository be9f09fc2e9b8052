/*
 * Shows and changes an LED on/off setting through CloudOperating. At start and on each
 * pull-to-refresh it requests the "ledSetting" attribute, and the shared callback sets status_st
 * from result.ledSetting.status. The switch only changes local state. Pressing round_text sends
 * enable 1 and the switch's state with SetAttr under the callback name "finishLedSetting". Every
 * request builds a new CloudOperating and stores it in cloudOperating.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_ledTipActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.status_st)
    Switch status_st;
    @BindView(R.id.round_text)
    TextView round_text;
    JumpUtils jumpUtils;
    Activity mContext;
    /**
     * refreshData and doSave each replace this field with a new instance.
     */
    CloudOperating cloudOperating;
    /**
     * getCheckDataBack creates this lazily, and every refresh reuses it.
     */
    DataCallBack mCheckDataBack;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_ledTip);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Relies on initData having already set mContext to this activity.
        jumpUtils = new JumpUtils(mContext);

        // With null this returns at once, so the switch keeps its layout default until the first
        // reply.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_led_tip;
    }

    @Override
    public void initData() {
        mContext = this;
    }


    /**
     * status_st is listed, so its clicks reach this method, but only round_text has a case. A
     * toggle changes nothing remotely until round_text is pressed.
     */
    @OnClick({R.id.round_text, R.id.status_st})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                doSave();
                break;
        }
    }

    /**
     * Expects the object that holds a "ledSetting" child. A status of 1 checks the switch, and any
     * other value, such as 0 or 2, unchecks it. A missing key is only logged and leaves the switch
     * unchanged.
     */
    public void setActivityData(JSONObject json) {
        if (json == null) return;
        try {
            JSONObject result = json.getJSONObject("ledSetting");
            if(result.getInt("status") == 1){
                status_st.setChecked(true);
            }else{
                status_st.setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData(){
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext,FeatureSet_ledTipActivity.class.getSimpleName());
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("ledSetting");
    }

    private DataCallBack getCheckDataBack(){
        if(mCheckDataBack == null){
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String msg) {
                    // On failure the form is hidden, so the switch is not shown with an
                    // unconfirmed state.
                    main_ll.setVisibility(View.INVISIBLE);
                    ActivityUtil.showMsg2(mContext,msg,true);

                        dismissLoading();
                        refreshLayout.setLoading(false);

                }

                @Override
                public void onSuccess(Object obj) {
                    main_ll.setVisibility(View.VISIBLE);
                        dismissLoading();
                        refreshLayout.setLoading(false);

                    try {
                        // The reply must be a JSONObject with a "result" key. If it is missing,
                        // the exception message is shown instead.
                        JSONObject json = (JSONObject)obj;
                        JSONObject result = json.getJSONObject("result");
                        setActivityData(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext,e.getMessage(),true);
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int page) {
                // Marks the layout as loading. Both callbacks reset it with setLoading(false).
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }


    /**
     * Sends the switch state as {"callback":"finishLedSetting","req":{"enable":1,"status":0 or 1}}
     * and also passes the bare params to SetAttr. It uses a one-off callback, so a save does not
     * reload the form.
     */
    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                // Unlike the LAN screen, errors here are shown directly with showMsg2 rather than
                // passed to dealError2.
                ActivityUtil.showMsg2(mContext, msg,true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess,true);
                dismissLoading();
            }
        };
        try {

            JSONObject params =new JSONObject();
            // enable is always sent as 1, whatever the switch shows. Only status carries the
            // user's choice, for example checked sends 1.
            params.put("enable",1);
            params.put("status",status_st.isChecked()?1:0);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "finishLedSetting");
            jsonObject.put("req", params);


            cloudOperating = CloudOperating.newInstance(mContext,FeatureSet_ledTipActivity.class.getSimpleName());
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(jsonObject, "ledSetting",params);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext,e.getMessage(),true);
        }
    }

}
