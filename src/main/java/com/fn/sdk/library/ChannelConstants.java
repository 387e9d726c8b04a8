/*
 * Supplies fixed strings for one channel SDK: its channel code, package, version, SDK class name
 * and the name of its init method.
 */
package com.fn.sdk.library;

public class ChannelConstants {
    public static String getChannel() {
        return "10";
    }
    public static String getPackageName() {
        return "com.anythink.core";
    }
    public static String getVersion() {
        return "5.7.54";
    }
    public static String getSdkName() {
        return "api.ATSDK";
    }
    public static String getInitMethodName() {
        return "init";
    }

}
