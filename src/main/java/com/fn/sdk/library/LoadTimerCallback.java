package com.fn.sdk.library;

/**
 * Timer callbacks for one queued ad; outer and loader are given the same manager.
 */
public class LoadTimerCallback implements IntervalCallback {
    public final AdBean adBean;
    public final AdLoadManager loader;
    public final AdLoadManager outer;

    public LoadTimerCallback(AdLoadManager outer, AdBean bean, AdLoadManager loader) {
        this.outer = outer;
        this.adBean = bean;
        this.loader = loader;
    }

    @Override
    public void onStart() {
        AdLog.logDebugTagged(AdLoadManager.TAG, String.format("[%s] channel start", adBean.getChannelName()));
        //get the class for run
        Class channelClass = SdkInitializer.channelRegistry.findClass(adBean.getChannelNumber());

        outer.executor.execute(new ChannelStartTask(this, channelClass));
    }

    @Override
    public void onTick(long millisLeft) {

        // Once this ad is loaded, the timer is cancelled and running is cleared, which ends the
        // load loop.
        if (outer.statistics.isLoaded(adBean.getChannelName(), outer.appId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
            if (outer.countDownTimer != null) {
                outer.countDownTimer.cancel();
            }
            outer.running = false;
        }
        if (outer.statistics.isPlayed(adBean.getChannelName(), outer.appId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
            // The cancel here has no null check, unlike the one above.
            outer.countDownTimer.cancel();
            outer.finished = false;
        }
        HttpRequestManager.log(adBean.getChannelName(), String.format("wait  Time is left [%d]ms, data %s", millisLeft, adBean.toString()));
    }

    @Override
    public void onFinish() {
        AdLog.logDebugTagged(adBean.getChannelName(), "end ad timeout");
        // On timeout the ad is recorded as preloaded, and finished is cleared so the loop can go
        // on to the next ad.
        outer.statistics.markPreLoaded(adBean.getChannelName(), outer.appId, adBean.getThirdAppId(), adBean.getThirdAdsId());
        if (outer.countDownTimer != null) {
            outer.countDownTimer.cancel();
        }
        outer.finished = false;
    }
}
