/*
 * Shows and edits the LAN IP address setting through CloudOperating. At start and on each
 * pull-to-refresh it requests the "lanSetting" attribute, and the shared callback fills LanIp_et
 * from result.lanSetting.ipAddress in the reply. Pressing round_text checks the address, clears
 * the cache and sends the new value with SetAttr under the callback name "finishLanSetting". Every
 * request builds a new CloudOperating and stores it in cloudOperating, so that field always holds
 * the most recent request's instance.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.FieldCheckUtils;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureSet_lanSetActivity extends BaseActivity {


    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.LanIp_et)
    EditText LanIp_et;
    @BindView(R.id.round_text)
    TextView round_text;
    JumpUtils jumpUtils;
    Context context;
    Activity mContext;
    /**
     * refreshData and doSave both replace this field, and doSave's error callback reads it when
     * the error arrives.
     */
    CloudOperating cloudOperating;
    /**
     * getCheckDataBack creates this once, and every refresh reuses it.
     */
    DataCallBack mCheckDataBack;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_lanSet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Uses mContext, which initData sets to this activity, so initData has to have run before
        // initView.
        jumpUtils = new JumpUtils(mContext);

        // With null this returns at once, so LanIp_et stays empty until the first reply fills it.
        setActivityData(null);
        refreshData();
        initRefreshLayout();
        ActivityUtil.setShadow(mContext, data_ll);
    }

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_lan_set;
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
            public void onLoad(int page) {
                // Marks the layout as loading before the request. Both the success and the error
                // callback reset it with setLoading(false).
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    public void setActivityData(JSONObject json) {
        if (json == null) return;
        try {
            JSONObject result = json.getJSONObject("lanSetting");
            LanIp_et.setText(result.getString("ipAddress"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData(){
        showLoading();
        // Builds a fresh instance for each request, tagged with this class's simple name.
        cloudOperating = CloudOperating.newInstance(mContext,FeatureSet_lanSetActivity.class.getSimpleName());
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("lanSetting");
    }

    private DataCallBack getCheckDataBack(){
        // Created lazily, so all refreshes share one callback object.
        if(mCheckDataBack == null){
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String msg) {
                    // On failure the form is hidden, so the old or empty values are not shown as
                    // current.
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
                        // The reply must be a JSONObject that wraps the data under "result". If
                        // that key is missing, the exception message is shown and the form keeps
                        // its previous values.
                        JSONObject json = (JSONObject)obj;
                        JSONObject lan = json.getJSONObject("result");
                        setActivityData(lan);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext,e.getMessage(),false);
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    @OnClick({R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                // If the IP check fails, nothing is saved and no loading indicator appears.
                if(!fieldCheck()) return;
                showLoading();
                // The cache is cleared before the request starts, so it is cleared even when the
                // save later fails.
                CacheManager.clearAllCache(mContext);
                doSave();
                break;
        }
    }

    private boolean fieldCheck(){
        if(!FieldCheckUtils.getInstance().checkIP(LanIp_et.getText().toString())){
            ToastUtil.showShort(mContext,R.string.input_ip_check,false);
            return false;
        }
        return true;
    }

    /**
     * Builds {"callback":"finishLanSetting","req":{"ipAddress":...}} and passes it to SetAttr for
     * "lanSetting", together with the bare params. The result goes to a one-off callback rather
     * than mCheckDataBack, so a save does not reload or refill the form.
     */
    private void doSave() {
        showLoading(R.string.prompt_save);
        DataCallBack dataCallBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                // Errors go to dealError2 on the current cloudOperating before the loading dialog
                // closes.
                cloudOperating.dealError2(mContext,msg);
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
            // The value is read from the field at save time, after fieldCheck has accepted the
            // same text.
            params.put("ipAddress",LanIp_et.getText());

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "finishLanSetting");
            jsonObject.put("req", params);


            cloudOperating = CloudOperating.newInstance(mContext,FeatureSet_lanSetActivity.class.getSimpleName());
            cloudOperating.setmCheckDataBack(dataCallBack);
            cloudOperating.SetAttr(jsonObject, "lanSetting",params);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext,e.getMessage(),false);
        }
    }

}
