package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small lookups on org.json values.
 */
public class JsonUtil {

    private static JsonUtil instance;

    public static JsonUtil getInstance() {
        if (instance == null) {
            instance = new JsonUtil();
        }
        return instance;
    }

    /**
     * The first object of the array whose key holds value as text, or null when none does.
     */
    public JSONObject findJSONArray(JSONArray array, String key, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            if (object.has(key) && object.getString(key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    /**
     * The value under key, or null when the object is null or lacks the key.
     */
    public Object findObj(JSONObject object, String key) throws JSONException {
        if (object == null || !object.has(key)) {
            return null;
        }
        return object.get(key);
    }

    /**
     * The value under key as text (numbers too), or null when the object is null or the value is
     * missing or JSON null.
     */
    public String findValue(JSONObject object, String key) {
        if (object == null || object.isNull(key)) {
            return null;
        }
        return object.optString(key);
    }

    /**
     * The asset of that name parsed as a JSON object, or null when it cannot be read or parsed.
     */
    public JSONObject getJson(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
