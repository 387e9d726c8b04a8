package com.fn.sdk.library;

/**
 * Fixed names used to find the ByteDance SDK by reflection, for example the package plus
 * "TTAdSdk".
 */
public class TtAdSdkInfo {

    public static String getSdkPackageName() {
        return "com.bytedance.sdk.openadsdk";
    }

    public static String getChannel() {
        return "7";
    }

    public static String getSdkClassName() {
        return "TTAdSdk";
    }

    public static String getConfigBuilderClassName() {
        return "TTAdConfig$Builder";
    }

    /**
     * Has the same value as getChannel, but the two are returned by separate accessors.
     */
    private static final String APP_CHANNEL = "7";

    public static String getSdkName() {
        return APP_CHANNEL;
    }

    public static String getSdkVersion() {
        return "3.8.0.0";
    }
}
