package com.fn.sdk.library;

/**
 * 激励视频广告监听
 */
public interface VideoEventListener extends StrategyCallback {
    /**
     * 激励视频广告请求
     * @param info 广告对象参数
     */
    void onAdRequest(AdBean info);

    /**
     * 激励视频广告被点击
     * @param info 广告对象参数
     */
    void onAdClick(AdBean info);

    /**
     * 激励视频广告关闭
     * @param info 广告对象参数
     */
    void onAdClose(AdBean info);

    /**
     * 激励视频广告视频播放准备完成
     * @param info 广告对象参数
     */
    void onVideoPrepared(AdBean info);

    /**
     * 激励视频广告缓存完成
     * @param info 广告对象参数
     */
    void onVideoCached(AdBean info);

    /**
     * 激励视频广告获得奖励
     * @param info 广告对象参数
     */
    void onVideoReward(AdBean info);

    /**
     * 激励视频广告展示
     * @param info 广告对象参数
     */
    void onAdShow(AdBean info);

    /**
     * 激励视频广告曝光
     * @param info 广告对象参数
     */
    void onAdExpose(AdBean info);

    /**
     * 激励视频广告视频播放完成
     * @param info 广告对象参数
     */
    void onVideoCompleted(AdBean info);
}
