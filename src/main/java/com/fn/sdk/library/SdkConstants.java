/*
 * Returns fixed descriptor strings for one ad network: its package and version, the class and
 * method names used to start it, and two codes.
 */
package com.fn.sdk.library;

public class SdkConstants {
    public static String getPackageName() {
        return "com.sigmob.windad";
    }

    public static String getVersion() {
        return "3.1.0";
    }

    public static String getSharedAdsMethodName() {
        return "sharedAds";
    }

    public static String getSdkClassName() {
        return "WindAds";
    }

    /**
     * Same value as getChannel.
     */
    public static String getSdkName() {
        return "2";
    }

    public static String getChannel() {
        return "2";
    }

    public static String getStartMethodName() {
        return "startWithOptions";
    }

    public static String getOptionsClassName() {
        return "WindAdOptions";
    }
}
