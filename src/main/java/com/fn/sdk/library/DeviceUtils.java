/*
 * Static readers for the device model, brand and OS release string, taken from android.os.Build.
 */
package com.fn.sdk.library;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
