/*
 * Shows the sub-devices of one device in a vertical list and reports the one the user picks
 * through SelectSubDeviceListener. onAttach takes the device id from the hosting activity's intent
 * extra "data". initData uses that id as the key into the JSON that JsonUtil loads under
 * "socket_newdevicemmodel", and setSubDeviceList turns each entry into a SubDeviceItem and builds
 * the adapter over the shared datas list. Selection is shown by repainting the visible rows, with
 * the tapped row white and the others gray. getNewDevice and getNewDeviceFromGET_DEVICES build
 * JSON arrays of the same subDevice/content shape from application-wide device state.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.adddevice.model.SubDeviceItem;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSubDeviceList extends BaseFragment{
    Unbinder unbinder;
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView; //显示内容
    RecyclerCommonAdapter<SubDeviceItem> adapter;
    private LinearLayoutManager manager;
    Context context;
    private SelectSubDeviceListener listener;
    String deviceID;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; setListener uses it to get from its polling thread back to that
     * thread.
     */
    Handler mHandler = new Handler();
    /**
     * Backing list of the adapter; setSubDeviceList only appends to it, so calling it twice with
     * the same key shows every entry twice.
     */
    private ArrayList<SubDeviceItem> datas = new ArrayList<>();
    boolean isReady = false;

    /**
     * Stores the flag in the fragment arguments under "key"; the fragment is otherwise created
     * empty and fills itself from the activity intent when attached.
     */
    public static FragmentSubDeviceList newInstance(boolean flag){
        Bundle args = new Bundle();
        args.putBoolean("key",flag);
        FragmentSubDeviceList fragment = new FragmentSubDeviceList();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If items are already loaded, the listener is told at once about the first item, which gives
     * a default selection. The highlight needs laid-out rows, which may not exist yet. So a
     * background thread polls the child count every 500 ms and only then posts the repaint to
     * mHandler, because views may be touched only on the UI thread.
     */
    public void setListener(SelectSubDeviceListener listener){
        this.listener=listener;
        if(datas.size()>0){
            listener.SelectSubDevice(datas.get(0).getTitle());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int childCount = recyclerView.getChildCount();
                    // An interrupt is printed and the loop simply polls again; the loop ends only
                    // once at least one child is present.
                    while (childCount==0){
                        try {
                            Thread.sleep(500);
                            childCount = recyclerView.getChildCount();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Paints the second child view white; if there is no such child,
                                // the resulting exception is caught and printed.
                                View childAt = recyclerView.getChildAt(1);
                                childAt.setBackgroundColor(Color.WHITE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The network-state callbacks required by BaseFragment do nothing here.
     */
    @Override
    public void unLinkNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_subdevice_list;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Attaches whichever adapter the field holds when initView runs; setSubDeviceList is what
        // assigns that field.
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void initData() {
        context = this.getContext();
        setSubDeviceList(deviceID);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity=getActivity();
        Intent intent = activity.getIntent();
        // deviceID is the key later looked up in the model JSON; a missing extra leaves it null.
        deviceID=intent.getStringExtra("data");
    }

    /**
     * For key K, the loaded object must hold an array under K whose entries each carry a
     * "subDevice" string. For example, {"K":[{"subDevice":"s1"}]} yields one item titled and coded
     * "s1" with its icon hidden. A missing key or malformed entry throws JSONException, which is
     * printed; items added before the failure remain and the adapter is still built.
     */
    public void setSubDeviceList(String key){
        JsonUtil jsonUtil = new JsonUtil();
        JSONObject json = jsonUtil.getJson(context,"socket_newdevicemmodel");
        JSONArray jsonArray = null;
        try {
            jsonArray = json.getJSONArray(key);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject ob=jsonArray.getJSONObject(i);
                String subDevice = ob.getString("subDevice");
                //添加子设备
                SubDeviceItem item = new SubDeviceItem();
                item.setTitle(subDevice);
                item.setCode(subDevice);
                item.setImgId(R.mipmap.axg);
                item.setShowImg(false);
                datas.add(item) ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter = new RecyclerCommonAdapter<SubDeviceItem>(getActivity(),R.layout.fragment_subdevicelist_item,datas) {
            @Override
            public void convert(final RecyclerViewHolder holder, final SubDeviceItem subDeviceItem) {
                holder.setText(R.id.title_tv,subDeviceItem.getTitle());
                ((ImageView)holder.getView(R.id.device_iv)).setVisibility(subDeviceItem.isShowImg()?View.VISIBLE : View.GONE);
                holder.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the listener field directly, so setListener must have been called
                        // before a row is tapped.
                        listener.SelectSubDevice(subDeviceItem.getTitle());

                        // Only currently laid-out children are repainted, so rows scrolled out of
                        // view keep whatever background they had.
                        int childCount = recyclerView.getChildCount();
                        for (int i = 0;i<childCount;i++){
                            recyclerView.getChildAt(i).setBackgroundColor(getResources().getColor(R.color.gray_bg));
                        }
                        holder.setBackgroundColor(R.id.item_rl,Color.WHITE);
                    }
                });
            }
        };
    }

    /**
     * The subDevice value is "WLINKGW_" plus the LAN MAC with colons removed, in lower case, e.g.
     * "AA:BB:CC:00:11:22" becomes "WLINKGW_aabbcc001122". The content array holds one object with
     * a fixed code and name; the inner loop runs exactly once.
     */
    public JSONArray getNewDevice(){
        JSONArray jsonArray=new JSONArray();
        DeviceBean deviceBean = BaseApplication.getInstance().getDeviceBean();

        JSONObject jsonObject = new JSONObject();
        String deviceMac = deviceBean.getLanMacAddr();
        String deviceUuid = "WLINKGW_"+deviceMac.replace(":","").toLowerCase();
        try {
            jsonObject.put("subDevice",deviceUuid);
            JSONArray ja =new JSONArray();
            for (int j =0;j<1;j++){
                JSONObject jo =new JSONObject();
                jo.put("code","newCode");
                jo.put("name","newName");
                ja.put(jo);
            }
            jsonObject.put("content",ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray;
    }
    /**
     * Produces one entry per GetDevicesBean, in list order; an empty list gives an empty array.
     * The last four characters of each uuid tag the content: "WLINKGW_aabbcc001122" gives code
     * "1122Content" and name "1122Name". A uuid shorter than four characters makes substring throw
     * StringIndexOutOfBoundsException, which the JSONException handler does not catch.
     */
    public JSONArray getNewDeviceFromGET_DEVICES(){
        JSONArray jsonArray=new JSONArray();
        ArrayList<GetDevicesBean> getDevicesBeans = BaseApplication.getInstance().getGetDevicesBeans();
        for (GetDevicesBean getDevicesBean:getDevicesBeans) {
            JSONObject jsonObject = new JSONObject();
            String device_uuid = getDevicesBean.getDevice_uuid();
            String flag = device_uuid.substring(device_uuid.length()-4);
            try {
                jsonObject.put("subDevice",getDevicesBean.getDevice_uuid());
                JSONArray ja =new JSONArray();
                for (int j =0;j<1;j++){
                    JSONObject jo =new JSONObject();
                    jo.put("code",flag+"Content");
                    jo.put("name",flag+"Name");
                    ja.put(jo);
                }
                jsonObject.put("content",ja);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }
}
