/*
 * Launches one channel ad for a slot. startChannelAd logs the start, resolves the channel's
 * implementation class by channel number from the registry, and hands it with the strategy, views
 * and callback to ChannelLauncher. run only delegates, so callers such as ParallelStrategy wrap it
 * in their own Runnable.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 渠道广告启动任务类
 *
 */
public class ChannelAdTask {
    public static final String TAG = "com.fn.sdk.library.ChannelAdTask";

    public String slotId = "";
    public Activity activity;
    public AdBean adInfo;
    public BaseStrategy strategy;
    public ViewGroup container;
    public StrategyCallback callback;

    public ChannelAdTask(BaseStrategy strategy, String slotId, Activity activity, ViewGroup container, AdBean adInfo, AdStateCache statistics, StrategyCallback callback) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.strategy = strategy;
        this.container = container;
        this.callback = callback;
        this.slotId = slotId;
    }

    /**
     * 启动渠道广告
     */
    public final void startChannelAd() {
        // 启动广告
        AdLog.logWarningTagged(TAG, String.format("ad channelName [%s] ad start [%s]", adInfo.getChannelName(), this.slotId));
        // The class is keyed by the ad's channel number, not by the channel name used in the log
        // above.
        Class<?> clazz = SdkInitializer.channelRegistry.findClass(adInfo.getChannelNumber());
        ChannelLauncher.launch(strategy, clazz, activity, this.slotId, container, adInfo, callback);
    }

    /**
     * 执行方法
     */
    public void run() {
        startChannelAd();
    }
}
