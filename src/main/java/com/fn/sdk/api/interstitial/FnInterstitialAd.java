package com.fn.sdk.api.interstitial;

import android.app.Activity;

import com.fn.sdk.library.InterstitialAdManager;

/**
 * 二方插屏广告接入类
 */
public class FnInterstitialAd {

    public FnInterstitialAd(){

    }

    /**
     * 加载插屏广告
     * @param activity
     *       调用该方法的 activity
     * @param adsId
     *      广告位 id
     * @param listener
     *      广告事件监听
     */
    public void loadAd(Activity activity, String adsId, FnInterstitialAdListener listener){
        // Interstitials take no container, so null is passed as the parent view group.
        InterstitialAdManager.getInstance().load(activity,null,adsId,listener);
    }
}
