/*
 * Returns true only for an exact, case-sensitive match with one of six ad entry names; a null name
 * throws NullPointerException.
 */
package com.fn.sdk.library;

public class AdMethodValidator {
    public static boolean isAdMethod(String method){
        return method.equals("init")||method.equals("splashAd")||
                method.equals("bannerAd")||method.equals("rewardAd")||
                method.equals("interstitialAd")||method.equals("fLowAd");
    }
}
