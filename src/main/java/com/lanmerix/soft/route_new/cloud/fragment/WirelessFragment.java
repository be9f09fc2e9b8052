/*
 * Shows and edits a router's Wi-Fi settings. A pull on the refresh layout, or a resume before any
 * load has parsed, asks CloudOperating for the "wlanSetting" attribute, and the shared callback
 * passes the reply's "result" object to setActivityData. That method fills the fields and picks
 * the merged or split layout from smartSSID. The save text copies the merged fields into the split
 * ones when the switch is on, checks both SSIDs and sends both band settings plus the smartSSID
 * flag through SetAttr. The eye icons toggle their passphrase field between masked and visible
 * text, and the text watcher hides each icon while its field is empty.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the TextWatcher for both passphrase fields, so one afterTextChanged call refreshes both
 * eye icons whichever field changed.
 */
public class WirelessFragment extends BaseFragment implements TextWatcher {
    /**
     * These network-state overrides do nothing, so connectivity changes neither reload nor hide
     * the settings.
     */
    @Override
    public void linkedNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    /**
     * One handler serves the switch, the save text and both eye icons; the binding class wires
     * each of those views to it.
     */
    @OnClick (
            {
                    R.id.smartSSID_st, R.id.round_text, R.id.disPwd_iv,
                    R.id.disPwd_24g5g_iv,
            })
    public void OnClick (View view) {
        switch (view.getId()) {
            case R.id.smartSSID_st:
                if (smartSSID_st.isChecked()) {//合并
                    merge_ll.setVisibility(View.VISIBLE);
                    separate_ll.setVisibility(View.GONE);
                } else {//分隔
                    merge_ll.setVisibility(View.GONE);
                    separate_ll.setVisibility(View.VISIBLE);
                    // Entering split mode pre-fills the 5 GHz name from the 2.4 GHz name, so
                    // "Home" becomes "Home_5G"; whatever the 5 GHz field held before is
                    // overwritten.
                    SSID_5g_et.setText(SSID_24g_et.getText() + "_5G");
                }
                break;
            case R.id.round_text:
                doSave();
                break;
            case R.id.disPwd_iv:
                // The flag starts false, meaning masked, so the first tap sets it true and
                // switches the field to visible-password text.
                disPwd = !disPwd;
                if (!disPwd) {
                    disPwd_iv.setImageResource(R.mipmap.undisplay);
                    keyPassphrase_et.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType
                                    .TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_iv.setImageResource(R.mipmap.display);
                    keyPassphrase_et.setInputType(
                            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // Puts the cursor back at the start of the field after its input type is swapped.
                ActivityUtil.getInstance(mContext)
                        .setCursorPosition(keyPassphrase_et, 0);

                break;
            case R.id.disPwd_24g5g_iv:
                // Same toggle for the split-mode passphrase field, tracked by its own flag so the
                // two fields don't affect each other.
                disPwd_24g = !disPwd_24g;

                if (!disPwd_24g) {
                    disPwd_24g5g_iv.setImageResource(R.mipmap.undisplay);
                    keyPassphrase_24g5g_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    disPwd_24g5g_iv.setImageResource(R.mipmap.display);
                    keyPassphrase_24g5g_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(mContext)
                        .setCursorPosition(keyPassphrase_24g5g_et, 0);
                break;

        }
    }

    @Override
    public int initLayout () {
        return R.layout.fragment_wireless;
    }

    /**
     * Filled by ButterKnife.bind in initView and set back to null by the binding's unbind, so
     * these views can only be used between those two calls.
     */
    @BindView (R.id.smartSSID_st)Switch smartSSID_st;
    @BindView (R.id.title_ll) LinearLayout title_ll;
    @BindView (R.id.merge_ll) LinearLayout merge_ll;
    @BindView (R.id.separate_ll) LinearLayout separate_ll;
    @BindView (R.id.round_text) TextView round_text;
    @BindView (R.id.main_ll)LinearLayout main_ll;
    @BindView (R.id.data_ll) LinearLayout data_ll;
    @BindView (R.id.refreshLayout) RefreshLayout refreshLayout;
    @BindView (R.id.SSID_et) EditText SSID_et;
    @BindView (R.id.keyPassphrase_et) EditText keyPassphrase_et;
    @BindView (R.id.disPwd_iv) ImageView disPwd_iv;
    @BindView (R.id.SSID_5g_et) EditText SSID_5g_et;
    @BindView (R.id.keyPassphrase_24g5g_et) EditText keyPassphrase_24g5g_et;
    @BindView (R.id.SSID_24g_et) EditText SSID_24g_et;
    @BindView (R.id.disPwd_24g5g_iv) ImageView disPwd_24g5g_iv;
    /**
     * Visibility flags for the passphrase fields; false means the text is meant to be masked.
     */
    boolean disPwd = false;
    boolean disPwd_24g = false;
    boolean disPwd_5g = false;
    /**
     * Assigned from getActivity() in initData.
     */
    Activity mContext;
    final int handler_showmessage = 0;
    Handler handler;
    Unbinder unbinder;
    JumpUtils jumpUtils;
    CloudOperating cloudOperating;
    DataCallBack mCheckDataBack;
    /**
     * Becomes true only after setActivityData parses a complete payload; onResume checks it to
     * stop reloading.
     */
    boolean initData_onSuccess = false;

    /**
     * Stores isFromMsg in the arguments under "key"; nothing in this class reads it back.
     */
    public static WirelessFragment newInstance (boolean isFromMsg) {
        Bundle args = new Bundle();
        args.putBoolean("key", isFromMsg);
        WirelessFragment fragment = new WirelessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WirelessFragment () {
        // Required empty public constructor
    }


    @Override
    public void initView (View view) {
        // Binding has to come first because every later step touches bound views.
        unbinder = ButterKnife.bind(this, view);
        jumpUtils = new JumpUtils(getActivity());
        // Passing null lays out the merged or split section from the switch's current state and
        // keeps the main section invisible until data arrives.
        setActivityData(null);
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
        keyPassphrase_et.addTextChangedListener(this);
        keyPassphrase_24g5g_et.addTextChangedListener(this);
        // Called once with null so both eye icons match their fields before any typing; the method
        // never reads its argument.
        afterTextChanged(null);
    }

    /**
     * Expects {"wlanSetting": {"smartSSID", "wlan24gSetting": {SSID, keyPassphrase},
     * "wlan5gSetting": {SSID, keyPassphrase}}}. Every value is read before any view changes, so a
     * missing key leaves the fields untouched and only hides the main section.
     */
    public void setActivityData (JSONObject dataJson) {
        if (dataJson == null) {
            if (smartSSID_st.isChecked()) {//合并
                merge_ll.setVisibility(View.VISIBLE);
                separate_ll.setVisibility(View.GONE);
            } else {//分隔
                merge_ll.setVisibility(View.GONE);
                separate_ll.setVisibility(View.VISIBLE);
            }
            main_ll.setVisibility(View.INVISIBLE);
        } else {
            try {
                int smartSSID = dataJson.getJSONObject("wlanSetting").getInt("smartSSID");
                JSONObject jsonObject = dataJson.getJSONObject("wlanSetting")
                        .getJSONObject("wlan24gSetting");
                String ssid24g = jsonObject.getString("SSID");
                String key24g = jsonObject.getString("keyPassphrase");
                JSONObject jsonObject5g = dataJson.getJSONObject("wlanSetting")
                        .getJSONObject("wlan5gSetting");
                String ssid5g = jsonObject5g.getString("SSID");
                String key5g = jsonObject5g.getString("keyPassphrase");
                main_ll.setVisibility(View.VISIBLE);
                // A smartSSID of 0 selects the split layout; any other value, such as 1, selects
                // merged.
                if (smartSSID == 0) {
                    smartSSID_st.setChecked(false);
                    merge_ll.setVisibility(View.GONE);
                    separate_ll.setVisibility(View.VISIBLE);
                } else {
                    smartSSID_st.setChecked(true);
                    merge_ll.setVisibility(View.VISIBLE);
                    separate_ll.setVisibility(View.GONE);
                }
                // The merged fields show the 2.4 GHz name and passphrase.
                SSID_et.setText(ssid24g);
                keyPassphrase_et.setText(key24g);

                SSID_24g_et.setText(ssid24g);
                keyPassphrase_24g5g_et.setText(key24g);

                SSID_5g_et.setText(ssid5g);
                keyPassphrase_24g5g_et.setText(key5g);
                initData_onSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // The payload holds Wi-Fi passphrases, so it is not logged
                LogUtil.e("dataJson=", "invalid wlanSetting data");
                main_ll.setVisibility(View.INVISIBLE);
                ActivityUtil.showMsg2(mContext, e.getMessage(), true);
            }
        }
    }

    @Override
    public void initData () {
        // initData runs the context and handler setup; nothing else shown assigns mContext.
        mContext = getActivity();

        initHandler();
    }

    /**
     * Each refresh makes a new CloudOperating tagged "WirelessFragment" but reuses the one cached
     * callback, whose onSuccess or onError ends the loading state.
     */
    private void refreshData () {
        showLoading();
        cloudOperating = CloudOperating.newInstance(mContext, "WirelessFragment");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("wlanSetting");
    }

    /**
     * Created on first use and then reused by every refresh.
     */
    private DataCallBack getCheckDataBack () {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onSuccess (Object data) {
                    // The main section is shown before parsing, so a reply without "result"
                    // reports the error but leaves the section visible.
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        JSONObject jsonObject = ((JSONObject) data).getJSONObject("result");
                        setActivityData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext, e.getMessage(), true);
                    }
                }

                @Override
                public void onError (String strMsg) {
                    ActivityUtil.showMsg2(mContext, strMsg, true);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    main_ll.setVisibility(View.INVISIBLE);
                }
            };
        }
        return mCheckDataBack;
    }

