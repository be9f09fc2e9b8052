/*
 * Shows a router status page that polls a cloud service every five seconds and renders the reply:
 * WAN download and upload speeds scaled to b/s, kb/s or mb/s, CPU usage, the stored device name
 * and a list of connected devices. initData builds the DataCallBack and the list adapter. initView
 * binds the views, wires the XRecyclerView to that adapter and starts the MTimerTask, whose every
 * tick calls refreshData to send a getStatus request carrying that callback. The callback stores
 * the raw result in Prefs, updates the views and sets initData_onSuccess so onResume stops
 * re-requesting. An error stops the timer and hides the page, and onDestroy unbinds the views and
 * stops the timer.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.CloudMainActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.function.DataUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.MTimerTask;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateFragment extends BaseFragment {

    @BindView(R.id.speed_upload_bt)
    TextView speed_upload_bt;
    @BindView(R.id.online_device_bt)
    TextView online_device_bt;
    @BindView(R.id.tv_wifi_name)
    TextView tv_wifi_name;
    @BindView(R.id.tv_cpu)
    TextView tv_cpu;

    @BindView(R.id.speed_download_bt)
    TextView speed_download_bt;
    @BindView(R.id.speed_upload_unit)
    TextView speed_upload_unit;
    @BindView(R.id.speed_download_unit)
    TextView speed_download_unit;

    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.title_rl)
    RelativeLayout title_rl;
    @BindView(R.id.ll_speed)
    LinearLayout ll_speed;
    @BindView(R.id.ll_resources)
    LinearLayout ll_resources;
    @BindView(R.id.ll_device)
    LinearLayout ll_device;

    @BindView(R.id.swipe_list)
    public NestedScrollView swipe_list;
    // recyclerView和adapter
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    View convertView;
    /**
     * Backing list shared with the adapter; it is passed to DataUtils on each successful reply,
     * and the adapter is notified afterwards.
     */
    private ArrayList<TerminalEntity.EntityInfo> adapterData = new ArrayList<>();
    int mLastY = 0;
    int ll_device_height = 0;
    protected RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;

    Activity mContext;
    /**
     * Replaced on every refreshData call, so onSuccess's error path calls dealError2 on whichever
     * instance was made last.
     */
    CloudOperating cloudOperating;
    DataCallBack mCheckDataBack;
    MTimerTask mTimerTask;
    int recycler_height = 0;
    Unbinder unbinder;
    boolean initData_onSuccess = false;//数据加载成功后为true，onResume()中不再重复请求
    /**
     * Set by checkBusy and cleared by its helper thread 1000 ms later.
     */
    boolean busy = false;

    /**
     * Returns a new AdvancedFragment whose arguments hold isSelect under the key "key".
     */
    public static AdvancedFragment newInstance(boolean isSelect) {
        Bundle args = new Bundle();
        args.putBoolean("key", isSelect);
        AdvancedFragment g = new AdvancedFragment();
        g.setArguments(args);
        return g;
    }

    @Override
    public void initView(View rootview) {
        unbinder = ButterKnife.bind(this, rootview);
        initRecyclerView();
        ActivityUtil.setShadow(mContext, ll_resources);
        ActivityUtil.setShadow(mContext, ll_device);
        ActivityUtil.setShadow(mContext, ll_speed);

        // Delay 0 and period 5000 ms, so the first getStatus request goes out at once and then
        // every five seconds until releaseTimer is called from onError or onDestroy.
        mTimerTask = new MTimerTask();
        mTimerTask.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshData();
            }
        }, 0, 5000);

    }

    private void refreshData() {

        JSONObject params = new JSONObject();
        // A fresh CloudOperating is made on each call and given the callback built in initData,
        // which must already exist for replies to be handled.
        cloudOperating = CloudOperating.newInstance(mContext, "StateFragment");
        cloudOperating.setmCheckDataBack(mCheckDataBack);
        // Asks for getStatus with an empty params object and a request descriptor naming
        // updateStatus as the callback.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", params);
    }

    @Override
    public void initData() {
        mContext = getActivity();
        mCheckDataBack = new DataCallBack() {
            // On failure the timer is released, so only onResume (while initData_onSuccess is
            // still false) or cloud_hasnewdata will request again; the error is shown and the page
            // hidden unless the views were already unbound.
            @Override
            public void onError(String err) {
                //当前断开连接
                mTimerTask.releaseTimer();
                ActivityUtil.showMsg2(mContext, err, true);
                if (main_ll == null)//当前会出现这个情况
                    return;
                main_ll.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // main_ll becomes null once StateFragment_ViewBinding.unbind runs in
                    // onDestroy, so a reply arriving later is dropped here instead of touching
                    // cleared views.
                    if (main_ll == null)
                        return;
                    main_ll.setVisibility(View.VISIBLE);
                    JSONObject result_ = (JSONObject) result;
                    int resCode = result_.getInt("resCode");
                    // A non-zero resCode is handed to dealError2, and nothing else on screen
                    // changes beyond main_ll being made visible above.
                    if (resCode != 0) {
                        cloudOperating.dealError2(mContext, result_);
                        return;
                    } else {
                        JSONObject object = result_.getJSONObject("result");
                        // The raw result is stored in Prefs before any field is parsed, so it is
                        // saved even if the parsing below throws.
                        Prefs.with(mContext).write("cloud_data_result", object.toString());//【重要，存数据】
                        //wifi名称【带颜色】
                        tv_wifi_name.setText(Prefs.with(mContext).read("deviceName", ""));
                        //下载速度：wanDlSpeed需要正常运行才有数据
                        //1.原始数据单位:b/s？
                        int wanDownloadSpeed_b = Integer.parseInt(object.getString("wanDlSpeed"));
                        // The same value is read as an int for the b/s text and as a float for
                        // scaling: below 1000 it is shown raw, otherwise it is divided by 1000 for
                        // kb/s, or divided again for mb/s if it is still 1000 or more; e.g. 850
                        // shows 850 b/s, 25300 shows 25.30 kb/s and 4200000 shows 4.20 mb/s.
                        float wanDownloadSpeed_kb = Integer.parseInt(object.getString("wanDlSpeed"));
                        if (wanDownloadSpeed_kb < 1000) {
                            //2.显示单位：b/s
                            speed_download_unit.setText("b/s");
                            speed_download_bt.setText(wanDownloadSpeed_b + "");
                        } else {
                            //2.显示单位：kb/s
                            wanDownloadSpeed_kb = wanDownloadSpeed_kb / 1000;
                            if (wanDownloadSpeed_kb < 1000) {
                                String speed = txfloat(wanDownloadSpeed_kb, 1);
                                speed_download_unit.setText("kb/s");
                                speed_download_bt.setText(speed + "");
                            } else {
                                //2.显示单位：mb/s
                                String speed = txfloat(wanDownloadSpeed_kb / 1000, 1);
                                speed_download_unit.setText("mb/s");
                                speed_download_bt.setText(speed + "");
                            }
                        }
                        //上传速度
                        //1.原始数据单位:b/s？
                        int wanUploadSpeed_b = Integer.parseInt(object.getString("wanUpSpeed"));
                        // Upload speed goes through the same three-step scaling as download.
                        float wanUploadSpeed_kb = Integer.parseInt(object.getString("wanUpSpeed"));
                        if (wanUploadSpeed_kb < 1000) {
                            //2.显示单位：b/s
                            speed_upload_unit.setText("b/s");
                            speed_upload_bt.setText(wanUploadSpeed_b + "");
                        } else {
                            //2.显示单位：kb/s
                            wanUploadSpeed_kb = wanUploadSpeed_kb / 1000;
                            if (wanUploadSpeed_kb < 1000) {
                                String speed = txfloat(wanUploadSpeed_kb, 1);
                                speed_upload_unit.setText("kb/s");
                                speed_upload_bt.setText(speed + "");
                            } else {
                                //2.显示单位：mb/s
                                String speed = txfloat(wanUploadSpeed_kb / 1000, 1);
                                speed_upload_unit.setText("mb/s");
                                speed_upload_bt.setText(speed + "");
                            }
                        }
                        //cpu占用
                        tv_cpu.setText(object.getString("cpuUsage"));
                        //无设备时隐藏设备列表
                        JSONArray jsonArray = object.getJSONArray("deviceList");
                        // adapterData is passed in here and read afterwards; its size decides
                        // whether the device card and list are shown and is displayed as the
                        // online device count.
                        DataUtils.newInstance(mContext).setAdapterData(jsonArray, adapterData, 0, 1, "mesh");
                        if (adapterData.size() > 0) {
                            ll_device.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE keeps the card's layout space, so the page does not shift
                            // when devices come and go.
                            ll_device.setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                        // getHeight returns 0 before layout, so the height is re-read on each
                        // reply until a value of at least 10 is captured, and then it is kept.
                        if (ll_device_height < 10) {
                            ll_device_height = ll_device.getHeight();
                        }
                        online_device_bt.setText(adapterData.size() + "");

                        // Once set, onResume no longer issues its own request.
                        initData_onSuccess = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Rows show hostName and pick an icon from interfaceX: a value containing "2" gets
        // wifi24g, otherwise one containing "5" gets wifi5g, otherwise the image is cleared with
        // 0.
        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext, R.layout.fragment_terminal_online_item2, adapterData) {

            @Override
            public void convert(RecyclerViewHolder holder, final TerminalEntity.EntityInfo data) {
                holder.setText(R.id.tv_hostName, data.hostName);
                if (data.interfaceX != null) {
                    if (data.interfaceX.contains("2")) holder.setImageResource(R.id.icon_iv, R.mipmap.wifi24g);
                    else if (data.interfaceX.contains("5")) holder.setImageResource(R.id.icon_iv, R.mipmap.wifi5g);
                    else holder.setImageResource(R.id.icon_iv, 0);
                    // The listener is attached only when interfaceX is non-null; a click casts the
                    // host activity to CloudMainActivity and selects tab 1, so hosting this
                    // fragment in another activity would throw ClassCastException on click.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View item_view) {
                            //点击其中一项，切换至终端界面
                            ActivityUtil.setOnKeyColor(item_view);
                            ((CloudMainActivity)mContext).tabSelected(1);
                        }
                    });
                }
            }
        };
    }
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and load-more are both disabled; the loading listener below just calls
        // checkBusy.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                checkBusy();
            }
            @Override
            public void onLoadMore() {
                checkBusy();
            }
        });
    }
    /**
     * Divides by n and formats with the pattern 0.00, giving exactly two decimals; callers here
     * pass n = 1, e.g. 2.5f gives 2.50.
     */
    public static String txfloat(float floatValue,int n){//floatValue除以n，保留两位小数
        DecimalFormat fnum = new DecimalFormat("0.00");
        return fnum.format(floatValue/n);
    }
    @Override
    public void onResume() {
        // Re-requests only until the first successful reply; after that the timer keeps the data
        // fresh.
        super.onResume();
        if(!initData_onSuccess)
            refreshData();
    }
    @Override
    public void onDestroy() {
        // Unbinding nulls every bound view, which the callback's main_ll checks rely on; releasing
        // the timer stops further polling.
        unbinder.unbind();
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
    public int initLayout()
    {
        return R.layout.fragment_state;
    }

    @Override
    public void cloud_hasnewdata() {
        // Posted to recyclerView's message queue, so refreshData runs on the main thread 2000 ms
        // later without touching the timer.
        recyclerView.postDelayed(new Runnable() {
                                     @Override
                                     public void run() {
                                         refreshData();
                                     }
                                 }
                , 2000);
    }

    @Override
     protected boolean checkBusy(){
        // Returns true while busy. Otherwise it marks busy and starts a thread that clears it
        // after 1000 ms.
        if(busy){
            return true;
        }
        setBusy(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    setBusy(false);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return false;
    }
    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
    }
}
