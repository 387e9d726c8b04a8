/*
 * Runnable that starts one ad request. It notifies the optional start listener, looks up the
 * channel's registered class by the bean's channel number, logs the start, and then passes the
 * strategy, class, activity, ad id, container, bean and callback to ChannelLauncher.launch.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

public class AdLaunchTask implements Runnable{
    public Activity activity;
    public String adId="";
    public AdBean adInfo;
    public BaseStrategy strategy;
    public ViewGroup container;
    /**
     * Optional and not set by the constructor; assign it before run so that onAdStart fires ahead
     * of the launch.
     */
    public AdLaunchTask.AdStartListener startListener;
    public StrategyCallback callback;
    public AdLaunchTask(BaseStrategy strategy,
                        String adId, Activity activity,
                        ViewGroup container, AdBean adInfo,
                        AdStateCache adStateCache,
                        StrategyCallback callback) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.strategy = strategy;
        this.container = container;
        this.callback = callback;
        this.adId = adId;
    }

    public final void startAd(){
        if (startListener != null) {
            startListener.onAdStart(adId, adInfo);
        }
        Class<?> registerClass = SdkInitializer.channelRegistry.findClass(adInfo.getChannelNumber());
        AdLog.logWarning(String.format("[%s] ad start [%s]", adInfo.getChannelName(), adId));
        ChannelLauncher.launch(strategy, registerClass, activity, adId, container, adInfo, callback);
    }

    @Override
    public void run() {
        startAd();
    }

    public interface AdStartListener {
        void onAdStart(String adId, AdBean adData);
    }
}
