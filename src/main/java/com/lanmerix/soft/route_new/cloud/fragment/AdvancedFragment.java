/*
 * Shows the router's advanced-settings menu as a list whose entries depend on the device kind
 * reported by the cloud. When the view is built, gotRouterConfig asks CloudOperating for
 * "routerConfig"; the shared callback reads ModelType (and touchlink_en for Mesh) into data_type,
 * then refreshData rebuilds datas for that type and redraws. Pulling the refresh layout repeats
 * the request. Tapping an entry starts the settings screen matched by its string resource id.
 * initData must run before initView, since the list setup uses the adapter and context it creates.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_TouchLinkActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_adminPwdActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_guestActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_lanSetActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_ledTipActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_networkSetActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_rebootRouterActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_regionTimeZoneActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_restoreActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_signalConditionActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_sysUpgradeActivity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedFragment extends BaseFragment {

    public RecyclerCommonAdapter<ItemDto> adapter;
    /**
     * The adapter is built over this same list, so getItemDatas refills it in place and
     * notifyDataSetChanged is enough to redraw.
     */
    public ArrayList<ItemDto> datas = new ArrayList<>();
    /**
     * Created once by getCheckDataBack and reused for every request.
     */
    DataCallBack mCheckDataBack;
    CloudOperating cloudOperating;
    Unbinder unbinder;
    Activity mContext;
    @BindView(R.id.swipe_list)
    RefreshLayout swipe_list;
    @BindView(R.id.recycler_view)
    XRecyclerView recycler_view;
    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    JumpUtils jumpUtils;
    int data_type = 0;// 2 GW  3 AP  11 Mesh(Touch-Link开启)  12 Mesh(Touch-Link关闭)

    /**
     * Puts param1 into the arguments under "key"; Android keeps fragment arguments when it
     * recreates the fragment.
     */
    public static AdvancedFragment newInstance(boolean param1) {
        Bundle args = new Bundle();
        args.putBoolean("key", param1);
        AdvancedFragment fragment = new AdvancedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_advanced;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        // Starts the first fetch; until its callback runs, datas is empty and the list shows
        // nothing.
        gotRouterConfig();
        ActivityUtil.setShadow(mContext,recycler_view);
    }
    @Override
    public void initData() {
        mContext = getActivity();
        jumpUtils = new JumpUtils(getActivity());
        initAdapter();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(layoutManager);
        // XRecyclerView's own pull-to-refresh and load-more are off; swipe_list below drives
        // reloads instead.
        recycler_view.setPullRefreshEnabled(false);
        recycler_view.setLoadingMoreEnabled(false);
        // adapter must already exist at this point, which holds only if initData ran first.
        recycler_view.setAdapter(adapter);

        swipe_list.setType(4);
        swipe_list.setmScrollUpChild(main_ll);
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                // Marks loading before the request; refreshData clears it once a callback rebuilds
                // the list.
                swipe_list.setLoading(true);
                gotRouterConfig();
            }
        });
        swipe_list.setEnable(true);
    }

    private void initAdapter() {
        // Rows use advanced_set_item and bind each ItemDto's icon and label by resource id.
        adapter = new RecyclerCommonAdapter<ItemDto>(mContext, R.layout.advanced_set_item, datas) {

            @Override
            public void convert(RecyclerViewHolder holder, ItemDto itemDto) {
                // A NameID of 0 marks a blank row: its icon and label are hidden, but it still
                // gets a click listener whose switch matches no case and opens nothing.
                if (itemDto.getNameID() != 0) {
                    holder.setImageResource(R.id.imag_iv, itemDto.getImagID());
                    holder.setText(R.id.tv_name, itemDto.getNameID());
                } else {
                    holder.setVisible(R.id.imag_iv, View.INVISIBLE);
                    holder.setVisible(R.id.tv_name, View.INVISIBLE);
                }
                holder.setOnClickListener(R.id.main_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.setOnTouchColor(v);
                        Bundle bundle = new Bundle();
                        // The started screen receives the entry's string resource id under
                        // "NameID".
                        bundle.putInt("NameID", itemDto.getNameID());
                        // Dispatch is by string resource id, so an entry whose id is not listed
                        // here opens nothing.
                        switch (itemDto.getNameID()) {
                            case R.string.featureSet_networkSet:
                                jumpUtils.startActivity(FeatureSet_networkSetActivity.class, bundle);
                                break;
                            case R.string.featureSet_TouchLink:
                                jumpUtils.startActivity(FeatureSet_TouchLinkActivity.class, bundle);
                                break;
                            case R.string.featureSet_ledTip:
                                jumpUtils.startActivity(FeatureSet_ledTipActivity.class, bundle);
                                break;
                            case R.string.featureSet_signalCondition:
                                jumpUtils.startActivity(FeatureSet_signalConditionActivity.class, bundle);
                                break;
                            case R.string.featureSet_adminPwd:
                                jumpUtils.startActivity(FeatureSet_adminPwdActivity.class, bundle);
                                break;
                            case R.string.featureSet_regionTimeZone:
                                jumpUtils.startActivity(FeatureSet_regionTimeZoneActivity.class, bundle);
                                break;
                            case R.string.featureSet_lanSet:
                                jumpUtils.startActivity(FeatureSet_lanSetActivity.class, bundle);
                                break;
                            case R.string.featureSet_guest:
                                jumpUtils.startActivity(FeatureSet_guestActivity.class, bundle);
                                break;
                            case R.string.featureSet_sysUpgrade:
                                jumpUtils.startActivity(FeatureSet_sysUpgradeActivity.class, bundle);
                                break;
                            case R.string.featureSet_rebootRouter:
                                jumpUtils.startActivity(FeatureSet_rebootRouterActivity.class, bundle);
                                break;
                            case R.string.featureSet_restore:
                                jumpUtils.startActivity(FeatureSet_restoreActivity.class, bundle);
                                break;
                        }
                    }
                });
            }
        };
    }

    /**
     * The list is rebuilt before the adapter is told, and the loading state ends last.
     */
    private void refreshData() {
        getItemDatas();
        adapter.notifyDataSetChanged();
        swipe_list.setLoading(false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds all eleven entries, then keeps only the subset for data_type in a per-kind order: 10
     * for GW (2), 7 for AP (3), 8 for Mesh with Touch-Link on (11, Touch-Link first) and 7 for
     * Mesh with it off (12). With data_type still 0 or any other value, datas ends up empty.
     */
    private ArrayList<ItemDto> getItemDatas() {

        // Cleared first so repeated refreshes don't pile up entries.
        datas.clear();
        //网络设置
        ItemDto dto_networkSet = new ItemDto();
        dto_networkSet.setNameID(R.string.featureSet_networkSet);
        dto_networkSet.setImagID(R.mipmap.set_network_set);
        datas.add(dto_networkSet);

        //Touch-Link设置
        ItemDto dto_TouchLink = new ItemDto();
        dto_TouchLink.setNameID(R.string.featureSet_TouchLink);
        dto_TouchLink.setImagID(R.mipmap.set_touchlink);
        datas.add(dto_TouchLink);

        //led提示
        ItemDto dto_ledTip = new ItemDto();
        dto_ledTip.setNameID(R.string.featureSet_ledTip);
        dto_ledTip.setImagID(R.mipmap.set_led_set);
        datas.add(dto_ledTip);

        //信号条件
        ItemDto dto_signalCondition = new ItemDto();
        dto_signalCondition.setNameID(R.string.featureSet_signalCondition);
        dto_signalCondition.setImagID(R.mipmap.set_signal_condition);
        datas.add(dto_signalCondition);

        //管理员密码
        ItemDto dto_adminPwd = new ItemDto();
        dto_adminPwd.setNameID(R.string.featureSet_adminPwd);
        dto_adminPwd.setImagID(R.mipmap.set_admin_pwd);
        datas.add(dto_adminPwd);


        //区域时区
        ItemDto dto_regionTimeZone = new ItemDto();
        dto_regionTimeZone.setNameID(R.string.featureSet_regionTimeZone);
        dto_regionTimeZone.setImagID(R.mipmap.set_region_timezone);
        datas.add(dto_regionTimeZone);

        //局域网设置
        ItemDto dto_lanSet = new ItemDto();
        dto_lanSet.setNameID(R.string.featureSet_lanSet);
        dto_lanSet.setImagID(R.mipmap.set_lan_set);
        datas.add(dto_lanSet);

        //客人网络
        ItemDto dto_guest = new ItemDto();
        dto_guest.setNameID(R.string.featureSet_guest);
        dto_guest.setImagID(R.mipmap.set_guest);
        datas.add(dto_guest);


        //系统升级
        ItemDto dto_sysUpgrade = new ItemDto();
        dto_sysUpgrade.setNameID(R.string.featureSet_sysUpgrade);
        dto_sysUpgrade.setImagID(R.mipmap.set_sys_upgrade);
        datas.add(dto_sysUpgrade);


        //重启路由器
        ItemDto dto_rebootRouter = new ItemDto();
        dto_rebootRouter.setNameID(R.string.featureSet_rebootRouter);
        dto_rebootRouter.setImagID(R.mipmap.set_reboot_router);
        datas.add(dto_rebootRouter);

        //恢复出厂设置
        ItemDto dto_restore = new ItemDto();
        dto_restore.setNameID(R.string.featureSet_restore);
        dto_restore.setImagID(R.mipmap.set_restore);
        datas.add(dto_restore);


        // Emptied again here, so only the order set by the switch below reaches the adapter, with
        // each entry object at most once.
        datas.clear();
        //2--GW   3--AP   11、12 --Mesh
        switch (data_type) {
            case 2:
                datas.add(dto_networkSet);
                datas.add(dto_lanSet);
                datas.add(dto_guest);
                datas.add(dto_regionTimeZone);
                datas.add(dto_adminPwd);
                datas.add(dto_sysUpgrade);
                datas.add(dto_ledTip);
                datas.add(dto_signalCondition);
                datas.add(dto_rebootRouter);
                datas.add(dto_restore);
                break;
            case 3:
                datas.add(dto_lanSet);
                datas.add(dto_guest);
                datas.add(dto_regionTimeZone);
                datas.add(dto_adminPwd);
                datas.add(dto_sysUpgrade);
                datas.add(dto_ledTip);
                datas.add(dto_rebootRouter);
                break;
            case 11:
                datas.add(dto_TouchLink);
                datas.add(dto_ledTip);
                datas.add(dto_signalCondition);
                datas.add(dto_adminPwd);
                datas.add(dto_regionTimeZone);
                datas.add(dto_lanSet);
                datas.add(dto_sysUpgrade);
                datas.add(dto_rebootRouter);
                break;
            case 12:
                datas.add(dto_ledTip);
                datas.add(dto_signalCondition);
                datas.add(dto_adminPwd);
                datas.add(dto_regionTimeZone);
                datas.add(dto_lanSet);
                datas.add(dto_sysUpgrade);
                datas.add(dto_rebootRouter);
                break;
        }
        // Returns datas itself; refreshData ignores the value and relies on the in-place change.
        return datas;
    }

    /**
     * Each call makes a new CloudOperating tagged "AdvancedFragment" but attaches the same cached
     * callback, so replies land in getCheckDataBack.
     */
    private void gotRouterConfig() {
        cloudOperating = CloudOperating.newInstance(mContext, "AdvancedFragment");
        cloudOperating.setmCheckDataBack(getCheckDataBack());
        cloudOperating.getAttr("routerConfig");
    }

    @Override
    public void linkedNet() {
    }

    @Override
    public void reLinkNet() {
    }

    @Override
    public void linkFail() {
    }

    @Override
    public void unLinkNet() {
    }

    /**
     * Built lazily once; every request's reply, success or error, goes through this instance.
     */
    private DataCallBack getCheckDataBack() {
        if (mCheckDataBack == null) {
            mCheckDataBack = new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoading();
                    try {
                        // Expects data to be a JSONObject with an int resCode.
                        JSONObject jsonObject = (JSONObject) data;
                        int resCode = jsonObject.getInt("resCode");
                        // Only resCode 0 is handled; any other code leaves data_type, the list and
                        // the loading state as they were.
                        switch (resCode) {
                            case 0:
                                JSONObject result = jsonObject.getJSONObject("result");
                                JSONObject routerConfig = result.getJSONObject("routerConfig");
                                // Checked in this order, so a ModelType containing both "Mesh" and
                                // "GW" counts as Mesh. Example: "X-Mesh" with touchlink_en 0 gives
                                // 12 and seven entries. If none of Mesh, GW or AP appears,
                                // data_type keeps its earlier value.
                                if (routerConfig.getString("ModelType").contains("Mesh")) {
                                    // A missing touchlink_en, ModelType, result or routerConfig
                                    // throws JSONException and lands in the catch below.
                                    if (routerConfig.getInt("touchlink_en") == 1) {
                                        data_type = 11;
                                    } else data_type = 12;
                                } else if (routerConfig.getString("ModelType").contains("GW")) {
                                    data_type = 2;
                                } else {
                                    if (routerConfig.getString("ModelType").contains("AP")) {
                                        data_type = 3;
                                    }
                                }
                                refreshData();
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        String message = e.getMessage();
                        // On a parse failure the menu falls back to the Mesh-with-Touch-Link set
                        // (11) and the exception message is shown.
                        data_type = 11;
                        refreshData();
                        ActivityUtil.showMsg2(mContext, message, true);
                    }
                }

                @Override
                public void onError(String errorMsg) {
                    dismissLoading();
                    // A request error uses the same fallback of 11, without a message.
                    data_type = 11;
                    refreshData();
                }
            };

        }
        return mCheckDataBack;
    }
}
