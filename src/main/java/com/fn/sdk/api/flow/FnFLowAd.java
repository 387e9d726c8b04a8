package com.fn.sdk.api.flow;

import android.app.Activity;

import com.fn.sdk.library.FlowAdManager;

/**
 * 二方信息流广告接入类
 */
public class FnFLowAd {

    private int adCount=1;
    public FnFLowAd(){

    }

    /**
     * 加载信息流广告
     * @param activity
     *      调用该方法的 activity
     * @param adsId
     *      广告位 id
     * @param listener
     *      广告事件监听
     */
    public void loadAd(Activity activity, String adsId, FnFlowAdListener listener){
        // The count goes onto the shared FlowAdManager singleton before each load, so it applies
        // to this request; defaults to 1.
        FlowAdManager.getInstance().setAdCount(adCount).load(activity,null,adsId,listener);
    }

    /**
     * 广告数量
     * @param adCount
     *      要返回的广告数量
     *      */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
}
