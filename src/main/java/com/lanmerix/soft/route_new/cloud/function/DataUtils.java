/*
 * Shared helper that turns terminal JSON into list entries and looks devices up in the cached
 * device list. The cache is the JSON array string stored in Prefs under "cloud_data_devicelist".
 * setAdapterData filters entries while copying them, and getDevice reads the cache and searches it
 * by MAC address.
 */
package com.lanmerix.soft.route_new.cloud.function;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataUtils {
    static DataUtils instance;
    Context mContext;

    /**
     * Lazy singleton: only the context passed on the first call is kept, and later contexts are
     * ignored.
     */
    public static DataUtils newInstance(Context mContext) {
        if (instance == null){
            instance = new DataUtils();
            instance.mContext = mContext;
        }
        return instance;
    }

    /**
     * Clears list and refills it from array. isBlocked or status at -1 or below means no filter on
     * that field. A non-empty interfaceName skips every entry whose interface contains it. A
     * missing hostName, status or blocked throws JSONException, which ends the loop, so the list
     * keeps only the entries added before that point.
     */
    public void setAdapterData(JSONArray array, ArrayList<TerminalEntity.EntityInfo> list, int isBlocked, int status, String interfaceName) {
        list.clear();
        TerminalEntity.EntityInfo entityInfo;
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                entityInfo = new TerminalEntity.EntityInfo();
                entityInfo.hostName = object.getString("hostName");
                entityInfo.ipAddress = checkNull(JsonUtil.getInstance().findValue(object, "ipAddress"));
                entityInfo.macAddress = checkNull(JsonUtil.getInstance().findValue(object, "macAddress"));
                entityInfo.connectedTime = checkNull(JsonUtil.getInstance().findValue(object, "connectedTime")) + mContext.getString(R.string.unit_seconds);
                entityInfo.interfaceX = checkNull(JsonUtil.getInstance().findValue(object, "interface"));
                entityInfo.status = object.getInt("status");
                entityInfo.blocked = object.getInt("blocked");

                if (isBlocked > -1) {
                    if (isBlocked != entityInfo.blocked)
                        continue;
                }

                if (status > -1) {
                    if (status != entityInfo.status)
                        continue;
                }

                if (!TextUtils.isEmpty(interfaceName)) {
                    if (entityInfo.interfaceX.contains(interfaceName))
                        continue;
                }

                list.add(entityInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String checkNull(String obj) {
        if (!TextUtils.isEmpty(obj))
            return obj;
        else
            return "";
    }

    /**
     * With no cached list, the default text "null" does not parse as a JSON array, so the
     * exception is caught and null is returned, as it is when no entry matches.
     */
    public JSONObject getDevice(String macAddress) {
        JSONObject jsonObject2 = null;
        String str = Prefs.with(mContext).getString("cloud_data_devicelist", "null");
        try {
            JSONArray jsonArray = new JSONArray(str);
            jsonObject2 = JsonUtil.getInstance().findJSONArray(jsonArray, "macAddress", macAddress);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject2;
    }

    /**
     * Returns null when the key is missing or any exception occurs.
     */
    public String getJSONObject_value(JSONObject jsonObject, String key) {
        String str = null;
        try {
            str = jsonObject.getString(key);
        } catch (Exception e) {
        }
        return str;
    }


}
