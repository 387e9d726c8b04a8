/*
 * Fixed identifiers for the rewarded-video channel: channel and SDK name both "5", the package
 * prefix, the SDK version, and a config class name given without that prefix.
 */
package com.fn.sdk.library;

public class YdSdkConstants {
    public static String getSdkName() {
        return "5";
    }

    public static String getChannel() {
        return "5";
    }

    public static String getConfigClassName() {
        return "manager.YdConfig";
    }

    public static String getPackageName() {
        return "com.yd.ydsdk";
    }

    public static String getSdkVersion() {
        return "5.0.16.1.4157";
    }
}
