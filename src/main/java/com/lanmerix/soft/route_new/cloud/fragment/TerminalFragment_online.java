/*
 * Shows the router's connected terminals in a list, where each row has a switch that blocks or
 * allows that device through a cloud request after a confirm dialog. refreshData asks the cloud
 * for status, caches the result in Prefs and fills adapterData through TerminalPresenter. Every
 * five seconds a timer redraws the list from that cache without a network call. strTemp and the
 * busy flag together keep a switch that is reset in code from starting a second request. Each
 * request builds a new CloudOperating and DataCallBack and stores them in shared fields.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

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

public class TerminalFragment_online extends BaseFragment {


    Unbinder unbinder;

    @BindView(R.id.swipe_list)
    RefreshLayout swipe_list;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.refresh_ll)
    LinearLayout refresh_ll;

    DataUtils dataUtils;
    /**
     * Reads adapterData, the list that TerminalPresenter.setAdapterData refills in place, so
     * notifyDataSetChanged is enough after each refill.
     */
    protected RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;
    private ArrayList<TerminalEntity.EntityInfo> adapterData = new ArrayList<>();
    private LinearLayoutManager manager;
    CloudOperating cloudOperating;
    TerminalPresenter terminalPresenter;
    /**
     * Runs the five-second cache redraw and is released in onDestroy.
     */
    MTimerTask mTimerTask;

    JumpUtils jumpUtils;


    /**
     * Stores the flag in the arguments under "key" and assigns the new fragment to instance before
     * returning it.
     */
    public static BaseFragment newInstance(boolean eventBusFlag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", eventBusFlag);
        instance = new TerminalFragment_online();
        instance.setArguments(bundle);
        return instance;
    }

    Activity mContext;
    /**
     * Replaced on each request and handed to the CloudOperating created with it, so responses
     * reach only the callback of that request.
     */
    DataCallBack mCheckDataBack;


    private void initRecyclerView() {
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // XRecyclerView's own pull and load-more gestures are off. The surrounding RefreshLayout
        // triggers refreshes instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);


        swipe_list.setType(4);
        swipe_list.setmScrollUpChild(refresh_ll);
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int num) {
                // The num argument is unused. Loading is cleared again in both callbacks of
                // refreshData.
                swipe_list.setLoading(true);
                refreshData();
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_terminal_online;
    }

    @Override
    public void initView(View view) {
        // Binds the annotated view fields before initRecyclerView uses them.
        unbinder = ButterKnife.bind(this, view);
        jumpUtils = new JumpUtils(getActivity());
        initRecyclerView();
        mTimerTask = new MTimerTask();
        // Starts after 5000 ms and repeats every 5000 ms on the timer thread. This redraws from
        // the cached result only and never fetches.
        mTimerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                // The switch handler calls setBusy(true) before its dialog. Skipping here stops a
                // rebind from the cache from resetting a switch that is still waiting for an
                // answer.
                if (checkBusy()) return;
                refreshData2();
            }
        }, 5000, 5000);

    }

    @Override
    public void initData() {
        // mContext is assigned here and used by the timer, the callbacks and Prefs.
        dataUtils = DataUtils.newInstance(mContext = getActivity());
        terminalPresenter = new TerminalPresenter(mContext);
        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext, R.layout.fragment_terminal_online_item, adapterData) {
            @Override
            public void convert(RecyclerViewHolder holder, final TerminalEntity.EntityInfo entityInfo) {

                holder.setText(R.id.tv_hostName, entityInfo.hostName);
                holder.setText(R.id.tv_macAddress, entityInfo.macAddress);
                holder.setText(R.id.tv_ipAddress, entityInfo.ipAddress);

                if (TextUtils.isEmpty(entityInfo.ipAddress)) {
                    holder.setText(R.id.tv_ipAddress, "0.0.0.0");
                    holder.setVisible(R.id.ipAddress_rl, true);
                    holder.setVisible(R.id.MAC_rl, false);
                } else {
                    holder.setVisible(R.id.ipAddress_rl, true);
                    holder.setVisible(R.id.MAC_rl, false);
                }


                holder.setShadow(R.id.ll_main, R.color.black);
                holder.setVisible(R.id.forbidden_rl, true);
                // The old listener is removed first because this holder may be recycled. Otherwise
                // setChecked below would fire the previous row's listener and open a dialog for
                // the wrong device.
                holder.setOnCheckedChangeListener(R.id.forbidden_st, null);
                // Checked means allowed. For example, blocked 1 shows the switch off, and any
                // other value shows it on.
                holder.setChecked(R.id.forbidden_st, entityInfo.blocked != 1 ? true : false);
                // Tapping the row opens TerminalOnlineActivity with this device's macAddress in
                // the bundle.
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("macAddress", entityInfo.macAddress);
                        jumpUtils.startActivity(TerminalOnlineActivity.class, bundle);
                    }
                });
                holder.setOnCheckedChangeListener(R.id.forbidden_st, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                        if (checkBusy()) return;
                        setBusy(true);
                        // CompoundButton toggles, firing this listener, before it calls the click
                        // listener below. The 500 ms delay lets a real tap reset strTemp to "***"
                        // before the check runs. A switch reset in code gets no click, so its MAC
                        // stays in strTemp and the runnable returns.
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (strTemp.contains(entityInfo.macAddress)) {
                                    setBusy(false);
                                    return;
                                }
                                MAlertDialog.show(mContext, 0, R.string.label_equipment_forbidden, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Busy is cleared as soon as the request starts, not when
                                        // the response arrives.
                                        device_forbidden(entityInfo, isChecked, holder);
                                        setBusy(false);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancel marks this MAC in strTemp before resetting the
                                        // switch. The reset fires the listener while busy is
                                        // still set, so no second dialog opens. Later toggles for
                                        // this MAC are ignored until the switch is clicked again.
                                        strTemp = entityInfo.macAddress;
                                        holder.setChecked(R.id.forbidden_st, !isChecked);
                                        setBusy(false);
                                    }
                                });
                            }
                        }, 500);
                    }
                });
                // Only a real tap reaches this listener. It clears the MAC mark so the pending
                // toggle goes on to the dialog.
                holder.setOnClickListener(R.id.forbidden_st, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        strTemp = "***";
                    }
                });
            }
        };

    }

    /**
     * Holds "***" when no device is marked, or the MAC of the last device whose change was sent or
     * cancelled.
     */
    String strTemp = "***";

    private void device_forbidden(TerminalEntity.EntityInfo entityInfo, boolean isChecked, RecyclerViewHolder holder) {
        // Refuses a second request for the same device until the switch is tapped again and
        // strTemp is reset.
        if (strTemp.contains(entityInfo.macAddress)) return;
        strTemp = entityInfo.macAddress;

        showLoading(R.string.prompt_save);
        mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String err) {
                dismissLoading();
                // On failure the switch returns to the state it had before the request.
                holder.setChecked(R.id.forbidden_st, !isChecked);
                ActivityUtil.showMsg2(mContext, err, true);
            }

            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // Posts CLOUD_HASNEWDATA on the default EventBus after the cloud accepts the
                // change.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.CLOUD_HASNEWDATA));
                ActivityUtil.showMsg2(mContext, R.string.prompt_dosuccess, true);
            }
        };
        try {
            JSONObject jsonObject_temp = dataUtils.getDevice(entityInfo.macAddress);
            JSONObject jsonObject = new JSONObject();
            // The id is the MAC with colons removed and lowercased, so "AA:BB:CC:DD:EE:FF" becomes
            // "aabbccddeeff".
            jsonObject.put("id", dataUtils.getJSONObject_value(jsonObject_temp, "macAddress").replace(":", "").toLowerCase());
            jsonObject.put("ipAddress", dataUtils.getJSONObject_value(jsonObject_temp, "ipAddress"));
            jsonObject.put("macAddress", dataUtils.getJSONObject_value(jsonObject_temp, "macAddress"));
            jsonObject.put("hostName", dataUtils.getJSONObject_value(jsonObject_temp, "hostName"));
            // This matches the switch meaning: turning it off (isChecked false) sends blocked 1.
            jsonObject.put("blocked", isChecked ? 0 : 1);
            jsonObject.put("speedUpLimit", dataUtils.getJSONObject_value(jsonObject_temp, "speedUpLimit"));
            jsonObject.put("speedDnLimit", dataUtils.getJSONObject_value(jsonObject_temp, "speedDnLimit"));
            // If timeSchedule is missing, getJSONArray throws, and the catch block dismisses
            // loading and puts the switch back.
            JSONArray jsonArray = jsonObject_temp.getJSONArray("timeSchedule");
            jsonObject.put("time", jsonArray);

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("callback", "finishSetting");
            // The device fields are wrapped with callback "finishSetting", and the inner object is
            // also passed on its own to SetAttr with "deviceSetting".
            jsonObject1.put("req", jsonObject);


            cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_online");
            cloudOperating.setmCheckDataBack(mCheckDataBack);
            cloudOperating.SetAttr(jsonObject1, "deviceSetting", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            ActivityUtil.showMsg2(mContext, e.getMessage(), false);
            dismissLoading();
            holder.setChecked(R.id.forbidden_st, !isChecked);
        }
    }

    /**
     * Set only after a successful status reply. Until then every onResume fetches again.
     */
    boolean initData_onSuccess = false;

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
    public void onResume() {
        super.onResume();
        if (!initData_onSuccess)
            refreshData();
    }

    @Override
    public void onDestroy() {
        // The timer is released first so its task cannot run refreshData2 after the fragment is
        // destroyed.
        mTimerTask.releaseTimer();
        super.onDestroy();
    }

    @Override
    public void cloud_hasnewdata() {
        // Waits 2000 ms before fetching the status again.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 2000);

    }

    private void refreshData2() {
        // TimerTask runs off the UI thread, so the list refill and adapter notification are posted
        // to it.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the result that refreshData last wrote. A parse failure is only
                    // logged, and the list stays as it was.
                    String strResponse = Prefs.with(mContext).read("cloud_data_result");
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONArray jsonArray = jsonObject.getJSONArray("deviceList");
                    // The list is refilled in place, as in refreshData, so both paths draw the
                    // same data.
                    terminalPresenter.setAdapterData(jsonArray, adapterData, 1);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshData() {
        mCheckDataBack = new DataCallBack() {
            @Override
            public void onError(String err) {
                // On error only a message is shown, and initData_onSuccess stays false so the next
                // onResume retries.
                ActivityUtil.showMsg(mContext, err, true, 0);
                swipe_list.setLoading(false);
            }

            @Override
            public void onSuccess(Object obj) {
                swipe_list.setLoading(false);
                try {
                    JSONObject jsonObject = (JSONObject) obj;
                    int resCode = jsonObject.getInt("resCode");
                    // A nonzero resCode goes to dealError2, and the list and cache are left
                    // unchanged.
                    if (resCode != 0) {
                        cloudOperating.dealError2(mContext, jsonObject);
                        return;
                    }
                    JSONObject result = jsonObject.getJSONObject("result");
                    // The whole result is cached for the timer redraw, and the device list is also
                    // stored under a separate key.
                    Prefs.with(mContext).write("cloud_data_result", result.toString());
                    JSONArray jsonArray = result.getJSONArray("deviceList");
                    terminalPresenter.setAdapterData(jsonArray, adapterData, 1);
                    adapter.notifyDataSetChanged();
                    Prefs.with(mContext).write("cloud_data_devicelist", jsonArray.toString());
                    initData_onSuccess = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject jsonObject = new JSONObject();
        cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment_online");
        cloudOperating.setmCheckDataBack(mCheckDataBack);
        // Sends the fixed request string with action "getStatus" and an empty JSON object. The
        // reply arrives in the callback above.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", jsonObject);
    }
}
