/*
 * A lazily created singleton that reads one field from the deviceList entry whose macAddress
 * matches.
 */
package com.lanmerix.soft.route_new.cloud.utils;

import com.lanmerix.soft.route_new.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonData {
    private static JsonData instance;

    public static JsonData getInstance() {
        if (instance == null) {
            instance = new JsonData();
        }
        return instance;
    }

    /**
     * 根据mac，从deviceList取出key对应的值
     */
    public <T> T findValueFromDeviceList(JSONArray deviceList, String mac, String key) {
        // Returns null when the lookup throws JSONException. The cast to T is unchecked, so a
        // wrong type surfaces as ClassCastException at the caller.
        T result = null;
        try {
            JSONObject object = JsonUtil.getInstance().findJSONArray(deviceList, "macAddress", mac);
            result = (T) JsonUtil.getInstance().findObj(object, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
