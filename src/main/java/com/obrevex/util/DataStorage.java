/*
 * Stores and reads strings in one private preferences file; a missing key reads back as an empty
 * string, and apply writes to disk in the background.
 */
package com.obrevex.util;

import android.content.Context;

/**
 * 简单的字符串存储
 */
public class DataStorage {

    private static final String NAME = "data_storage";

    public static String getData(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setData(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
