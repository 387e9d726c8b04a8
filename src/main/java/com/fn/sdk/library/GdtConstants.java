/*
 * Returns fixed strings for one ad channel: a single value used as both SDK name and channel id, a
 * manager class with its instance-method name, a base package and a version.
 */
package com.fn.sdk.library;

public class GdtConstants {

    public static String getSdkName() {
        return "4";
    }

    public static String getChannel() {
        return "4";
    }

    public static String getManagerMethodName() {
        return "getInstance";
    }

    public static String getManagerClassName() {
        return "com.qq.e.comm.managers.GDTADManager";
    }

    public static String getPackageName() {
        return "com.qq.e.ads";
    }

    public static String getSdkVersion() {
        return "4.37.1240";
    }
}
