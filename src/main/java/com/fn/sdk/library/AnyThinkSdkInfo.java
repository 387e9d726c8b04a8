package com.fn.sdk.library;

/**
 * Fixed metadata for the AnyThink channel. Package and class name joined with a dot give
 * "com.anythink.core.api.ATSDK", with "init" as the method name.
 */
public class AnyThinkSdkInfo {
    public static String getMinSdkVersion() {
        return "10";
    }
    public static String getAdapterPackage() {
        return "com.anythink.core";
    }
    public static String getSdkVersionName() {
        return "5.7.54";
    }
    public static String getSdkClassName() {
        return "api.ATSDK";
    }
    public static String getInitMethodName() {
        return "init";
    }

}
