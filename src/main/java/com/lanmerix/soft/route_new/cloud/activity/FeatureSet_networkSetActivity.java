/*
 * Edits the router's WAN connection settings. The settings are loaded through CloudOperating, and
 * the user picks DHCP, PPPoE or static addressing in a spinner, which shows the matching input
 * panel. On save, the fields are checked and the new settings are sent back. Both the load and the
 * save finish in DataCallBack callbacks. A load passes the response's "result" object to
 * setActivityData. A successful save opens the main screen, posts RELOAD_DEVICE on EventBus and
 * closes this activity. mContext is assigned only in initData, and initView, the callbacks and the
 * SpinnerUtils and ActivityUtil calls all read it.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.utils.SpinnerUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_networkSetActivity extends BaseActivity {
    /**
     * Null until initData runs; every helper built in initView receives it, so it must be set
     * before initView.
     */
    Activity mContext;
    JumpUtils jumpUtils;
    CloudOperating cloudOperating;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.DHCP_ll1)
    LinearLayout DHCP_ll1;
    @BindView(R.id.PPPoE_ll2)
    LinearLayout PPPoE_ll2;
    @BindView(R.id.Static_ll3)
    LinearLayout Static_ll3;
    @BindView(R.id.sp_WanType)
    Spinner sp_WanType;
    @BindView(R.id.PppoeUser_et)
    EditText PppoeUser_et;
    @BindView(R.id.PppoePwd_et)
    EditText PppoePwd_et;
    @BindView(R.id.WanIpaddr_et)
    EditText WanIpaddr_et;
    @BindView(R.id.WanMask_et)
    EditText WanMask_et;
    @BindView(R.id.WanGw_et)
    EditText WanGw_et;
    @BindView(R.id.PrimDns_et)
    EditText PrimDns_et;
    @BindView(R.id.SecDns_et)
    EditText SecDns_et;
    @BindView(R.id.round_text)
    TextView round_text;
    DataCallBack mCheckDataBack;
    /**
     * First holds the type string read from the server in setActivityData, then is overwritten by
     * fieldCheck with the lowercased spinner label. The spinner position, not this field, decides
     * what doSave sends.
     */
    String strType = "";
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    /**
     * False means the PPPoE password is masked. Each tap on disPwd_iv flips it, and OnClick sets
     * the icon and input type to match.
     */
    Boolean disPwd = false;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_networkSet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jumpUtils = new JumpUtils(mContext);
        initSpinner();
        setActivityData(null);
        sp_WanType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions map to panels as 0 DHCP, 1 PPPoE, 2 static. The same order is
                // used by setActivityData's setSelection calls and by the position + 1 type codes
                // in fieldCheck and doSave. Any other position leaves all three panels as they
                // were.
                switch (position){
                    case 0:
                        DHCP_ll1.setVisibility(View.VISIBLE);
                        PPPoE_ll2.setVisibility(View.GONE);
                        Static_ll3.setVisibility(View.GONE);
                        break;
                    case 1:
                        DHCP_ll1.setVisibility(View.GONE);
                        PPPoE_ll2.setVisibility(View.VISIBLE);
                        Static_ll3.setVisibility(View.GONE);
                        break;
                    case 2:
                        DHCP_ll1.setVisibility(View.GONE);
                        PPPoE_ll2.setVisibility(View.GONE);
                        Static_ll3.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The fetch is asynchronous; fields are filled later, when mCheckDataBack.onSuccess calls
        // setActivityData.
        refreshData();
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
    }

    private void initSpinner() {
        // The order of entries in R.array.WanType must match the position switch above, or the
        // wrong panel would be shown and the wrong type code sent.
        String[] strAlStr = mContext.getResources().getStringArray(R.array.WanType);
        SpinnerUtils.newInstance(mContext).initSpinner(sp_WanType, strAlStr);
    }

    @Override
    public void initData() {
        mContext = this;
    }

    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int pageIndex) {
                // A pull repeats the same fetch; the loading flag set here is cleared in both
                // onSuccess and onError of the shared callback.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    /**
     * Reads the "wanSetting" object and matches its "type" by substring, testing DHCP, then PPPoE,
     * then static. For example, "pppoe" selects position 1 and fills the user and password fields.
     * A value such as "12" contains "1" and so selects DHCP first. A missing key throws
     * JSONException, which is only printed, so fields set before the failing key stay filled.
     */
    public void setActivityData(JSONObject object) {
        if (object == null) return;
        try {
            JSONObject wanSetting = object.getJSONObject("wanSetting");
            strType = wanSetting.getString("type");
            if (strType.contains("dhcp") || strType.contains("1")) {
                sp_WanType.setSelection(0);
                DHCP_ll1.setVisibility(View.VISIBLE);
            } else if (strType.contains("pppoe") || strType.contains("2")) {
                PppoeUser_et.setText(wanSetting.getString("userName"));
                PppoePwd_et.setText(wanSetting.getString("password"));
                sp_WanType.setSelection(1);
                PPPoE_ll2.setVisibility(View.VISIBLE);
            } else if (strType.contains("static") || strType.contains("3")) {
                WanIpaddr_et.setText(wanSetting.getString("ipAddress"));
                WanMask_et.setText(wanSetting.getString("subnetMask"));
                WanGw_et.setText(wanSetting.getString("gateway"));
                PrimDns_et.setText(wanSetting.getString("dnsPrimary"));
                SecDns_et.setText(wanSetting.getString("dnsSecondary"));
                sp_WanType.setSelection(2);
                Static_ll3.setVisibility(View.VISIBLE);
            }
            // Runs after whichever branch matched, and also when none did, passing the raw type
            // string on to SpinnerUtils.
            SpinnerUtils.newInstance(mContext).selectSpinner(sp_WanType,strType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        showLoading();
        // A new CloudOperating is created for every fetch, but all fetches share the single
        // callback from getCheckDataBack.
        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_networkSetActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("wanSetting");
    }

    /**
     * Builds the load callback once and caches it in mCheckDataBack, so repeated refreshes reuse
     * the same instance.
     */
    private DataCallBack getCheckDataBack() {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String errorMsg) {
                    // INVISIBLE hides the settings but keeps their layout space. Both the loading
                    // dialog and the pull indicator are cleared before the error message is shown.
                    main_ll.setVisibility(View.INVISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    ActivityUtil.showMsg2(mContext, errorMsg, true);
                }

                @Override
                public void onSuccess(Object obj) {
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        // Expects the response to be a JSONObject whose "result" object in turn
                        // holds "wanSetting"; a JSONException here is reported to the user.
                        JSONObject jsonObject = ((JSONObject) obj).getJSONObject("result");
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

    @OnClick({R.id.round_text,R.id.disPwd_iv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text: {
                if(!fieldCheck()) return;
                doSave();
                break;
            }
            case R.id.disPwd_iv:{
                disPwd = !disPwd;
                // When the flag is false the password is masked with the undisplay icon; when true
                // it is shown as a visible password with the display icon.
                if(!disPwd){
                    disPwd_iv.setImageResource(R.mipmap.undisplay);
                    PppoePwd_et.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                else{
                    disPwd_iv.setImageResource(R.mipmap.display);
                    PppoePwd_et.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                }
                // Changing the input type can disturb the cursor, so it is placed back at position
                // 0.
                ActivityUtil.getInstance(mContext).setCursorPosition(PppoePwd_et,0);
                break;
            }
        }
    }

    /**
     * Checks only the fields of the selected connection type. It stops at the first bad field,
     * shows a toast and focuses that field, then returns false so OnClick skips doSave.
     */
    private boolean fieldCheck() {
        strType = SpinnerUtils.newInstance(mContext).getSpinnerValue(sp_WanType);
        strType = strType.toLowerCase();
        // Position + 1 gives the type codes 1 DHCP, 2 PPPoE and 3 static, the same codes doSave
        // sends. DHCP has no fields to check.
        switch (sp_WanType.getSelectedItemPosition() + 1) {

            case 1:   // dhcp
                break;
            // PPPoE user name and password must always pass FieldCheckUtils, even when empty,
            // unlike the static fields below.
            case 2: {    // pppoe
                String str = PppoeUser_et.getText().toString();
                if (!FieldCheckUtils.getInstance().checkUserName(str)) {
                    ToastUtil.showShort(mContext, R.string.input_user, false);
                    PppoeUser_et.requestFocus();
                    return false;
                }
                str = PppoePwd_et.getText().toString();
                if (!FieldCheckUtils.getInstance().checkPassword(str)) {
                    ToastUtil.showShort(mContext, R.string.input_password, false);
                    PppoePwd_et.requestFocus();
                    return false;
                }
                break;
            }
            case 3: {   // Static
                String str = WanIpaddr_et.getText().toString();
                // Static fields may be left empty; only non-empty text must pass checkIP, or
                // checkSubnetMask for the mask.
                if (!TextUtils.isEmpty(str) && !FieldCheckUtils.getInstance().checkIP(str)) {
                    ToastUtil.showShort(mContext, R.string.input_ip_check, false);
                    WanIpaddr_et.requestFocus();
                    return false;
                }
                str = WanMask_et.getText().toString();
                if (!TextUtils.isEmpty(str) && !FieldCheckUtils.getInstance().checkSubnetMask(str)) {
                    ToastUtil.showShort(mContext, R.string.input_ip_check, false);
                    WanMask_et.requestFocus();
                    return false;
                }
                str = WanGw_et.getText().toString();
                if (!TextUtils.isEmpty(str) && !FieldCheckUtils.getInstance().checkIP(str)) {
                    ToastUtil.showShort(mContext, R.string.input_ip_check, false);
                    WanGw_et.requestFocus();
                    return false;
                }
                str = PrimDns_et.getText().toString();
                if (!TextUtils.isEmpty(str) && !FieldCheckUtils.getInstance().checkIP(str)) {
                    ToastUtil.showShort(mContext, R.string.input_ip_check, false);
                    PrimDns_et.requestFocus();
                    return false;
                }
                str = SecDns_et.getText().toString();
                if (!TextUtils.isEmpty(str) && !FieldCheckUtils.getInstance().checkIP(str)) {
                    ToastUtil.showShort(mContext, R.string.input_ip_check, false);
                    SecDns_et.requestFocus();
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
    /**
     * Sends the settings for the selected type. For example, with static chosen (position 2) the
     * request is {"type":"3", "ipAddress", "subnetMask", "gateway", "dnsPrimary", "dnsSecondary"}.
     * Only the selected panel's fields are included.
     */
    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack checkDataBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg2(mContext, errorMsg, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object obj) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                // On success it opens the main screen, tells EventBus subscribers to reload the
                // device, and then finishes this screen.
                ActivityUtil.getInstance(mContext).jumpToMainActivity("FeatureSet_networkSetActivity");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD_DEVICE));
                mContext.finish();
            }
        };
        try {
            JSONObject req = new JSONObject();
            int type = sp_WanType.getSelectedItemPosition() + 1;
            // The type code is sent as a string, for example "2" for PPPoE.
            req.put("type", "" + type);
            switch (type) {
                case 1:
                    break;
                case 2:
                    req.put("userName", PppoeUser_et.getText());
                    req.put("password", PppoePwd_et.getText());
                    break;
                case 3:
                    req.put("ipAddress", WanIpaddr_et.getText());
                    req.put("subnetMask", WanMask_et.getText());
                    req.put("gateway", WanGw_et.getText());
                    req.put("dnsPrimary", PrimDns_et.getText());
                    req.put("dnsSecondary", SecDns_et.getText());
                    break;
                default:
                    break;
            }
            // The request is wrapped with the callback name "wanSetting", and both the wrapper and
            // the bare request are passed to SetAttr.
            JSONObject reqJson = new JSONObject();
            reqJson.put("callback", "wanSetting");
            reqJson.put("req", req);
            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_networkSetActivity");
            cloudOperating.setmCheckDataBack(checkDataBack);
            cloudOperating.SetAttr(reqJson,"wanSetting", req);
        } catch (JSONException e) {
            // A JSONException can only come from the put calls, before anything is sent, so the
            // loading dialog is closed here.
            dismissLoading();
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_network_set;
    }
}
