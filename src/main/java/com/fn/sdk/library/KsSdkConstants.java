package com.fn.sdk.library;

/**
 * Fixed names used to reach the channel SDK by reflection. They must match the classes in the
 * bundled SDK.
 */
public class KsSdkConstants {
    /**
     * 获取sdkConfig的Builder的类名
     * @return string
     */
    public static String getSdkConfigBuilderClass() {
        return "com.kwad.sdk.api.SdkConfig$Builder";
    }

    /**
     * 获取用作SDK名称的渠道号
     * @return string
     */
    public static String getSdkName() {
        // Name and channel return the same value, so changing one alone splits them.
        return "6";
    }

    /**
     * 获取渠道号
     * @return string
     */
    public static String getChannel() {
        return "6";
    }

    /**
     * 获取依赖的父包名
     * @return string
     */
    public static String getPackageName() {
        // Joined with api.KsAdSDK, this gives the entry class name below.
        return "com.kwad.sdk";
    }

    /**
     * 获取SDK版本
     * @return string
     */
    public static String getSdkVersion() {
        return "3.3.10.2";
    }

    /**
     * 获取SDK的入口对象的类路径
     * @return string
     */

    public static String getEntryClassName() {
        return "com.kwad.sdk.api.KsAdSDK";
    }
}