    private void initHandler () {
        // The no-argument Handler constructor binds it to the looper of the thread that runs
        // initHandler. Only messages with what 0 are handled, and their obj must be a String.
        handler = new Handler() {
            @Override
            public void handleMessage (Message msg) {
                if (msg.what == 0) {
                    String msgStr = (String) msg.obj;
                    ActivityUtil.showMsg(mContext, msgStr, true, 0);
                }
                super.handleMessage(msg);
            }
        };
    }

    private void initRefreshLayout () {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad (int type) {
                // Marks the layout as loading before the fetch; both callback paths clear the flag
                // again.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    /**
     * Sends {callback: "finishWlanSetting", req: {wlan24gSetting, wlan5gSetting, smartSSID}}. The
     * callback only reports success or the error text and doesn't reload the fields.
     */
    private void doSave () {
        showLoading(R.string.prompt_wirelessSet);
        final DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onSuccess (Object data) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
            }

            @Override
            public void onError (String msg) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, msg, true);
            }
        };
        try {
            // In merged mode the single name and passphrase are copied into the split fields
            // first, so the checks and the request below read the same fields in both modes.
            if (smartSSID_st.isChecked()) {//合并
                SSID_24g_et.setText(SSID_et.getText());
                keyPassphrase_24g5g_et.setText(keyPassphrase_et.getText());
                SSID_5g_et.setText(SSID_et.getText());
                keyPassphrase_24g5g_et.setText(keyPassphrase_et.getText());
            }
            // Each SSID must pass FieldCheckUtils.checkString; if one fails, the save stops before
            // any request and the loading dialog is dismissed.
            if (!FieldCheckUtils.getInstance()
                    .checkString(SSID_24g_et
                            .getText()
                            .toString())) {
                ToastUtil.showShort(mContext, R.string.input_SSID, false);
                dismissLoading();
                return;
            }
            if (!FieldCheckUtils.getInstance()
                    .checkString(SSID_5g_et
                            .getText()
                            .toString())) {
                ToastUtil.showShort(mContext, R.string.input_SSID, false);
                dismissLoading();
                return;
            }
            JSONObject wlan24gSetting = new JSONObject();
            // enable is always sent as 1 for both bands.
            wlan24gSetting.put("enable", 1);
            wlan24gSetting.put("SSID", SSID_24g_et.getText());
            wlan24gSetting.put("keyPassphrase", keyPassphrase_24g5g_et.getText());
            JSONObject wlan5gSetting = new JSONObject();
            wlan5gSetting.put("enable", 1);
            wlan5gSetting.put("SSID", SSID_5g_et.getText());
            wlan5gSetting.put("keyPassphrase", keyPassphrase_24g5g_et.getText());
            JSONObject req = new JSONObject();
            req.put("wlan24gSetting", wlan24gSetting);
            req.put("wlan5gSetting", wlan5gSetting);
            // Sends 1 for merged and 0 for split, matching how setActivityData reads the flag.
            req.put("smartSSID", smartSSID_st.isChecked() ? 1 : 0);
            JSONObject reqData = new JSONObject();
            reqData.put("callback", "finishWlanSetting");
            reqData.put("req", req);
            cloudOperating = CloudOperating.newInstance(mContext, "WirelessFragment");
            cloudOperating.setmCheckDataBack(dataCallBack);
            // SetAttr receives both the wrapped reqData and the bare req.
            cloudOperating.SetAttr(reqData, "wlanSetting", req);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged (Editable s) {
        // Both fields are checked every time, because the watcher is shared and s may be null. An
        // empty field hides its eye icon.
        if (TextUtils.isEmpty(keyPassphrase_et.getText().toString())) {
            disPwd_iv.setVisibility(View.GONE);
        } else {
            disPwd_iv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(keyPassphrase_24g5g_et.getText().toString())) {
            disPwd_24g5g_iv.setVisibility(View.GONE);
        } else {
            disPwd_24g5g_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads on every resume until a payload has parsed; after that, only pull-to-refresh reloads.
     */
    @Override
    public void onResume () {
        super.onResume();
        if (!initData_onSuccess) {
            refreshData();
        }
    }
}
