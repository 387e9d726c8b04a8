/*
 * Parses JSON with one shared Gson instance and returns null for malformed input after printing
 * the stack trace. The Class overload and the raw toBean method both delegate to the Type version.
 */
package com.obrevex.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * gson解析，格式错误时返回null
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Type type) {
        try {
            // Gson returns null for null or empty input, so callers get null both when there is no
            // data and when parsing fails.
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static Object toBean(String json, Class clazz) {
        return fromJson(json, (Type) clazz);
    }
}
