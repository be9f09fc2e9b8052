/*
 * Shows and changes the device's time zone through CloudOperating. On start it requests the
 * "timeSetting" attribute, and the shared callback unwraps "result" and hands it to
 * setActivityData. setActivityData matches the localTimeZone value against the sp_regionList
 * entries to pick the label text. Tapping the label opens a sheet of every entry, and a pick
 * updates both the label and localTimeZone. round_text saves localTimeZone and the shown name back
 * under "timeSetting"; localTimeZone is held with '+' and '-' swapped relative to the device
 * value, and doSave swaps it back.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//( 地区时区修改页面 )
public class FeatureSet_regionTimeZoneActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.data_ll)
    LinearLayout data_ll;
    @BindView(R.id.localTimeZoneName_tv)
    TextView localTimeZoneName_tv;
    @BindView(R.id.round_text)
    TextView round_text;

    /**
     * Holds the time zone in list form, with signs swapped from the device value. It stays empty
     * until data loads or the user picks an entry.
     */
    String localTimeZone = "";
    List<String> itemRegionList = new ArrayList<>();

    CloudOperating cloudOperating;
    Activity mContext;
    DataCallBack mCheckDataBack;
    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_feature_set_region_time_zone;
    }

    @Override
    public void initData() {
        mContext = this;
        // Arrays.asList gives a fixed-size list backed by the array, and reverse still works on it
        // because it only swaps elements. After the reversal, the first contains() match in
        // setActivityData is the last matching entry in resource order.
        itemRegionList = Arrays.asList(getResources()
                .getStringArray(R.array.sp_regionList));
        Collections.reverse(itemRegionList);
    }


    //字符交换
    private String CharSwap(String data, String regex1, String regex2) {
        // String.replace takes plain text, not regular expressions, and '*' serves as a temporary
        // holder. For example, "x+1" becomes "x*1", stays "x*1" since it has no '-', then ends as
        // "x-1"; "x-1" turns into "x+1", and an empty string stays empty.
        return data.replace(regex1, "*")
                .replace(regex2, regex1)
                .replace("*", regex2);
    }


    @Override
    public void initView() {
        // Binding must come first, because every later step here touches bound views.
        ButterKnife.bind(this);
        setTitle(R.string.featureSet_regionTimeZone);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        jumpUtils = new JumpUtils(mContext);
        // With null this returns at once, so the label keeps its layout text until the callback
        // from refreshData arrives.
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
                // Pull-to-refresh re-runs the same request, and the shared callback clears the
                // loading flag on both success and error.
                refreshLayout.setLoading(true);
                refreshData();
            }
        });
    }

    //界面刷新方法（当前页面调用）
    public void setActivityData(JSONObject result){
        if (result == null) {
            return;
        }
        try {
            // A missing timeSetting or localTimeZone throws JSONException, which the catch below
            // handles; the previous label text stays.
            JSONObject attr = result.getJSONObject("timeSetting");
            localTimeZone = attr.getString("localTimeZone");
            // Converts the value to list form so it can be found inside an entry string.
            localTimeZone = CharSwap(localTimeZone, "+", "-");
            for (int i = 0; i < itemRegionList.size(); i++) {
                if (itemRegionList.get(i).contains(localTimeZone)) {
                    // Shows the entry without its first ten characters, the same name the picker
                    // lists. If no entry matches, the label is left unchanged.
                    localTimeZoneName_tv.setText(itemRegionList.get(i).substring(10));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshData() {
        showLoading();
        // Each request gets a fresh CloudOperating, and it receives the shared callback before
        // getAttr starts the fetch.
        cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_regionTimeZoneActivity");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("timeSetting");
    }


    //异步获取数据完成的回调函数
    private DataCallBack getCheckDataBack() {
        // The callback is created once and reused for every refresh.
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onError(String errorMsg) {
                    // INVISIBLE hides the content but keeps its space in the layout.
                    main_ll.setVisibility(View.INVISIBLE);
                    ActivityUtil.showMsg2(mContext, errorMsg, true);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                }

                @Override
                public void onSuccess(Object result) {
                    main_ll.setVisibility(View.VISIBLE);
                    dismissLoading();
                    refreshLayout.setLoading(false);
                    try {
                        JSONObject data = (JSONObject) result;
                        // The payload sits under "result"; if that key is missing, control goes to
                        // the catch and the error text is shown.
                        data = data.getJSONObject("result");
                        setActivityData(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg2(mContext, e.getMessage(), true);
                    }
                }
            };
        }
        return mCheckDataBack;
    }

    @OnClick({R.id.localTimeZoneName_tv, R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.localTimeZoneName_tv:
                final ArrayList<Map<String, String>> strItems = new ArrayList<>();
                // Each map holds a "name", which is the entry after its first ten characters, and
                // a "value", which is the text between the first '(' and the first ')'. For
                // "0123456789Abc (x)", name is "Abc (x)" and value is "x". Every entry must be
                // longer than ten characters and contain both brackets, or substring throws.
                for (int i = 0; i < itemRegionList.size(); i++) {
                    Map<String, String> tempMap = new HashMap<>();
                    tempMap.put("name", itemRegionList.get(i).substring(10));
                    String curItem = itemRegionList.get(i);
                    curItem.indexOf("(");
                    String subItem = curItem.substring(
                            curItem.indexOf("(") + 1, curItem.indexOf(")"));
                    tempMap.put("value", subItem);
                    strItems.add(tempMap);
                }
                // Passed to setDefault so the sheet can mark the current choice.
                String currentName = localTimeZoneName_tv.getText().toString();
                new ActionSheetDialog(mContext)
                        .builder()
                        .addSheetItem(strItems, R.color.text_default2,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        //选择了时区
                                        localTimeZoneName_tv.setText(strItems.get(which - 1).get("name"));
                                        // The code subtracts 1 from which before indexing
                                        // strItems, so it takes the sheet's positions as starting
                                        // at 1. The picked value is in list form, like the loaded
                                        // one.
                                        localTimeZone = strItems.get(which - 1).get("value");
                                    }
                                }).setCancelable(true)
                        .setTitle(R.string.label_timezone)
                        .setTitleSize(R.dimen.text_bigxx)
                        .setTextSize(R.dimen.text_bigxx)
                        .setDefault(currentName)
                        .show();
                break;
            case R.id.round_text:
                doSave();
                break;
        }
    }


    private void doSave() {
        showLoading(R.string.prompt_save);
        //异步保存数据完成的回调函数
        DataCallBack mCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                // On error only the loading dialog closes, and the chosen values stay in place for
                // another try.
                ActivityUtil.showMsg2(mContext, errorMsg, true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object result) {
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
                dismissLoading();
            }
        };
        try {
            // localTimeZone is swapped back to the device form before sending. If nothing was
            // loaded or picked, it is sent as an empty string.
            JSONObject req = new JSONObject();//请求的数据
            req.put("enable", 1);
            req.put("localTimeZone", CharSwap(localTimeZone, "+", "-"));
            req.put("localTimeZoneName", localTimeZoneName_tv.getText());

            // SetAttr receives both the wrapped params, which name the finishTimeZone callback,
            // and the bare req.
            JSONObject params = new JSONObject();
            params.put("callback", "finishTimeZone");
            params.put("req", req);

            cloudOperating = CloudOperating.newInstance(mContext, "FeatureSet_regionTimeZoneActivity");
            cloudOperating.setmCheckDataBack(mCallBack);
            cloudOperating.SetAttr(params, "timeSetting", req);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), true);
        }
    }
}
