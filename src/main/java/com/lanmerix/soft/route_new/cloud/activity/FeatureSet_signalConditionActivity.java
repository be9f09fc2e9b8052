/*
 * Shows and edits one Wi-Fi signal strength setting of a device through CloudOperating. Once views
 * are bound, it requests the "wifiSignal" attribute, and the shared callback passes the reply's
 * "result" object to setActivityData. That method maps "wlan24g_strength" onto a three-position
 * seek bar and moves the dot layout to the left, center or right. Pull-to-refresh sends the same
 * request again. Tapping round_text turns the seek bar position back into one of three strengths
 * and writes it under both band keys with SetAttr.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.thridSwitchSeekBar.ThridSwitchSeekBar;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_signalConditionActivity extends BaseActivity {
    /**
     * Assigned in initData; initView passes it straight to JumpUtils and the shadow helper, so it
     * must already be set when initView runs.
     */
    Activity mContext;
    /**
     * Replaced by a fresh instance on every refresh and every save, each with its own callback.
     */
    CloudOperating cloudOperating;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;

    @BindView(R.id.third_switch_seekBar)
    ThridSwitchSeekBar seekBar;

    @BindView(R.id.onedot_ll)
    LinearLayout onedot_ll;

    @BindView(R.id.round_text)
    TextView round_text;
    /**
     * Taken from onedot_ll on the first setOnedot_ll call and reused afterwards.
     */
    RelativeLayout.LayoutParams layoutParams;
    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_signal_condition;
    }

    @Override
    public void initData() {
        mContext=this;
    }

    @Override
    public void initView() {
        // Binding must come first, because every step below touches bound views.
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_signalCondition);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils=new JumpUtils(mContext);

        // With null this returns at once, so the views keep their layout defaults until the
        // request answers.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        initThird_switch_seekBar();

        ActivityUtil.setShadow(mContext,data_ll);

    }


    @OnClick({R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                doSave();
                break;
        }
    }


    private void initRefreshLayout() {
        refreshLayout.setType(4);

        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int mode) {
                // The loading flag set here is cleared again in both branches of the shared
                // callback.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    /**
     * Expects an object that holds "wifiSignal" with an int "wlan24g_strength"; a missing key
     * throws a JSONException, which is printed and leaves the views as they were.
     */
    public void setActivityData(JSONObject jsonObject) {
        if (jsonObject == null) return;

        try {

            //wifiSignal
            jsonObject = jsonObject.getJSONObject("wifiSignal");
            int value2 = jsonObject.getInt("wlan24g_strength");

            // The two-argument setProgress, which animates the change, exists only from API 24;
            // older devices jump straight to the value.
            if (Build.VERSION.SDK_INT >= 24) {
                int value=getSeekBarFromSignal(value2);
                seekBar.setProgress(value, true);
            } else {
                seekBar.setProgress(getSeekBarFromSignal(value2));
            }

            // Only the exact values 100 and 70 pick the right and center rules. Every other value
            // uses the left rule, including 85, which still puts the bar at 100.
            switch (value2){
                case 100:
                    setOnedot_ll(RelativeLayout.ALIGN_PARENT_RIGHT);
                    break;
                case 70:
                    setOnedot_ll(RelativeLayout.ABOVE);
                    setOnedot_ll(RelativeLayout.CENTER_IN_PARENT);
                    break;
                case 10:
                default:
                    setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
                    break;
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view and sends a get for "wifiSignal"; the reply goes to the one shared
     * callback.
     */
    private void refreshData() {
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_signalConditionActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("wifiSignal");
    }

    /**
     * Created lazily once and reused by every refresh, so repeated pulls do not build new
     * listeners.
     */
    DataCallBack mCheckDataBack;

    private DataCallBack getCheckDataBack() {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String message) {//refresh
                    // INVISIBLE hides the content but keeps its space in the layout.
                    main_ll.setVisibility(View.INVISIBLE);
                    ActivityUtil.showMsg2(mContext, message, true);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object data) {//refresh
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        // The reply is cast to JSONObject, and its "result" goes on to
                        // setActivityData, which then looks inside it for "wifiSignal".
                        JSONObject jsonObject = ((JSONObject) data).getJSONObject("result");
                        setActivityData(jsonObject);


                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext, e.getMessage(), true);
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String message) {//save
                ActivityUtil.showMsg2(mContext, message, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {//save
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                dismissLoading();
            }
        };

        try {
            JSONObject jsonObject = new JSONObject();
            // For example, progress 50 falls in the 30 to 70 band and becomes strength 70.
            int value=getSignalFromSeekBar(seekBar.getProgress());
            jsonObject.put("wlan24g_strength", value);
            jsonObject.put("wlan5g_strength", value);


            // Wraps the request with a callback name; it is sent together with the attribute name
            // and the bare request.
            JSONObject callback = new JSONObject();
            callback.put("callback", "finishWifiSignal");
            callback.put("req", jsonObject);

            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_signalConditionActivity");
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(callback,"wifiSignal",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }

    }

    /**
     * Clears the three horizontal placement rules and adds the given one. removeRule exists only
     * from API 17, so on older devices earlier rules stay on the params.
     */
    private void setOnedot_ll(int rule){
        if(layoutParams==null)
        layoutParams= (RelativeLayout.LayoutParams) onedot_ll.getLayoutParams();

        if (Build.VERSION.SDK_INT>=17){
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);   //cancel the rule to re-set it
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        layoutParams.addRule(rule);

        // Setting the params again makes the view lay itself out with the new rule.
        onedot_ll.setLayoutParams(layoutParams);
    }

    private void initThird_switch_seekBar() {


        // Each touch zone moves the dot directly: top to the left, middle to the center, end to
        // the right.
        seekBar.setSeekTouchListenr(new ThridSwitchSeekBar.SeekTouchListener() {
            @Override
            public void touchTop(SeekBar seekBar) {
                setOnedot_ll(RelativeLayout.ALIGN_PARENT_LEFT);
            }

            @Override
            public void touchMiddle(SeekBar seekBar) {
                setOnedot_ll(RelativeLayout.CENTER_IN_PARENT);
            }

            @Override
            public void touchEnd(SeekBar seekBar) {
                setOnedot_ll(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        });
        // Removes the seek bar's thumb drawable.
        seekBar.setThumb(null);
    }

    /**
     * Snaps a strength to a bar position: below 30 gives 0, above 70 gives 100, and 30 to 70 gives
     * 50. For example, 30 gives 50 and 71 gives 100.
     */
    private int getSeekBarFromSignal(int signal){
        if(signal<30){
            return 0;
        }else if (signal>100-30){
            return 100;
        }else return 50;
    }

    /**
     * Reverse of getSeekBarFromSignal: below 30 gives 10, above 70 gives 100, and otherwise 70. So
     * 70 gives position 50, which gives 70 again.
     */
    private int getSignalFromSeekBar(int progress){
        if (progress<30){
            return 10;
        }else if(progress>100-30){
            return 100;
        }else return 70;
    }
}
