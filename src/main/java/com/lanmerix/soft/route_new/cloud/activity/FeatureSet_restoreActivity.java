/*
 * Screen for a factory reset of the device. Tapping round_text opens a confirmation dialog;
 * confirming clears the app's cached data with CacheManager and then calls the "factoryReset"
 * service through CloudOperating. On success it opens the main activity, posts a RELOAD_DEVICE
 * event on EventBus and finishes itself. On error it only closes the loading dialog and shows the
 * message.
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

//恢复出厂设置
public class FeatureSet_restoreActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.round_text)
    TextView round_text;

    CloudOperating cloudOperating;
    Activity mContext;
    /**
     * Holds the application context, assigned in initData. Dialogs, messages and finish here use
     * mContext, the activity itself.
     */
    Context context;
    DataCallBack mCheckDataBack;
    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_restore;
    }

    @Override
    public void initData() {
        context = getApplicationContext();
        mContext = this;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_restore);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
        // setActivityData and refreshData do nothing, so the page shows only its layout text.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
    }

    //初始化头部刷新部件
    private void initRefreshLayout() {
        refreshLayout.setType(4);
        refreshLayout.setmScrollUpChild(main_ll);
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                // Loading is switched on and off within the same call, because refreshData returns
                // at once.
                refreshLayout.setLoading(true);
                refreshData();
                refreshLayout.setLoading(false);
            }
        });
    }

    //界面刷新方法（当前页面调用）
    public void setActivityData(JSONObject result) {
    }

    private void refreshData() {
    }

    @OnClick(R.id.round_text)
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                // The first listener holds the reset steps and the second is empty, so choosing it
                // only closes the dialog.
                MAlertDialog.show(mContext, 0,
                        R.string.prompt_restore, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLoading();
                                // The cache is cleared before the request is sent, so it is gone
                                // whether or not the reset later succeeds.
                                CacheManager.clearAllCache(mContext);//清空用户缓存数据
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


    /**
     * Sends the factory reset request. Success leaves this screen and failure only shows the message.
     */
    private void doSave() {
        // This replaces the plain loading dialog shown by the confirm listener with one carrying
        // the rebooting text.
        showLoading(R.string.prompt_rebooting);
        //异步保存数据完成的回调函数
        DataCallBack mCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, errorMsg, true);
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                // The jump and the RELOAD_DEVICE event go out while this activity is still alive,
                // and finish comes last.
                ActivityUtil.getInstance(mContext).jumpToMainActivity("FeatureSet_restoreActivity");
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD_DEVICE));
                mContext.finish();
            }
        };
        try {
            JSONObject req = new JSONObject();//请求的数据

            JSONObject params = new JSONObject();
            params.put("callback", "finishRebootSetting");
            params.put("req", req);

            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_restoreActivity");
            cloudOperating.setmCheckDataBack(mCallBack);
            // The "factoryReset" service is called with an empty request object.
            cloudOperating.callService("factoryReset", req);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), false);
        }
    }
}
