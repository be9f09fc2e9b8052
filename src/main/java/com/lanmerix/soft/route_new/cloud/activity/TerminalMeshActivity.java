/*
 * Shows the mesh devices reported by the cloud service in a pull-to-refresh list, lets the user
 * delete a device whose status is 0 after confirming, and opens AddMeshActivity from the add icon.
 * refreshData sends a getStatus request through a new CloudOperating. On success it hands the
 * deviceList array to TerminalMeshPresenter and caches it in Prefs. doDel sends a meshManage
 * delete request and refreshes one second after it succeeds. Refreshes are also triggered by a
 * pull-down and by a CLOUD_HASNEWDATA message event.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalMeshPresenter;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalMeshActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.add_iv)
    ImageView add_iv;

    /**
     * Created in initData with this activity; it receives the device array from each successful
     * refresh.
     */
    TerminalMeshPresenter terminalMeshPresenter;
    Activity mContext;
    /**
     * This is the list the adapter renders, and the adapter holds this same instance, so assigning
     * a new list to the field would not change what is shown.
     */
    public ArrayList<TerminalEntity.EntityInfo> datas = new ArrayList<>();
    public RecyclerCommonAdapter<TerminalEntity.EntityInfo> adapter;
    JumpUtils jumpUtils;

    /**
     * Reassigned by every refreshData and doDel call. A callback that reads it sees the instance
     * created most recently, not necessarily the one that sent its request.
     */
    CloudOperating cloudOperating;
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.title_meshManage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 显示返回键
        // initRecyclerView passes the adapter field to setAdapter, so initData must already have
        // built the adapter when this runs.
        initRecyclerView();
        // The first load; its callbacks use mContext, which initData sets.
        refreshData();
        jumpUtils = new JumpUtils(this);
    }

    @Override
    public void initData() {
        mContext = this;
        terminalMeshPresenter = new TerminalMeshPresenter(this,this);

        adapter = new RecyclerCommonAdapter<TerminalEntity.EntityInfo>(mContext, R.layout.fragment_terminal_item,datas) {
            @Override
            public void convert(RecyclerViewHolder holder, TerminalEntity.EntityInfo entityInfo) {
                // Swipe-to-delete is turned off below, so deletion goes through the tv_del_device
                // button instead.
                SlidingDeleteView slidingView = holder.getView(R.id.slidingview);
                RelativeLayout containerView = holder.getView(R.id.lay_container);
                int containerWidth = recyclerView.getWidth();
                containerWidth = recyclerView.getWidth();
                // Forces the row's container to the list's current width so it fills the row
                // inside the sliding view.
                containerView.getLayoutParams().width = containerWidth;
                slidingView.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onGone() {

                    }
                    @Override
                    public void onVisibile() {

                    }
                    @Override
                    public void onDownOrMove() {
                    }
                });
                slidingView.setEnable(false);
                String tempS =  entityInfo.toString();
                // A terminaIv of 0 means no icon resource, so the row keeps the image its view
                // already has.
                if (entityInfo.terminaIv!=0) {
                    holder.setImageResource(R.id.termina_iv,entityInfo.terminaIv);
                }
                holder.setText(R.id.tv_name,entityInfo.hostName);
                holder.setText(R.id.tv_ip,entityInfo.ipAddress);
                holder.setVisible(R.id.divider_line, true);

                // The delete button appears only for devices with status 0; any other value hides
                // it.
                holder.setVisible(R.id.tv_del_device,entityInfo.status == 0);

                // Resets the delete area on every bind, because holders are reused for other rows.
                slidingView.setDeleteViewGone();
                holder.setOnClickListener(R.id.tv_del_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The prompt's format string receives the device's MAC address, which is
                        // also the key passed to doDel.
                        String msg = String.format(mContext.getString(R.string.prompt_delMeshDevice),entityInfo.macAddress);
                        new androidx.appcompat.app.AlertDialog.Builder(mContext).setMessage(msg)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showLoading();
                                        doDel(entityInfo.macAddress);
                                    }
                                }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ;
                            }
                        }).show();

                    }
                });
            }
        };
    }



    @Override
    public int initLayout() {
        return R.layout.activity_terminal_mesh;
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(mLayoutManager);
        // Load-more is enabled, but onLoadMore below only ends the spinner and the footer is
        // hidden, so the list never pages.
        this.recyclerView.setPullRefreshEnabled(true);
        this.recyclerView.setLoadingMoreEnabled(true);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.getFootView().setVisibility(View.GONE);
        this.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshData();
                // refreshComplete runs right after the request is sent, so the pull spinner stops
                // before the response arrives; the list updates later in onSuccess.
                recyclerView.refreshComplete();
            }
            @Override
            public void onLoadMore() {
                recyclerView.loadMoreComplete();
            }
        });
    }

    private void refreshData(){
        DataCallBack myCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg(mContext,errorMsg,true,0);
            }

            @Override
            public void onSuccess(Object data) {
                // The cast expects a JSONObject; a successful reply has the shape
                // {"resCode":0,"result":{"deviceList":[...]}}.
                JSONObject js = (JSONObject) data;
                JSONArray jsonArray = new JSONArray();
                try {
                    int resCode = js.getInt("resCode");
                    // Any nonzero resCode, such as 1, goes to dealError2 and leaves both the list
                    // and the cache unchanged.
                    if (resCode != 0) {
                        cloudOperating.dealError2(mContext, js);
                        return;
                    }
                    JSONObject result = js.getJSONObject("result");
                    jsonArray = result.getJSONArray("deviceList");
                    terminalMeshPresenter.setAdapterData(jsonArray);
                    // Caches the raw array as a string under cloud_data_devicelist, written only
                    // after the presenter has taken the data.
                    Prefs.with(mContext).write("cloud_data_devicelist", jsonArray.toString());
                } catch (JSONException e) {
                    // A missing key or wrong type ends here; nothing is shown to the user and the
                    // list stays as it was.
                    e.printStackTrace();
                }
            }
        };
        // getStatus takes no parameters, so req is empty and the last argument below is an empty
        // object.
        String jsonData = "{\"callback\":\"updateStatus\",\"req\":\"\"}";

        cloudOperating = CloudOperating.newInstance(mContext,"TerminalMeshActivity");
        cloudOperating.setmCheckDataBack(myCallBack);
        cloudOperating.callService(jsonData, "getStatus", new JSONObject());
    }

    @OnClick({R.id.add_iv})
    public void OnClick(View view) {
        // Only add_iv is bound to this handler, both by @OnClick and in the view binding.
        if (view.getId() == R.id.add_iv) {
            Bundle bundle = new Bundle();
            // The bundle is empty, so AddMeshActivity receives no extras.
            jumpUtils.startActivity(AddMeshActivity.class,bundle);
        }
    }

    private void doDel(String macAddress) {
        this.showLoading(R.string.prompt_save);
        DataCallBack myCallBack = new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                ActivityUtil.showMsg2(mContext, errorMsg,true);
                dismissLoading();
            }

            @Override
            public void onSuccess(Object data) {
                dismissLoading();
                // Reloads 1000 ms after a successful delete rather than at once; posting on
                // recyclerView runs refreshData on the main thread.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                },1000);
            }
        };

        try {
            JSONObject obj = new JSONObject();
            // The request becomes
            // {"callback":"finishDeleteMesh","req":{"macAddress":mac,"cmd":"del"}}. It is sent
            // with the meshManage attribute and the inner object as its parameters.
            obj.put("macAddress",macAddress);
            obj.put("cmd","del");
            JSONObject json = new JSONObject();
            json.put("callback","finishDeleteMesh");
            json.put("req", obj);

            cloudOperating = CloudOperating.newInstance(mContext,"TerminalMeshActivity");
            cloudOperating.setmCheckDataBack(myCallBack);
            cloudOperating.SetAttr(json,"meshManage",obj);

        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the JSON is shown as a message, and no request is sent.
            ActivityUtil.showMsg2(mContext, e.getMessage(),true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Any other event state gets only BaseActivity's handling.
        if (event.getState() == MessageEvent.CLOUD_HASNEWDATA) {
            refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
