package com.fn.sdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.SplashAdManager;

/**
 * 二方开屏广告接入类
 */
public class FnSplashAd {



    public FnSplashAd(){

    }

    /**
     * 加载开屏广告
     * @param activity
     *      调用该方法的 activity
     * @param  parent
     *      承载开屏广告的viewGroup
     * @param  adsId
     *      广告位 id
     * @param  listener
     *      广告事件监听
     */
    public void loadAd(Activity activity, ViewGroup parent, String adsId, FnSplashAdListener listener){
        // Unlike the other formats, splash needs a real parent view group to draw into.
        SplashAdManager.getInstance().load(activity,parent,adsId,listener);
    }



}
