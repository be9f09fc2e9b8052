/*
 * Shows the device's current software version, checks whether a newer one exists and starts an
 * upgrade, all through CloudOperating service calls. On start, "getStatus" fills the current
 * version from "device.SdkVersion". Tapping checkUpgrade_rl spins an icon and calls
 * "checkUpgrade", whose reply supplies the new version and release log; compareVersion then
 * decides whether the upgrade block and round_text are shown. Tapping round_text asks for
 * confirmation, calls "startUpgrade" and, on success, posts RELOAD_DEVICE on EventBus. Both
 * queries use callbacks from one factory tagged with a call id, and a busy flag stops overlapping
 * checks.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_sysUpgradeActivity extends BaseActivity {
    Activity mContext;
    CloudOperating cloudOperating;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.status_tv)
    TextView status_tv;

    @BindView(R.id.checkUpgrade2_iv)
    ImageView checkUpgrade2_iv;
    @BindView(R.id.checkUpgrade_iv)
    ImageView checkUpgrade_iv;
    @BindView(R.id.checkUpgrade_rl)
    RelativeLayout checkUpgrade_rl;
    @BindView(R.id.checkUpgrade_tv)
    TextView checkUpgrade_tv;

    @BindView(R.id.round_text)
    TextView round_text;

    @BindView(R.id.dataUpgrade_ll)
    LinearLayout dataUpgrade_ll;
    @BindView(R.id.SoftwareVersion_tv)
    TextView SoftwareVersion_tv;
    @BindView(R.id.SoftwareVersion_new_tv)
    TextView SoftwareVersion_new_tv;
    @BindView(R.id.releaseLog_tv)
    TextView releaseLog_tv;
    @BindView(R.id.checkUpgrade20_iv)
    ImageView checkUpgrade20_iv;
    @BindView(R.id.SoftwareVersion_current_tv)
    TextView SoftwareVersion_current_tv;

    String firmwareUrl = "";
    /**
     * Empty until the matching reply arrives; compareVersion compares the two fields.
     */
    String SoftwareVersion_new = "";
    String SoftwareVersion_current = "";


    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_sys_upgrade;
    }

    @Override
    public void initData() {
        mContext = this;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_sysUpgrade);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);

        setActivityData(null, "");
        // The upgrade button stays hidden until a check finds a newer version.
        round_text.setVisibility(View.GONE);

        getStatus();

        initRefreshLayout();

        ActivityUtil.setShadow(mContext, data_ll);
    }


    private void initRefreshLayout() {
        refreshLayout.setType(4);

        refreshLayout.setmScrollUpChild(main_ll);
        // Pulling only sets the loading state and clears it again at once; it sends no request.
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int mode) {
                refreshLayout.setLoading(true);

                refreshLayout.setLoading(false);
            }
        });
    }

    /**
     * callBackId chooses which reply shape to read. A JSON failure clears status_tv, but fields
     * already set before the missing key keep their new values.
     */
    public void setActivityData(JSONObject jsonObject, String callBackId) {
        if (jsonObject == null) return;

        try {
            if (callBackId == "checkUpgrade") {
                //checkUpgrade
                SoftwareVersion_new = jsonObject.getString("SoftwareVersion");
                SoftwareVersion_new_tv.setText(mContext.getString(R.string.label_newVer) + ":" + jsonObject.getString("SoftwareVersion"));

                releaseLog_tv.setText("" + jsonObject.getString("releaseLog"));

                firmwareUrl = jsonObject.getString("firmwareUrl");

                // Versions are compared part by part. While the current version is
                // still empty, any non-empty new version counts as newer.
                if (compareVersion(SoftwareVersion_new, SoftwareVersion_current) > 0) {
                    // For example, new "V1.2.10" against current "V1.2.9" differs first at 10
                    // against 9, so the upgrade block and button appear.
                    status_tv.setText(R.string.prompt_hasNewSw);

                    SoftwareVersion_tv.setVisibility(View.GONE);
                    dataUpgrade_ll.setVisibility(View.VISIBLE);

                    round_text.setVisibility(View.VISIBLE);
                } else {
                    status_tv.setText(R.string.prompt_swIsNewest);

                    SoftwareVersion_tv.setVisibility(View.VISIBLE);
                    dataUpgrade_ll.setVisibility(View.GONE);

                    round_text.setVisibility(View.GONE);
                }

            } else if (callBackId == "getStatus") {
                //getStatus
                jsonObject = jsonObject.getJSONObject("device");
                // The status reply nests the version under "device"; the same value fills both
                // version labels.
                SoftwareVersion_current = jsonObject.getString("SdkVersion");
                SoftwareVersion_tv.setText(mContext.getString(R.string.label_softwareVersion) + ":" + jsonObject.getString("SdkVersion"));
                SoftwareVersion_current_tv.setText(mContext.getString(R.string.label_curVer) + ":" + jsonObject.getString("SdkVersion"));


                SoftwareVersion_tv.setVisibility(View.VISIBLE);
                dataUpgrade_ll.setVisibility(View.GONE);

            }

        } catch (JSONException e) {
            e.printStackTrace();

            status_tv.setText("");
        }
    }

    /**
     * Starts a manual upgrade check. If one is still running it only shows a toast; otherwise the
     * busy flag set here is cleared in both callback branches.
     */
    private void refreshData() {
        if (checkBusy()) {
            ToastUtil.showLong(mContext, R.string.repeatClick);
            return;
        }
        setBusy(true);

        JSONObject jsonObject = new JSONObject();

        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_sysUpgradeActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack("checkUpgrade"));
        // Both service calls send an empty request object.
        cloudOperating.callService("checkUpgrade", jsonObject);
    }

    /**
     * Unlike refreshData, this call checks no busy flag and shows the loading view instead of a
     * spinner.
     */
    private void getStatus() {
        showLoading();

        JSONObject jsonObject = new JSONObject();

        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_sysUpgradeActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack("getStatus"));
        cloudOperating.callService("getStatus", jsonObject);
    }

    DataCallBack mCheckDataBack;

    /**
     * Builds a new callback on each call that captures callBackId, so one reply handler serves
     * both services; mCheckDataBack is overwritten each time.
     */
    private DataCallBack getCheckDataBack(String callBackId) {
        mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String message) {//refresh
                // On error the content is hidden, the spinner is stopped, the status text is
                // cleared and the busy flag is released.
                main_ll.setVisibility(View.INVISIBLE);
                checkUpgrade2_iv.clearAnimation();
                checkUpgrade2_iv.setVisibility(View.GONE);
                status_tv.setText("");
                dismissLoading();
                ActivityUtil.showMsg2(mContext, message, true);
                refreshLayout.setLoading(false);
                setBusy(false);

            }

            @Override
            public void onSuccess(Object data) {//refresh
                main_ll.setVisibility(View.VISIBLE);
                checkUpgrade2_iv.clearAnimation();
                checkUpgrade2_iv.setVisibility(View.GONE);

                dismissLoading();
                refreshLayout.setLoading(false);
                try {
                    JSONObject jsonObject = ((JSONObject) data).getJSONObject("result");
                    setActivityData(jsonObject, callBackId);


                } catch (JSONException e) {
                    e.printStackTrace();
                    ActivityUtil.showMsg2(mContext, e.getMessage(), true);
                }
                // Released even when parsing failed, so a later check can still run.
                setBusy(false);
                // The flag is set only by the manual check click, so a status reply before any
                // check leaves the label unchanged.
                if (isCheckUpgrade_tv) {
                    checkUpgrade_tv.setText(R.string.label_re_check);

                }
            }
        };
        return mCheckDataBack;
    }

    /**
     * Set once by the first manual check and never reset.
     */
    boolean isCheckUpgrade_tv = false;

    /**
     * Compares versions part by part, a part being split at dots and where digits meet letters
     * (so "V10.0.1" gives V, 10, 0, 1): numerically when both parts are digits, otherwise as
     * strings. A missing part counts as empty.
     */
    private static int compareVersion(String a, String b) {
        // Splits at dots and, through lookarounds that consume no characters, where digits meet
        // anything else, so no character of the version is lost.
        String parts = "\\.|(?<=\\d)(?=[^\\d.])|(?<=[^\\d.])(?=\\d)";
        String[] pa = a.split(parts);
        String[] pb = b.split(parts);
        // Runs to the longer length. "1.2" against "1.2.0" compares an empty part with "0"; the
        // empty part is not all digits, so the string compare makes "1.2" the older version.
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i] : "";
            String y = i < pb.length ? pb[i] : "";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // Strips leading zeros but keeps a single "0": "007" becomes "7" and "000" becomes
                // "0".
                x = x.replaceFirst("^0+(?!$)", "");
                y = y.replaceFirst("^0+(?!$)", "");
                // Compares by length first and then character by character, so digit runs of any
                // length work without parsing: "10" against "9" is positive because 2 > 1.
                c = x.length() != y.length() ? Integer.compare(x.length(), y.length()) : x.compareTo(y);
            } else {
                // Uses Java's case-sensitive ordering by character code.
                c = x.compareTo(y);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    @OnClick({R.id.round_text, R.id.checkUpgrade_rl})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                // Goes on only when no new version is known yet or it is newer than the current
                // one; otherwise the click does nothing.
                int result0 = compareVersion(SoftwareVersion_new, SoftwareVersion_current);
                if (TextUtils.isEmpty(SoftwareVersion_new) ? true : result0 > 0) {

                } else return;

                // Confirming runs doSave; cancelling only closes the dialog.
                MAlertDialog.show(mContext, 0, R.string.prompt_confirmUpgrad, new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        doSave();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                break;
            case R.id.checkUpgrade_rl:
                // The spinner started here is stopped in both branches of the check callback.
                checkUpgrade2_iv.setVisibility(View.VISIBLE);

                Animation rotate2 = AnimationUtils.loadAnimation(mContext, R.anim.rotate_anim);
                rotate2.setInterpolator(new LinearInterpolator());
                checkUpgrade2_iv.startAnimation(rotate2);

                status_tv.setText(R.string.prompt_swChecking);
                // If a check is already running, refreshData only shows a toast, and the reply
                // already pending stops the spinner started here.
                refreshData();

                status_tv.setVisibility(View.VISIBLE);

                isCheckUpgrade_tv = true;
                break;
        }
    }

    /**
     * Sends "startUpgrade" with an empty request and shows the upgrading prompt until a reply
     * arrives.
     */
    private void doSave() {
        showLoading(R.string.prompt_upgrading);
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String message) {//save
                ActivityUtil.showMsg2(mContext, message, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {//save
                dismissLoading();

                // Posted only on success, so that any EventBus subscribers reload the device.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD_DEVICE));

                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);

            }
        };

        try {
            JSONObject jsonObject = new JSONObject();


            JSONObject callback = new JSONObject();
            callback.put("callback", "finishUpgrage");
            callback.put("req", jsonObject);

            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_sysUpgradeActivity");
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.callService("startUpgrade", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }

    }
}
