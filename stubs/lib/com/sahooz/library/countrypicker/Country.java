package com.sahooz.library.countrypicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the unserved com.sahooz countrypicker library: a country and its calling code
 * (86 for China). PickActivity returns one as JSON, which fromJson reads back.
 */
public class Country {
    public final int code;
    public final String name;

    public Country(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("name", name).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Country fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new Country(object.getInt("code"), object.getString("name"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
