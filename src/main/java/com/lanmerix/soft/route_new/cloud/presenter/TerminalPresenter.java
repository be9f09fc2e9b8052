/*
 * Turns a JSON array of network terminals into the sectioned list TerminalFragment shows, and
 * separately into flat lists filtered by tab. setAdapterData(JSONArray) builds the sections
 * through getEntitySectionList. That method converts each element with JSONObjectToEntityInfo and
 * sorts it into a mesh, forbidden, offline or online list. setTerminaIv picks each item's icon
 * from the app's mipmap resources. The title, list and section fields are rebuilt on every call,
 * so nothing carries over between refreshes.
 */
package com.lanmerix.soft.route_new.cloud.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalItem;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalPresenter {
    public TerminalFragment mView;
    public Activity mContext;

    protected RecyclerCommonAdapter<TerminalItem> recyclerCommonAdapter;
    BaseEntity baseEntity;
    TerminalEntity.EntityTitle entityTitle_mesh, entityTitle_online, entityTitle_offline, entityTitle_forbidden;
    ArrayList<TerminalEntity.EntityInfo> entityInfoList_mesh, entityInfoList_online,
            entityInfoList_offline, entityInfoList_forbidden;
    BaseEntity.SectionEntity section_mesh, section_online, section_offline, section_forbidden;

    /**
     * Clears the fragment's adapter, so the caller must assign mView.adapter again before
     * setAdapterData(JSONArray) runs.
     */
    public TerminalPresenter(Activity context, TerminalFragment view) {
        this.mContext = context;
        this.mView = view;
        mView.adapter = null;
    }

    /**
     * Leaves mView null, so setAdapterData(JSONArray) throws NullPointerException on such an
     * instance; the three-argument setAdapterData does not touch mView.
     */
    public TerminalPresenter(Activity context) {
        this.mContext = context;
    }

    /**
     * Replaces the fragment's entity list with freshly built sections and redraws the whole
     * adapter rather than individual rows.
     */
    public void setAdapterData(JSONArray deviceArray) {
        mView.entityList = getEntitySectionList(deviceArray);
        mView.adapter.setData(mView.entityList);
        mView.adapter.notifyDataSetChanged();
    }


    /**
     * Each converted device lands in one bucket, tested in this order: an interface containing
     * "mesh", then blocked == 1, then status == 0 for offline, and anything else is online. For
     * example interface "wlan0", blocked 0, status 0 goes to offline. Mesh and online sections are
     * always added, even when empty; offline and forbidden only when they hold items. The result
     * order is mesh, online, offline, forbidden.
     */
    private ArrayList<BaseEntity.SectionEntity> getEntitySectionList(JSONArray deviceArray) {
        baseEntity = new TerminalEntity();
        entityTitle_mesh = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_mesh), "Mesh设备", 1);
        entityTitle_online = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_online), "联网设备", 2);
        entityTitle_offline = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_offline), "离线终端", 3);
        entityTitle_forbidden = new TerminalEntity.EntityTitle(mContext.getResources().getString(R.string.label_equipment_forbidden), "禁网设备", 4);

        entityInfoList_mesh = new ArrayList<TerminalEntity.EntityInfo>();
        entityInfoList_online = new ArrayList<TerminalEntity.EntityInfo>();
        entityInfoList_offline = new ArrayList<TerminalEntity.EntityInfo>();
        entityInfoList_forbidden = new ArrayList<TerminalEntity.EntityInfo>();

        TerminalEntity.EntityInfo item;
        try {
            JSONObject deviceObject;
            for (int i = 0; i < deviceArray.length(); i++) {
                deviceObject = deviceArray.getJSONObject(i);
                item = JSONObjectToEntityInfo(deviceArray.getJSONObject(i));
                // Elements that fail conversion come back null and are skipped without affecting
                // the rest.
                if (item != null) {
                    if (item.interfaceX.contains("mesh")) {
                        entityInfoList_mesh.add(item);
                    } else {
                        if (item.blocked == 1) {
                            entityInfoList_forbidden.add(item);
                        } else {
                            if (item.status == 0) {
                                entityInfoList_offline.add(item);
                            } else {
                                entityInfoList_online.add(item);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // getJSONObject on a non-object element ends the loop here, but devices sorted so far
            // are kept and the sections below are still built.
            e.printStackTrace();
        }
        section_mesh = new BaseEntity.SectionEntity(entityTitle_mesh, entityInfoList_mesh);
        section_online = new BaseEntity.SectionEntity<>(entityTitle_online, entityInfoList_online);
        section_offline = new BaseEntity.SectionEntity<>(entityTitle_offline, entityInfoList_offline);
        section_forbidden = new BaseEntity.SectionEntity<>(entityTitle_forbidden, entityInfoList_forbidden);

        if (section_mesh.itemInfoList.size() > -1) {
            baseEntity.addSectionEntity(section_mesh);
        }

        if (section_online.itemInfoList.size() > -1) {
            baseEntity.addSectionEntity(section_online);
        }

        if (section_offline.itemInfoList.size() > 0) {
            baseEntity.addSectionEntity(section_offline);
        }

        if (section_forbidden.itemInfoList.size() > 0) {
            baseEntity.addSectionEntity(section_forbidden);
        }

        return baseEntity.getAllSectionList();
    }

    /**
     * interface, blocked, hostName, status and macAddress are required; a missing or mistyped key
     * makes getString or getInt throw, and the element yields null.
     */
    private TerminalEntity.EntityInfo JSONObjectToEntityInfo(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        try {
            TerminalEntity.EntityInfo item = new TerminalEntity.EntityInfo();
            item.showdivider_line = true;
            item.interfaceX = jsonObject.getString("interface");
            item.blocked = jsonObject.getInt("blocked");
            item.hostName = jsonObject.getString("hostName");
            String IP = checkNull(JsonUtil.getInstance().findValue(jsonObject, "ipAddress"));
            // Without an IP the display address becomes "MAC:" followed by the MAC value;
            // otherwise the IP is shown as is.
            item.ipAddress = TextUtils.isEmpty(IP) ?
                    "MAC:" + checkNull(JsonUtil.getInstance().findValue(jsonObject, "macAddress"))
                    : IP;
            item.status = jsonObject.getInt("status");
            item.macAddress = jsonObject.getString("macAddress");
            if (TextUtils.isEmpty(item.ipAddress)) return null;
            setTerminaIv(item);
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Mesh devices whose host name contains "Extender" get id 0; other mesh devices use "icon_"
     * plus the lowercased host name, so "Router" looks up icon_router. "Ethernet" interfaces map
     * to icon_computer and everything else to icon_phone. getIdentifier also returns 0 when no
     * such resource exists.
     */
    private void setTerminaIv(TerminalEntity.EntityInfo item) {
        String name;
        if (item.interfaceX.contains("mesh")) {
            if (item.hostName.contains("Extender")) {
                item.terminaIv = 0;
                return;
            }
            name = "icon_" + item.hostName.toLowerCase();
        } else if (item.interfaceX.contains("Ethernet")) {
            name = "icon_computer";
        } else {
            name = "icon_phone";
        }
        item.terminaIv = mContext.getResources().getIdentifier(name, "mipmap", mContext.getPackageName());
    }

    /**
     * Maps both null and "" to "", so callers can concatenate or call contains without a null
     * check.
     */
    private String checkNull(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    private void initData() {
    }

    private boolean intToBoolean(int status) {
        return status == 0 ? false : true;
    }

    /**
     * Clears the caller's arr and refills it for one tab. Positions 0 and any unlisted value keep
     * every device. Position 1 keeps non-mesh devices with status 1 that are not blocked, 2 keeps
     * mesh devices and 3 keeps blocked ones. A missing hostName, status or blocked key throws and
     * stops the loop, leaving arr with the earlier devices.
     */
    public void setAdapterData(JSONArray jsonArray, ArrayList<TerminalEntity.EntityInfo> arr, int position) {
        arr.clear();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TerminalEntity.EntityInfo item = new TerminalEntity.EntityInfo();
                item.hostName = jsonObject.getString("hostName");
                item.ipAddress = checkNull(JsonUtil.getInstance().findValue(jsonObject, "ipAddress"));
                item.macAddress = checkNull(JsonUtil.getInstance().findValue(jsonObject, "macAddress"));
                // The localized seconds unit is appended even when the value is missing, giving
                // just the unit text.
                item.connectedTime = checkNull(JsonUtil.getInstance().findValue(jsonObject, "connectedTime"))
                        + mContext.getString(R.string.unit_seconds);
                item.interfaceX = checkNull(JsonUtil.getInstance().findValue(jsonObject, "interface"));
                item.status = jsonObject.getInt("status");
                item.blocked = jsonObject.getInt("blocked");
                switch (position) {
                    case 0:
                        arr.add(item);
                        break;
                    case 1:
                        if (!item.interfaceX.contains("mesh"))
                            if (item.status == 1)
                                if (item.blocked != 1) arr.add(item);
                        break;
                    case 2:
                        if (item.interfaceX.contains("mesh")) arr.add(item);
                        break;
                    case 3:
                        if (item.blocked == 1) arr.add(item);
                        break;
                    default:
                        arr.add(item);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
