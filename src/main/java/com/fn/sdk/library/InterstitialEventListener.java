package com.fn.sdk.library;

/**
 * 插屏广告相关回调
 */
public interface InterstitialEventListener extends StrategyCallback {
    /**
     * 加载插屏广告
     * @param info 广告对象
     */
    void onAdRequest(AdBean info);

    /**
     * 插屏广告点击
     * @param info 广告对象
     */
    void onAdClick(AdBean info);

    /**
     * 插屏广告关闭
     * @param info 广告对象
     */
    void onAdClose(AdBean info);

    /**
     * 插屏广告展示
     * @param info 广告对象
     */
    void onAdShow(AdBean info);

    /**
     * 插屏广告播放完毕
     * @param info 广告对象
     */
    void onAdComplete(AdBean info);
}
