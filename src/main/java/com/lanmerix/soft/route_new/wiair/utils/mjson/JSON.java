package com.lanmerix.soft.route_new.wiair.utils.mjson;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON text to and from the wiair entities, matching JSON keys to field names (Gson).
 */
public class JSON {

    private static final Gson GSON = new Gson();

    /**
     * The object the text describes, or null for null or empty text.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return GSON.fromJson(text, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(text, e);
        }
    }

    /**
     * An ArrayList of the objects of a JSON array, or null for null or empty text.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return GSON.fromJson(text, TypeToken.getParameterized(ArrayList.class, clazz).getType());
        } catch (JsonParseException e) {
            throw new JSONException(text, e);
        }
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }
}
