/*
 * Reacts to one ad's countdown. On start it launches the ad's channel on the manager's executor.
 * On each tick it checks the manager's statistics to stop the whole load or to free the loop for
 * the next ad. On finish it marks the ad preloaded and frees the loop.
 */
package com.fn.sdk.library;

/**
 * Timer callbacks for one queued ad; manager and loader are given the same AdLoadManager.
 */
public class LoadTimerCallback implements IntervalCallback {
    public final AdBean adBean;
    public final AdLoadManager loader;
    public final AdLoadManager manager;

    public LoadTimerCallback(AdLoadManager manager, AdBean bean, AdLoadManager loader) {
        this.manager = manager;
        this.adBean = bean;
        this.loader = loader;
    }

    @Override
    public void onStart() {
        AdLog.logDebugTagged(AdLoadManager.TAG, String.format("[%s] channel start", adBean.getChannelName()));
        //get the class for run
        Class channelClass = SdkInitializer.channelRegistry.findClass(adBean.getChannelNumber());

        manager.executor.execute(new ChannelStartTask(this, channelClass));
    }

    @Override
    public void onTick(long millisLeft) {

        // Clearing running ends AdLoadManager.loadLoop, so no further queued ad starts.
        if (manager.statistics.isLoaded(adBean.getChannelName(), manager.slotId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
            if (manager.countDownTimer != null) {
                manager.countDownTimer.cancel();
            }
            manager.running = false;
        }
        // Clearing finished lets loadLoop pop the next queued ad.
        if (manager.statistics.isPlayed(adBean.getChannelName(), manager.slotId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
            manager.countDownTimer.cancel();
            manager.finished = false;
        }
        HttpRequestManager.log(adBean.getChannelName(), String.format("wait  Time is left [%d]ms, data %s", millisLeft, adBean.toString()));
    }

    @Override
    public void onFinish() {
        AdLog.logDebugTagged(adBean.getChannelName(), "end ad timeout");
        manager.statistics.markPreLoaded(adBean.getChannelName(), manager.slotId, adBean.getThirdAppId(), adBean.getThirdAdsId());
        if (manager.countDownTimer != null) {
            manager.countDownTimer.cancel();
        }
        // Clearing finished hands control back to loadLoop, which starts the next queued ad or
        // stops when none is left.
        manager.finished = false;
    }
}
