/*
 * Builds the mesh-node list shown by TerminalMeshActivity from a device JSON array. It writes
 * directly into the activity's datas list and then tells the activity's adapter to redraw. Each
 * device is converted to an entry with an icon resource chosen from its interface and host name,
 * and only entries whose interface contains "mesh" are kept.
 */
package com.lanmerix.soft.route_new.cloud.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.route_new.cloud.activity.TerminalMeshActivity;
import com.lanmerix.soft.route_new.cloud.bean.PeriodOfTime;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalMeshPresenter {

    public Context mContext;
    public TerminalMeshActivity mView;
    protected RecyclerCommonAdapter<PeriodOfTime> recyclerCommonAdapter;


    public TerminalMeshPresenter(Context mContext, TerminalMeshActivity mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * mView.adapter must already exist, because the list is refilled in place and only then
     * redrawn.
     */
    public void setAdapterData(JSONArray deviceList) {
        getMeshList(deviceList);
        mView.adapter.notifyDataSetChanged();
    }

    /**
     * Clears mView.datas first, so the list holds only the current array's mesh entries. A
     * non-object element throws JSONException and stops the loop, leaving what was added before
     * it.
     */
    private ArrayList<TerminalEntity.EntityInfo> getMeshList(JSONArray deviceList) {
        mView.datas.clear();
        try {
            TerminalEntity.EntityInfo entityInfo;
            for (int i = 0; i < deviceList.length(); i++) {
                deviceList.getJSONObject(i);
                entityInfo = JSONObjectToEntityInfo(deviceList.getJSONObject(i));
                if (entityInfo != null) {
                    if (entityInfo.interfaceX.contains("mesh")) {
                        mView.datas.add(entityInfo);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mView.datas;
    }

    /**
     * Returns null when interface, blocked, hostName, status or macAddress is missing. An empty
     * ipAddress is replaced by "MAC:" plus the MAC address, for example "MAC:" + "aa:bb" gives
     * "MAC:aa:bb", so the list still shows an address.
     */
    private TerminalEntity.EntityInfo JSONObjectToEntityInfo(JSONObject object) {
        if (object == null)
            return null;

        TerminalEntity.EntityInfo info;

        try {
            info = new TerminalEntity.EntityInfo();
            info.showdivider_line = true;

            info.interfaceX = object.getString("interface");
            info.blocked = object.getInt("blocked");
            info.hostName = object.getString("hostName");
            String ipAddress = checkNull(JsonUtil.getInstance().findValue(object, "ipAddress"));
            info.ipAddress = TextUtils.isEmpty(ipAddress) ? "MAC:" + checkNull(JsonUtil.getInstance().findValue(object, "macAddress")) : ipAddress;
            info.status = object.getInt("status");
            info.macAddress = object.getString("macAddress");

            setTerminaIv(info);

        } catch (JSONException e) {
            return null;
        }
        if (!TextUtils.isEmpty(info.ipAddress))
            return info;
        else
            return null;
    }

    /**
     * Sets the terminal icon of the entry.
     *
     * Mesh entries: 0 for an Extender, otherwise the mipmap named "icon_" plus the
     * lower-case host name. Other entries: "icon_computer" for Ethernet, else "icon_phone".
     * The resource id is looked up by name.
     */
    private void setTerminaIv(TerminalEntity.EntityInfo info) {
        String str;
        if (info.interfaceX.contains("mesh")) {
            if (info.hostName.contains("Extender")) {
                info.terminaIv =  0;
                return;
            }
            str = "icon_" + info.hostName.toLowerCase();
        } else {
            if (info.interfaceX.contains("Ethernet")){
                str = "icon_computer";
            }else {
                str = "icon_phone";
            }

        }

        // getIdentifier returns 0 when no mipmap has that name, the same value used for Extender
        // nodes.
        info.terminaIv = mContext.getResources().getIdentifier(str, "mipmap", mContext.getPackageName());

    }

    private String checkNull(String obj) {
        if (!TextUtils.isEmpty(obj))
            return obj;
        else
            return "";
    }


}
