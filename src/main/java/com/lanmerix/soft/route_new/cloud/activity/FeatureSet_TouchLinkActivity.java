/*
 * Shows and edits a touch-link setting made of an enable switch, a timer value and a read-only
 * SSID. initView loads the current values through CloudOperating.getAttr, and pulling the refresh
 * layout repeats that load. A shared callback fills the views from the reply or hides the form on
 * error. Saving validates the timer, sends enable and timer with SetAttr, and leaves the screen
 * open without re-reading the form.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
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

public class FeatureSet_TouchLinkActivity extends BaseActivity {

    @BindView(R.id.main_ll) LinearLayout main_ll;
    @BindView(R.id.enable_st) Switch enable_st;
    @BindView(R.id.timer_et) EditText timer_et;
    @BindView(R.id.SSID_tv) TextView SSID_tv;
    @BindView(R.id.round_text) TextView round_text;
    @BindView(R.id.data_ll) LinearLayout data_ll;

    /**
     * Its load listener calls refreshData; the loading flag set there is cleared by both branches
     * of the shared callback.
     */
    @BindView(R.id.refreshLayout) RefreshLayout refreshLayout;
    Activity mContext;

    JumpUtils jumpUtils;
    CloudOperating cloudOperating;

    /**
     * Created lazily by getCheckDataBack and reused by every refresh, so all loads report to the
     * same handler.
     */
    DataCallBack mCheckDataBack;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_touch_link;
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_TouchLink);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jumpUtils = new JumpUtils(mContext);
        // With null this returns at once; the views are filled only when refreshData's reply
        // arrives.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
    }

    @Override
    public void initData() {
        mContext = this;
    }



    /**
     * 设置刷新视图组件
     */
    private void initRefreshLayout(){
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int direction) {
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }



    /**
     * Expects the object found under the reply's "result" key, holding "touchLinkSetting" with
     * "timer", "SSID" and "enable". A missing key throws JSONException, which is only logged, so
     * any views already set keep their new text.
     */
    public void setActivityData(JSONObject data){
        if(data == null){
            return;
        }
        JSONObject result;
        try {
            result = data.getJSONObject("touchLinkSetting");
            timer_et.setText(result.getString("timer"));
            SSID_tv.setText(result.getString("SSID"));
            int enable = result.getInt("enable");
            // Only exactly 1 means on; for example, 0 or 2 leaves the switch unchecked.
            if(enable == 1){
                enable_st.setChecked(true);
            }else {
                enable_st.setChecked(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each refresh makes a new CloudOperating but attaches the same cached callback.
     */
    private void refreshData() {
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_TouchLinkActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("touchLinkSetting");
    }


    private DataCallBack getCheckDataBack() {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override public void onError(String errorMsg) {
                    // On error the form is hidden (INVISIBLE keeps its space) so outdated values
                    // are not shown, and the pull-to-refresh spinner is stopped.
                    main_ll.setVisibility(View.INVISIBLE);
                    dismissLoading();
                    ActivityUtil.showMsg2(mContext, errorMsg, true);
                    refreshLayout.setLoading(false);
                }

                @Override public void onSuccess(Object _lastMsg) {
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    //设置获取到的数据显示刷入
                    JSONObject data = (JSONObject)_lastMsg;
                    try {
                        data = data.getJSONObject("result");
                        setActivityData(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext, e.getMessage(), false);
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    @OnClick({R.id.round_text,R.id.add_Btn})
    public void OnClick(View v){
        // Only round_text starts a save, and validation runs first so a rejected timer never
        // reaches the network.
        if(v.getId() == R.id.round_text){
            if(!fieldCheck()){
                return;
            }
            doSave();
        }
    }


    private boolean fieldCheck(){
        // String.valueOf turns the Editable into its text, and the bounds 30 and 120 go to
        // checkNumber. A rejection shows the timer hint and blocks the save.
        String v = String.valueOf(timer_et.getText());
        if(!FieldCheckUtils.getInstance().checkNumber(v, 30, 120)){
            ToastUtil.showShort(mContext, R.string.input_timer, false);
            return false;
        }
        return true;
    }

    private void doSave(){
        showLoading(R.string.prompt_save);
        // Unlike AddMeshActivity, success here neither finishes nor refreshes, so the views keep
        // the values just sent.
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg2(mContext, errorMsg, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object _lastMsg) {
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                dismissLoading();
            }
        };
        try {
            JSONObject req_value = new JSONObject();
            // The switch is sent as 1 or 0, matching how setActivityData reads enable. The body
            // wraps these values under "req" with the callback name "finishTouchLinkSetting".
            req_value.put("enable", enable_st.isChecked() ? 1 : 0);
            req_value.put("timer", timer_et.getText());

            JSONObject req_bodyJS = new JSONObject();
            req_bodyJS.put("callback", "finishTouchLinkSetting");
            req_bodyJS.put("req", req_value);
            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_TouchLinkActivity");
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(req_bodyJS, "touchLinkSetting", req_value);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), false);
        }
    }




}
