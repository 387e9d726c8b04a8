/*
 * Loads a list of ads one channel at a time. startLoad queues only ads whose channel number has a
 * registered class, then runs loadLoop on a new thread. The loop pops an ad whenever finished is
 * clear, calls markFinished and starts a countdown, and that countdown's LoadTimerCallback
 * launches the channel and later clears finished or running. The setters have to be called before
 * start, because the launch task reads activity, container, slotId and callback from this object.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdLoadManager extends BaseStrategy {

    public static final String TAG = "com.fn.sdk.library.AdLoadManager";
    public ExecutorService executor = Executors.newCachedThreadPool();
    public LinkedList<AdBean> waitingAdsQueue = new LinkedList<>();
    public Intervalometer countDownTimer;

    public static AdLoadManager create() {
        return new AdLoadManager();
    }

    /**
     * Polls without sleeping. With an empty queue and finished still set, it keeps waiting for a
     * timer callback to clear finished or running.
     */
    private void loadLoop() {
        while (running) {
            if (!waitingAdsQueue.isEmpty()) {
                if (!finished) {
                    markFinished();
                    //start ad by interval_time
                    startTimer(waitingAdsQueue.pop());
                }
            } else if (!finished) {
                running = false;
                break;
            }
        }

        // Checked in order: 141 when isIdle holds, otherwise 107 with the collected errors text
        // when hasEndedWithoutLoad holds.
        if (isIdle()) {
            AdLog.logFailure(new SdkError(141, "xxxx  get ad time out"));
            if (callback != null) {
                callback.onError(141, "get ad time out");
            }
        } else if (hasEndedWithoutLoad()) {
            String err = errors.toString();
            if (callback != null) {
                callback.onError(107, err);
            }
        }
    }

    public AdLoadManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public AdLoadManager setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public AdLoadManager setConfig(StrategyParam config) {
        this.config = config;
        return this;
    }

    public AdLoadManager setListener(StrategyCallback listener) {
        this.callback = listener;
        return this;
    }

    public AdLoadManager setSlotId(String slotId) {
        // The load callbacks pass slotId on as the placement.
        this.slotId = slotId;
        return this;
    }

    public AdLoadManager setAds(List<AdBean> ads) {
        this.ads = ads;
        return this;
    }

    public final synchronized void startTimer(AdBean bean) {
        // Non-positive timeouts fall back to 5000 ms, so a timeOut of 0 or -1 gives 5 s, while
        // 3000 stays 3000.
        long timeoutInMs = bean.timeOut <= 0 ? 5 * 1000L : bean.timeOut;
        countDownTimer = new Intervalometer(timeoutInMs, new LoadTimerCallback(this, bean, AdLoadManager.this)).start();
    }

    public synchronized void startLoad() {
        // Every timer tick reads statistics, so nothing is queued without it.
        if (statistics == null) {
            AdLog.logFailure(new SdkError(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }
        running = true;
        errors = new StringBuffer();
        //push the data to a list for load if have the channel sdk
        for (int i = 0; i < ads.size(); i++) {
            AdBean bean = ads.get(i);

            Class channelClass = SdkInitializer.channelRegistry.findClass(bean.getChannelNumber());
            if (channelClass == null) {
                AdLog.logFailure(new SdkError(105, "no sdk config , continue"));
            } else {
                waitingAdsQueue.add(bean);
            }
        }
        // When no ad has a registered channel, running is cleared and the listener gets 107 before
        // any thread starts.
        if (waitingAdsQueue.size() == 0) {
            running = false;
            AdLog.logErrorWhen(new SdkError(107, "no ad"), true);
            if (callback != null) {
                callback.onError(107, "no ad");
            }
            return;
        }
        new Thread(() -> loadLoop()).start();
    }

    public void start() {
        startLoad();
    }
}
