/*
 * Fixed identifiers for the interstitial SDK: name and channel, package prefix used to build class
 * names, version, and class prefix.
 */
package com.fn.sdk.library;

public class OnewaySdkInfo {
    public static String getSdkName() {
        return "8";
    }

    public static String getChannel() {
        return "8";
    }

    public static String getSdkPackage() {
        return "mobi.oneway.export";
    }

    public static String getSdkVersionName() {
        return "1.0.9";
    }

    public static String getSdkClassPrefix() {
        return "Ad.OnewaySdk";
    }

}
