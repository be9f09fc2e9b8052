/*
 * Lists the devices of the mesh network, letting the user delete a node or open the upgrade screen
 * for a router entry. refreshData() fetches status from the cloud and caches it in Prefs under
 * "cloud_data_result". A repeating timer calls refreshData2(), which rebuilds the list from that
 * cache. A delete is confirmed in a dialog and then sent by do_delete() as a meshManage request.
 * The host activity's right-hand button opens AddMeshActivity.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.AddMeshActivity;
import com.lanmerix.soft.route_new.cloud.activity.FeatureSet_sysUpgradeActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalPresenter;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.MTimerTask;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组网
 */
public class TerminalFragment_mesh extends BaseFragment {
    @BindView(R.id.swipe_list)
    RefreshLayout swipe_list;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.refresh_ll)
    LinearLayout refresh_ll;
    Unbinder unbinder;
    @Override
    public int initLayout() {
        return R.layout.fragment_terminal_mesh;
    }


    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        jumpUtils = new JumpUtils(getActivity());

        ((BaseActivity)getActivity()).setRightClickListener(v->{
            Bundle bundle = new Bundle();
            jumpUtils.startActivity(AddMeshActivity.class,bundle);
        });

        initRecyclerView();

        mTimerTask = new MTimerTask();
        // Each tick rebuilds the list from the cache; the timer is released in onDestroy().
        mTimerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshData2();
            }
        }, 5000, 5000);
    }
    /**
     * 工具类
     */
    JumpUtils jumpUtils;
    TerminalPresenter terminalPresenter;
    RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;
    /**
     * Filled by TerminalPresenter.setAdapterData with the third argument 2, then shown through
     * notifyDataSetChanged().
     */
    private ArrayList<TerminalEntity.EntityInfo> adapterData = new ArrayList<>();
    Activity mContext;

    /**
     * Stores the fragment in the inherited static instance field and returns it; "key" is not read
     * in this class.
     */
    public static BaseFragment newInstance(boolean key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", key);
        instance = new TerminalFragment_mesh();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initData() {
        mContext = getActivity();


        terminalPresenter = new TerminalPresenter(mContext);

        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext,
                R.layout.fragment_terminal_online_item, adapterData) {
            @Override
            public void convert(RecyclerViewHolder holder, TerminalEntity.EntityInfo entityInfo) {
                holder.setText(R.id.tv_hostName, entityInfo.hostName);
                holder.setText(R.id.tv_macAddress, entityInfo.macAddress);
                //只处理组网
                holder.setVisible(R.id.deal_ll, true);
                holder.setVisible(R.id.line_tv2, true);
                // The match is case-sensitive. A name such as "Router-5G" gets only Upgrade, while
                // "router" or any other name gets only Delete.
                if (entityInfo.hostName.contains("Router")) {//路由器显示升级
                    holder.setVisible(R.id.do_Upgrade, true);
                    holder.setVisible(R.id.do_delete, false);
                } else {//其它设备显示删除
                    holder.setVisible(R.id.do_Upgrade, false);
                    holder.setVisible(R.id.do_delete, true);
                }
                // Upgrade opens FeatureSet_sysUpgradeActivity with an empty Bundle, so nothing
                // about this row's device is passed on.
                holder.setOnClickListener(R.id.do_Upgrade, v -> {
                    Bundle bundle = new Bundle();
                    jumpUtils.startActivity(FeatureSet_sysUpgradeActivity.class, bundle);
                });
                holder.setOnClickListener(R.id.do_delete, v -> {
                    // Puts the host name into the prompt_delMeshDevice format string.
                    String msg = String.format(mContext.getString(R.string.prompt_delMeshDevice), entityInfo.hostName);
                    // Confirm deletes by MAC; cancel only closes the dialog.
                    MAlertDialog.show(mContext, null, msg,
                            v1 -> {
                                do_delete(entityInfo.macAddress);
                            }, v12 -> {
                            });
                });

                holder.setShadow(R.id.ll_main, R.color.black);
            }
        };
    }

    private void initRecyclerView() {
        //创建布局管理
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        //设置方向
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //设置layoutmanager
        recyclerView.setLayoutManager(linearLayoutManager);
        // The list's own pull-to-refresh and load-more are turned off; refreshing goes through
        // swipe_list instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //设置adapter
        recyclerView.setAdapter(adapter);

        swipe_list.setType(4);
        swipe_list.setmScrollUpChild(refresh_ll);
        // A pull on swipe_list fetches from the cloud; both callbacks in refreshData() clear the
        // loading state again.
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                swipe_list.setLoading(true);
                refreshData();
            }
            ;
        });
    }
    /**
     * 从本地获取数据，及时响应
     */
    private void refreshData2() {
        // Runs on the UI thread because the adapter and its data change here, while the caller is
        // the timer task. A malformed cache ends in a caught JSONException and leaves the list as
        // it was.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmp = Prefs.with(mContext).read("cloud_data_result");
                    JSONObject jsonObject = new JSONObject(tmp);
                    JSONArray list = jsonObject.getJSONArray("deviceList");
                    terminalPresenter.setAdapterData(list, adapterData, 2);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新数据
     */
    private void refreshData() {
        DataCallBack checkDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                ActivityUtil.showMsg(mContext, msg, true, 0);
                swipe_list.setLoading(false);
            }

            @Override
            public void onSuccess(Object result) {
                // Loading is cleared before parsing, so the pull indicator stops even when the
                // JSON is bad.
                swipe_list.setLoading(false);
                try {
                    JSONObject jsonResultAll = (JSONObject) result;
                    // A non-zero resCode is handed to dealError2 and leaves both the list and the
                    // cache untouched.
                    if (jsonResultAll.getInt("resCode") != 0)
                        cloudOperating.dealError2(mContext, jsonResultAll);
                    else {
                        JSONObject jsonObject = jsonResultAll.getJSONObject("result");
                        // Caches the whole result for later refreshData2() ticks, and stores the
                        // device array separately below.
                        Prefs.with(mContext).write("cloud_data_result", jsonObject.toString());
                        JSONArray list = jsonObject.getJSONArray("deviceList");
                        terminalPresenter.setAdapterData(list, adapterData, 2);
                        //通知控件数据已修改
                        adapter.notifyDataSetChanged();
                        Prefs.with(mContext).write("cloud_data_devicelist", list.toString());

                        // After the first successful fetch, onResume() stops refetching.
                        initData_onSuccess = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        JSONObject jsonObject = new JSONObject();
        // A new CloudOperating is created for each request and kept in the field, which onSuccess
        // reads when it calls dealError2.
        cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_mesh");
        cloudOperating.setmCheckDataBack(checkDataBack);
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", jsonObject);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume until one fetch has succeeded.
        if (!initData_onSuccess)
            refreshData();
    }

    MTimerTask mTimerTask;
    boolean initData_onSuccess = false;

    @Override
    public void onDestroy() {
        // Stops the polling timer before the fragment is destroyed, so no tick touches its views
        // afterwards.
        mTimerTask.releaseTimer();

        super.onDestroy();
    }


    @Override
    public void linkFail() {
    }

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
    public void cloud_hasnewdata() {
        // Fetches again through a separate MTimerTask scheduled with the arguments 2000, 3000 and
        // 2. Its run() calls super.run() before refreshData().
        new MTimerTask().schedule(new MTimerTask(){
            @Override
            public void run() {
                super.run();
                refreshData();
            }
        },2000,3000,2);
    }


    CloudOperating cloudOperating;
    /**
     * Sends a meshManage request with cmd "del" for the given MAC and a finishDeleteMesh callback.
     * On success it only closes the loading dialog. The list changes only after a later
     * refreshData() updates the cache.
     */
    private void do_delete(String macAddress) {
        showLoading(R.string.prompt_save);
        DataCallBack checkDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                ActivityUtil.showMsg(mContext, msg, true, R.string.prompt_fail);
            }

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
            }
        };
        try {
            JSONObject param = new JSONObject();
            param.put("macAddress", macAddress);
            param.put("cmd", "del");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("callback", "finishDeleteMesh");
            jsonObject.put("req", param);
            cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_mesh");
            cloudOperating.setmCheckDataBack(checkDataBack);
            cloudOperating.SetAttr(jsonObject, "meshManage", param);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), false);
        }
    }
}
