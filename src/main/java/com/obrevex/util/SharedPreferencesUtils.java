/*
 * Reads and writes booleans in one private preferences file through Object parameters that are
 * cast to Boolean. Any other type fails with ClassCastException, and a null value or default fails
 * when unboxed.
 */
package com.obrevex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，只存取布尔值
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, (Boolean) object);
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, (Boolean) defaultObject);
    }
}
