/*
 * Reboots the router from a single button. Tapping round_text opens a confirmation dialog.
 * Confirming clears the app cache through CacheManager and sends a "reboot" service call through
 * CloudOperating. On success the screen opens the main activity, posts RELOAD_DEVICE on EventBus
 * and finishes. Failures show the error text and leave the user on this screen. mContext is set in
 * initData, and initView and the callbacks read it.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_rebootRouterActivity extends BaseActivity {
    /**
     * Null until initData runs; the dialog, the helpers and the callbacks all use it.
     */
    Activity mContext;
    Context context;

    CloudOperating cloudOperating;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.round_text)
    TextView round_text;

    DataCallBack mCheckDataBack;
    JumpUtils jumpUtils;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_rebootRouter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        jumpUtils = new JumpUtils(mContext);
        setActivityData(null);
        refreshData();
        initRefreshLayout();

        ActivityUtil.setShadow(mContext, data_ll);
    }

    @Override
    public void initData() {
        context = getApplicationContext();
        mContext = this;
    }

    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad(int index) {
                // The loading flag is set and cleared within the same call, so the pull indicator
                // closes as soon as onLoad returns.
                refreshLayout.setLoading(true);
                refreshData();
                refreshLayout.setLoading(false);
            }
        });
    }

    public void setActivityData(JSONObject obj) {
    }

    private void refreshData() {
    }

    @OnClick({R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text: {
                // The first listener runs on confirm and the second on cancel; cancel does nothing
                // beyond closing the dialog.
                MAlertDialog.show(mContext, 0, R.string.prompt_rebootRouter, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        // The cache is cleared before the request is sent, so it is gone even if
                        // the reboot call later fails.
                        CacheManager.clearAllCache(mContext);
                        doSave();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            }
        }
    }

    private void doSave() {
        // This replaces the generic loading prompt shown by the confirm handler with the rebooting
        // text.
        showLoading(R.string.prompt_rebooting);
        DataCallBack checkDataBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, errorMsg, true);
            }

            @Override
            public void onSuccess(Object obj) {
                // On success it opens the main screen, asks EventBus subscribers to reload the
                // device and closes this screen.
                dismissLoading();
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                ActivityUtil.getInstance(mContext).jumpToMainActivity("FeatureSet_rebootRouterActivity");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD_DEVICE));
                mContext.finish();
            }
        };
        try {
            JSONObject req = new JSONObject();
            JSONObject reqJson = new JSONObject();
            reqJson.put("callback", "finishRebootSetting");
            reqJson.put("req", req);
            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_rebootRouterActivity");
            cloudOperating.setmCheckDataBack(checkDataBack);
            // The reboot is sent as a service call with an empty request object; the result
            // arrives in checkDataBack.
            cloudOperating.callService("reboot", req);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), false);
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_reboot_router;
    }
}
