package com.fn.sdk.library;

import com.fn.sdk.api.flow.model.FnFlowData;

import java.util.List;

/**
 * 信息流广告 - 全部事件 回调 {@link StrategyCallback}
 */
public interface FlowAdCallback extends StrategyCallback {
    /**
     * 返回Ad对象
     * @param adBean 广告请求时的参数，可用于获取sdk的信息
     */
    void onFlowAdReady(AdBean adBean);

    /**
     * ad loaded callback
     *
     * @param adBean 广告请求时的参数，可用于获取sdk的信息
     */
    void onFlowAdsLoaded(List<FnFlowData> dataList, AdBean adBean);

    /**
     * Ad Exposed
     *
     * @param adBean 广告请求时的参数，可用于获取sdk的信息
     */
    void onFlowAdShown(FnFlowData data, AdBean adBean);

    /**
     * ad clicked
     *
     * @param adBean 广告请求时的参数，可用于获取sdk的信息
     */
    void onFlowAdClicked(FnFlowData data, AdBean adBean);

    /**
     * ad closed
     *
     * @param adBean 广告请求时的参数，可用于获取sdk的信息
     */
    void onFlowAdClosed(FnFlowData data, AdBean adBean);
}
