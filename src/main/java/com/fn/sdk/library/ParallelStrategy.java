/*
 * Starts every configured channel ad at once and waits for them to settle. Fields are set through
 * the fluent setters. startParallel then submits one ChannelAdTask per non-null AdBean to a cached
 * thread pool, and starts an Intervalometer with 5000L and a watcher thread. The watcher polls the
 * shared statistics every 100 ms and ends when the timer finishes or all ads have been preloaded
 * or played. If any ad was played and none is loaded, the text collected in errors goes to
 * callback.onError with code 110.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 并行代理，将广告同步等待操作并行并发执行
 */
public class ParallelStrategy extends BaseStrategy {
    public static final String TAG = "com.fn.sdk.library.ParallelStrategy";
    public Intervalometer timer;
    /**
     * A cached pool creates a thread whenever none is free, so channel launches run concurrently.
     */
    public ExecutorService executor = Executors.newCachedThreadPool();

    public ParallelStrategy() {
        super();
    }

    public static ParallelStrategy newInstance() {
        return new ParallelStrategy();
    }

    public ParallelStrategy setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ParallelStrategy setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public ParallelStrategy setConfig(StrategyParam param) {
        this.config = param;
        return this;
    }

    public ParallelStrategy setCallback(StrategyCallback callback) {
        this.callback = callback;
        return this;
    }

    public ParallelStrategy setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public ParallelStrategy setAds(List<AdBean> ads) {
        this.ads = ads;
        return this;
    }

    /**
     * 开始执行策略
     */
    public void startParallel() {
        this.running = true;
        // A fresh buffer for each start, so errors from an earlier run are not reported again.
        this.errors = new StringBuffer();
        // 策略初始化没有调用
        if (this.statistics == null) {
            AdLog.logFailure(new SdkError(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }
        AdLog.logInfoTagged(TAG, "start StrategyParallel");
        if (this.ads != null && this.ads.size() > 0) {
            int size = this.ads.size();
            int i;
            for (i = 0; i < size; i++) {
                AdBean adInfo = this.ads.get(i);
                if (adInfo != null) {
                    // The task is built inside the pool thread, and the loop-local adInfo is
                    // effectively final, so each Runnable launches its own ad.
                    BaseStrategy strategy = this;
                    this.executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ChannelAdTask channelAdTask = new ChannelAdTask(strategy, slotId, activity, container, adInfo, statistics, callback);
                            channelAdTask.run();
                        }
                    });
                }
            }
        }
        this.timer = new Intervalometer(5000L, new IntervalCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long millisLeft) {
                AdLog.logInfoTagged(TAG, String.format("wait time %d", millisLeft));
            }

            @Override
            public void onFinish() {
                // Clearing running ends the watcher loop at its next check, which caps the wait at
                // the timer's duration.
                running = false;
                if (timer != null) timer.cancel();
            }
        }).start();
        BaseStrategy strategy = this;
        new Thread(() -> {
            while (running) {
                if (strategy.statistics == null) {
                    running = false;
                    if (timer != null) timer.cancel();
                } else {
                    try {
                        // Each pass sleeps 100 ms first; an interrupt stops both the loop and the
                        // timer.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        running = false;
                        if (timer != null) timer.cancel();
                        continue;
                    }
                    // 优先判断加载完成以后，停止定时器，取消等待
                    int preLoaded = strategy.statistics.getPreLoadedCount();
                    int played = strategy.statistics.getPlayedCount();
                    // Example: with 3 ads, 1 preloaded and 2 played gives 3 >= 3, so waiting stops
                    // early and the timer is cancelled.
                    if (preLoaded + played >= strategy.ads.size()) {
                        running = false;
                        if (timer != null) timer.cancel();
                    }
                }
            }
            // Evaluated after the loop, whether it ended by timer, completion or interrupt.
            boolean isError = hasEndedWithoutLoad();
            AdLog.logInfoTagged(TAG, "end StrategyParallel isError:" + isError);
            if (hasEndedWithoutLoad()) {
                String errorMessage = this.errors.toString();
                if (strategy.callback != null) {
                    strategy.callback.onError(110, errorMessage);
                }
            }
        }).start();
    }

    public void start() {
        startParallel();
    }
}
