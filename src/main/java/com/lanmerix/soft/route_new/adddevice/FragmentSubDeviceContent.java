/*
 * Shows the devices of one selected sub device in a two-column grid, and opens BindDeviceActivity
 * with a device's code when its cell is tapped. initData creates the adapter over datas and
 * initView attaches it, so initData must run first. setTextView then refills datas from the JSON
 * that JsonUtil returns for "socket_newdevicemmodel". getNewDevice and getNewDeviceFromGET_DEVICES
 * build arrays with the same subDevice and content layout that setSubDeviceContent reads. The
 * first builds from the current DeviceBean, the second from the app's GetDevicesBean list.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.adddevice.model.SubDeviceContentItem;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSubDeviceContent extends BaseFragment {

    Unbinder unbinder;
    Context context;

    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    @BindView(R.id.subDevice_tv)
    TextView subDevice_tv;

    private GridLayoutManager manager;

    RecyclerCommonAdapter<SubDeviceContentItem> adapter;

    /**
     * Shared with the adapter: the list is changed in place and the adapter is notified, and the
     * list itself is never replaced.
     */
    private ArrayList<SubDeviceContentItem> datas = new ArrayList<>();
    boolean isReady = false;

    public static FragmentSubDeviceContent newInstance(boolean item) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", item);
        FragmentSubDeviceContent subDeviceContent = new FragmentSubDeviceContent();
        subDeviceContent.setArguments(bundle);
        return subDeviceContent;
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_subdevice_content;
    }

    @Override
    public void initView(View view) {

        unbinder = ButterKnife.bind(this, view);
        manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        // The second setOrientation call wins, so the grid scrolls vertically with two columns per
        // row.
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Pull to refresh and load more are turned off, so the list changes only through
        // setSubDeviceContent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData() {

        adapter = new RecyclerCommonAdapter<SubDeviceContentItem>(
                getActivity(), R.layout.fragment_subdevice_content_item, datas) {

            @Override
            public void convert(RecyclerViewHolder holder, final SubDeviceContentItem item) {

                holder.setText(R.id.title_tv, item.getTitle());

                ImageView imageView = holder.getView(R.id.device_iv);
                // Hidden images use GONE so they take no space, and the image resource is set in
                // either case.
                imageView.setVisibility(item.isShowImg() ? View.VISIBLE : View.GONE);
                imageView.setImageResource(item.getImgId());

                // A tap passes that item's code to BindDeviceActivity as a string extra through
                // JumpUtils.
                holder.setOnClickListener(R.id.item_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String code = item.getCode();
                        JumpUtils jumpUtils = new JumpUtils(getActivity());
                        jumpUtils.startActivityWithString(BindDeviceActivity.class, code);
                    }
                });
            }
        };

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for setSubDeviceContent, which needs it to load the JSON; it is null until the
        // fragment is attached.
        this.context = context;
    }

    /**
     * Called from the list fragment: shows the selected code and reloads the grid for it.
     */
    public void setTextView(String text) {

        subDevice_tv.setText(text);
        setSubDeviceContent(text);
    }

    /**
     * Clears datas, then picks one object from the newDevice array with jsonUtil.findJSONArray,
     * using the key subDevice and this code. It adds one item per entry in that object's content
     * array, with the entry's name and code. With no match the grid ends up empty. A
     * JSONException, for example from an entry without a name, stops the loop and keeps the items
     * added before it. The adapter is notified in every case.
     */
    public void setSubDeviceContent(String code) {

        datas.clear();
        JsonUtil jsonUtil = new JsonUtil();
        JSONObject jsonObject = jsonUtil.getJson(context, "socket_newdevicemmodel");
        try {

            JSONArray jsonArray = jsonObject.getJSONArray("newDevice");
            JSONObject jsonObject1 = jsonUtil.findJSONArray(jsonArray, "subDevice", code);

            if (jsonObject1 != null) {
                JSONArray jsonArray1 = jsonObject1.getJSONArray("content");
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject itemObj = jsonArray1.getJSONObject(i);
                    String itemCode = itemObj.getString("code");
                    String itemName = itemObj.getString("name");

                    SubDeviceContentItem subDeviceContentItem = new SubDeviceContentItem();
                    subDeviceContentItem.setTitle(itemName);
                    subDeviceContentItem.setCode(itemCode);
                    subDeviceContentItem.setImgId(R.mipmap.appliance);
                    subDeviceContentItem.setShowImg(true);
                    datas.add(subDeviceContentItem);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

    }

    /**
     * Builds a one-element array in the layout that setSubDeviceContent reads. subDevice is the
     * LAN MAC with colons removed, lowercased and given a fixed prefix, so AA:BB:CC:00:11:22
     * becomes WLINKGW_aabbcc001122.
     */
    public JSONArray getNewDevice() {

        JSONArray jsonArray = new JSONArray();

        final DeviceBean bean = BaseApplication.getInstance().getDeviceBean();
        JSONObject jsonObject = new JSONObject();
        String mac = "WLINKGW_" + bean.getLanMacAddr().replace(":", "").toLowerCase();

        try {
            jsonObject.put("subDevice", mac);
            JSONArray uuidArray = new JSONArray();

            // Runs exactly once, so content always holds one fixed code and name pair.
            for (int i = 0; i < 1; i++) {
                JSONObject uuidObject = new JSONObject();
                uuidObject.put("code", "newCode");
                uuidObject.put("name", "newName");
                uuidArray.put(uuidObject);
            }

            jsonObject.put("content", uuidArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);

        return jsonArray;
    }

    /**
     * Builds one object per GetDevicesBean, using its device_uuid both as subDevice and as the
     * code of its single content entry.
     */
    public JSONArray getNewDeviceFromGET_DEVICES() {

        JSONArray jsonArray = new JSONArray();

        for (GetDevicesBean devicesBean : BaseApplication.getInstance().getGetDevicesBeans()) {
            JSONObject jsonObject = new JSONObject();

            try {
                String deviceCode = devicesBean.getDevice_uuid();
                jsonObject.put("subDevice", devicesBean.getDevice_uuid());
                JSONArray uuidArray = new JSONArray();

                for (int i = 0; i < 1; i++) {

                    JSONObject uuidObject = new JSONObject();
                    uuidObject.put("code", "" + deviceCode);
                    // The name is the last four characters of the uuid plus a fixed suffix, so
                    // "a1b2c3d4" gives "c3d4" followed by the suffix. A uuid shorter than four
                    // characters throws StringIndexOutOfBoundsException, which the JSONException
                    // handler does not catch.
                    uuidObject.put("name", deviceCode.substring(deviceCode.length() - 4) + "电器");
                    uuidArray.put(uuidObject);
                }

                jsonObject.put("content", uuidArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }


    /**
     * The network state callbacks from BaseFragment are left empty here.
     */
    @Override
    public void linkedNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkFail() {

    }

}
