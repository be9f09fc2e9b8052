/*
 * Shows the router's client devices in a list where each row has a switch that blocks or unblocks
 * that device through the cloud service. Data arrives in two ways. refreshData() asks the cloud
 * for status and caches the result in Prefs under "cloud_data_result". A repeating timer calls
 * refreshData2(), which rebuilds the list from that cache. Moving a switch opens a confirmation
 * dialog, and on confirm device_forbidden() sends a deviceSetting request; the shared strTemp
 * field holds the MAC of a switch being moved back by code, so that change opens no second dialog.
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
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.function.DataUtils;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalPresenter;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.MTimerTask;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 禁用终端
 */
public class TerminalFragment_forbidden extends BaseFragment {
    @BindView(R.id.swipe_list)
    RefreshLayout swipe_list;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.refresh_ll)
    LinearLayout refresh_ll;
    Unbinder unbinder;
    @Override
    public int initLayout() {
        return R.layout.fragment_terminal_forbidden;
    }

    @Override
    public void initView(View view) {
        // Binds swipe_list, recyclerView and refresh_ll by id; those fields stay null until this
        // runs, so every later use of them depends on it.
        unbinder = ButterKnife.bind(this, view);
        jumpUtils = new JumpUtils(getActivity());

        initRecyclerView();

        // Each timer tick rebuilds the list from the cache. A tick is skipped while checkBusy()
        // reports a switch action in progress, so rows are not rebound during a confirmation. The
        // timer is released in onDestroy().
        mTimerTask = new MTimerTask();
        mTimerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkBusy())
                    return;
                refreshData2();
            }
        }, 5000, 5000);
    }

    /**
     * 工具类
     */
    JumpUtils jumpUtils;
    DataUtils dataUtils;
    TerminalPresenter terminalPresenter;
    RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;
    /**
     * Backing list shared with the adapter; it is passed to setAdapterData for refilling, and
     * notifyDataSetChanged() follows each fill.
     */
    private ArrayList<TerminalEntity.EntityInfo> adapterData = new ArrayList<>();
    Activity mContext;
    /**
     * Stores the new fragment in the inherited static instance field as well as returning it; the
     * "key" argument is put in the Bundle but is not read in this class.
     */
    public static BaseFragment newInstance(boolean key) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", key);
        instance = new TerminalFragment_forbidden();
        instance.setArguments(bundle);

        return instance;
    }
    /**
     * Guard for the switch dialog. It holds the MAC whose switch is about to be set by code, or
     * the marker "***" when no such change is pending. A row whose MAC is contained in it skips
     * both the dialog and device_forbidden().
     */
    String strTemp = "***";
    @Override
    public void initData() {
        mContext = getActivity();

        dataUtils = DataUtils.newInstance(mContext);

        terminalPresenter = new TerminalPresenter(mContext);

        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext,
                R.layout.fragment_terminal_online_item, adapterData) {
            @Override
            public void convert(RecyclerViewHolder holder, TerminalEntity.EntityInfo entityInfo) {
                holder.setText(R.id.tv_hostName, entityInfo.hostName);
                holder.setText(R.id.tv_macAddress, entityInfo.macAddress);
                //只处理禁用
                holder.setShadow(R.id.ll_main, R.color.black);
                holder.setVisible(R.id.forbidden_rl, true);

                // The old listener is cleared before the state is set. Rows are recycled, so
                // setChecked would otherwise fire the listener of the entity previously bound to
                // this row.
                holder.setOnCheckedChangeListener(R.id.forbidden_st, null);
                // Switch on means the device is allowed: blocked == 1 shows it off, and any other
                // value shows it on.
                holder.setChecked(R.id.forbidden_st, entityInfo.blocked != 1);
                // Tapping the row opens TerminalOnlineActivity for this device, identified by its
                // MAC.
                holder.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("macAddress", entityInfo.macAddress);
                    jumpUtils.startActivity(TerminalOnlineActivity.class, bundle);
                });
                // On a user toggle, marks the fragment busy so the timer and other switches wait,
                // then decides after 500 ms. For a tap, the click listener below resets strTemp to
                // "***" during that delay, so the dialog opens. For a switch moved back by code,
                // strTemp still holds the MAC, so only the busy flag is cleared.
                holder.setOnCheckedChangeListener(R.id.forbidden_st, (buttonView, isChecked) -> {
                    if (checkBusy())
                        return;
                    setBusy(true);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (strTemp.contains(entityInfo.macAddress)) {
                                setBusy(false);
                                return;
                            }
                            // Confirm passes the new switch state to device_forbidden(), which
                            // shows its own loading dialog. Busy is cleared as soon as the request
                            // is started, not when it finishes.
                            MAlertDialog.show(mContext, 0, R.string.label_equipment_turnOn, v -> {
                                device_forbidden(entityInfo, isChecked, holder);
                                setBusy(false);
                            }, v -> {
                                // On cancel, the MAC is remembered before the switch goes back
                                // to its previous position, so the change event raised by
                                // setChecked opens no second dialog.
                                strTemp = entityInfo.macAddress;
                                holder.setChecked(R.id.forbidden_st, !isChecked);
                                setBusy(false);
                            });
                        }
                    }, 500);
                });

                // Any user tap on the switch re-arms the dialog by resetting strTemp to the "***"
                // marker.
                holder.setOnClickListener(R.id.forbidden_st, v -> {
                    strTemp = "***";
                });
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
        // A pull on swipe_list fetches fresh data from the cloud; both callbacks in refreshData()
        // clear the loading state again.
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                swipe_list.setLoading(true);
                refreshData();
            }
            ;
        });

        swipe_list.setEnable(true);
    }

    /**
     * 从本地获取数据，及时响应
     */
    private void refreshData2() {
        // Runs on the UI thread because adapterData and the adapter change here, while the caller
        // is the timer task. A malformed cache ends in a caught JSONException and leaves the list
        // as it was.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tmp = Prefs.with(mContext).read("cloud_data_result");
                    JSONObject jsonObject = new JSONObject(tmp);
                    JSONArray list = jsonObject.getJSONArray("deviceList");
                    // Passes the same third argument, 3, as refreshData() does, so the cached path
                    // and the cloud path build the same list.
                    terminalPresenter.setAdapterData(list, adapterData, 3);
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
                        // Caches the whole result so that refreshData2() can use it on later timer
                        // ticks.
                        Prefs.with(mContext).write("cloud_data_result", jsonObject.toString());
                        JSONArray list = jsonObject.getJSONArray("deviceList");
                        terminalPresenter.setAdapterData(list, adapterData, 3);
                        //通知控件数据已修改
                        adapter.notifyDataSetChanged();
                        // Also stores the device array on its own, under a separate key.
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
        // A new CloudOperating is created for each request and stored in the field, which
        // onSuccess reads when it calls dealError2.
        cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_forbidden");
        cloudOperating.setmCheckDataBack(checkDataBack);
        // Requests getStatus with an updateStatus callback and an empty parameter object.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", jsonObject);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume until one fetch has succeeded. After that, the timer's cache
        // reads and cloud_hasnewdata() keep the list current.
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
        // Waits 2 s before fetching the cloud status again.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 2 * 1000);
    }

    DataCallBack mCheckDataBack;
    CloudOperating cloudOperating;
    /**
     * 禁用设备
     */
    private void device_forbidden(TerminalEntity.EntityInfo ent, boolean isBlocked, RecyclerViewHolder holder) {
        // Second guard against a repeated request for the same MAC. The MAC is then stored, so any
        // revert of the switch by code below opens no dialog.
        if (strTemp.contains(ent.macAddress))
            return;
        strTemp = ent.macAddress;

        showLoading(R.string.prompt_save);
        mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String msg) {
                dismissLoading();
                // On failure the switch goes back. strTemp still holds this MAC, so the
                // resulting change event shows no dialog.
                holder.setChecked(R.id.forbidden_st, !isBlocked);
                ActivityUtil.showMsg2(mContext, msg, true);
            }

            @Override
            public void onSuccess(Object result) {
                // The switch already shows the new state, so success only closes the loading
                // dialog, notifies other screens and reports the result.
                dismissLoading();
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOUD_HASNEWDATA));//通知其它界面刷新数据

                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
            }
        };
        try {
            // Looks up the full device record by MAC. The request then resends the current IP,
            // name, speed limits and schedule, and changes only blocked.
            JSONObject deviceList = dataUtils.getDevice(ent.macAddress);
            JSONObject param = new JSONObject();
            {
                // The id is the MAC without colons, in lower case; for example, AA:BB:CC:00:11:22
                // becomes aabbcc001122.
                param.put("id", dataUtils.getJSONObject_value(deviceList, "macAddress")
                        .replace(":", "").toLowerCase());
                param.put("ipAddress", dataUtils.getJSONObject_value(deviceList, "ipAddress"));
                param.put("macAddress", dataUtils.getJSONObject_value(deviceList, "macAddress"));
                param.put("hostName", dataUtils.getJSONObject_value(deviceList, "hostName"));
                // Switch on (isBlocked true) sends blocked 0 and switch off sends 1, matching how
                // convert() maps blocked to the switch.
                param.put("blocked", isBlocked ? 0 : 1);
                param.put("speedUpLimit", dataUtils.getJSONObject_value(deviceList, "speedUpLimit"));
                param.put("speedDnLimit", dataUtils.getJSONObject_value(deviceList, "speedDnLimit"));
                // getJSONArray throws if the record has no timeSchedule array; the catch below
                // then moves the switch back.
                param.put("time", deviceList.getJSONArray("timeSchedule"));
            }
            JSONObject jsonObject = new JSONObject();
            {
                jsonObject.put("callback", "finishSetting");
                jsonObject.put("req", param);
            }
            cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_forbidden");
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            // Sends a deviceSetting request with a finishSetting callback; the answer arrives in
            // mCheckDataBack.
            cloudOperating.SetAttr(jsonObject, "deviceSetting", param);
        } catch (Exception ex) {
            ex.printStackTrace();
            ActivityUtil.showMsg2(mContext, ex.getMessage(), true);
            holder.setChecked(R.id.forbidden_st, !isBlocked);
            dismissLoading();
        }
    }
}
