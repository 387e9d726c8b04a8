/*
 * Public entry point for loading reward-video ads. It keeps an optional user id and extra info,
 * set through chained setters, and hands them to RewardAdManager.getInstance() before delegating
 * the load with no parent view.
 */
package com.fn.sdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.fn.sdk.library.RewardAdManager;

/**
 * 二方激励视频接入类
 */
public class FnRewardAd {
    private String userId;

    private String extraInfo;
    public FnRewardAd(){

    }

    /**
     * 加载激励视频
     * @param activity
     *      调用该方法的 activity
     * @param adsId
     *      广告位 id
     * @param listener
     *      广告事件监听
     */
    public void loadAd(Activity activity, String adsId, FnRewardAdListener listener){
        RewardAdManager rewardAdManager= RewardAdManager.getInstance();
       // The values are pushed only when non-empty, so a null or empty field skips the setter
       // instead of passing an empty value on.
       if(!TextUtils.isEmpty(userId))
       {
           rewardAdManager.setId(userId);
       }
       if(!TextUtils.isEmpty(extraInfo)){
           rewardAdManager.setName(extraInfo);
       }

       // Passes null as the parent view, because a reward video is not placed in a caller
       // container.
       rewardAdManager.load(activity,null,adsId,listener);
    }

    /**
     * 设置用户id，用于标识用户
     * @param id
     *      用户id
     */
    public FnRewardAd setUserId(String id){
        userId=id;
        return this;
    }

    /**
     * 设置附加信息
     */
    public FnRewardAd setExtraInfo(String info){
        extraInfo=info;
        return  this;
    }
}
