/*
 * Chooses how a slot's list of candidate ads is loaded and hands the work to a loader. Callers
 * configure the shared instance with setup and, if they want, setStrategy, then call load. load
 * fills in a default strategy, clamps the concurrency count to the list size and rejects unknown
 * slot ids with error 121. dispatchLoad reports error 107 for an empty list, or routes by strategy
 * way to a parallel loader or to loadWithStrategy, which picks a serial-plus-parallel or plain
 * serial loader by the clamped count. Errors reach the caller only through the StrategyCallback.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdStrategyManager {

    public static AdStrategyManager instance;
    public Activity activity;
    public ViewGroup container;
    public List<AdBean> adList = new ArrayList<>();
    public String slotId = "";
    public StrategyParam strategy;
    public StrategyCallback callback;

    public static AdStrategyManager getInstance() {
        if (instance == null) {
            instance = new AdStrategyManager();
        }
        return instance;
    }

    public AdStrategyManager() {
    }

    /**
     * Returns this for chaining. strategy is left untouched, so a strategy set earlier, or the
     * default that load created, stays in force for the next slot unless setStrategy is called
     * again; load also writes its clamped count back into that same object.
     */
    public AdStrategyManager setup(Activity activity, ViewGroup container, List<AdBean> adList, String slotId, StrategyCallback callback) {
        this.activity = activity;
        this.container = container;
        this.adList = adList;
        this.slotId = slotId;
        this.callback = callback;
        return this;
    }

    public AdStrategyManager setStrategy(StrategyParam strategy) {
        this.strategy = strategy;
        return this;
    }

    public synchronized void load() {
        // With no strategy, the default is way 2 (serial) with one ad at a time.
        if (strategy == null) {
            strategy = new StrategyParam();
            strategy.setStrategyWay(2);
            strategy.setStrategyExecNum(1);
        }
        // Clamps the count into the range 1 to the list size and writes it back into the strategy:
        // execNum 5 with 3 ads becomes 3, and 0 becomes 1. An empty list yields 0, but
        // dispatchLoad then stops with error 107 before the count is used. A null list skips the
        // upper clamp.
        if (strategy.getStrategyExecNum() <= 0) {
            strategy.setStrategyExecNum(1);
        } else if (adList != null && strategy.getStrategyExecNum() > adList.size()) {
            strategy.setStrategyExecNum(adList.size());
        }
        // Only slot ids accepted by AdMethodValidator go on; any other id logs and reports 121
        // without touching the ad list.
        if (AdMethodValidator.isAdMethod(slotId)) {
            dispatchLoad();
        } else {
            AdLog.logFailure(new SdkError(121, "unknown ad action"));
            if (callback != null) {
                callback.onError(121, "unknown ad action");
            }
        }
    }

    public final void dispatchLoad() {
        AdLog.logError(new SdkError(140, "load ad strategy" + " way:[" + strategy.getStrategyWay() + "], execNum:[" + strategy.getStrategyExecNum() +"]"));
        // A null list and an empty list are handled the same way: the callback gets 107 and no
        // loader starts.
        if (adList == null || adList.size() == 0) {
            AdLog.logErrorWhen(new SdkError(107, "no ad data"), true);
            if (callback != null) {
                callback.onError(107, "no ad data");
            }
            return;
        }
        AdLog.logError(new SdkError(140, "load ad strategy" + " ad size:[" + adList.size() + "]"));

        switch (strategy.getStrategyWay()) {
            case 1://并发
                if (adList.size() > 1) {
                    ParallelStrategy.newInstance()
                            .setSlotId(slotId)
                            .setConfig(strategy)
                            .setActivity(activity)
                            .setContainer(container)
                            .setAds(adList)
                            .setCallback(callback)
                            .start();
                    // This return keeps a started parallel load from also falling into the serial
                    // case below.
                    return;
                }
                //如果只有一个广告，并发就等同于串行
            case 2://串行
                loadWithStrategy(strategy, activity, slotId, container, adList, callback);
                break;
            default://默认使用串行
                AdLog.logErrorWhen(new SdkError(140,
                        "no ad strategy, use default strategy" + " way:[" + strategy.getStrategyWay() + "], execNum:[" + strategy.getStrategyExecNum() + "]"), true);
                loadWithStrategy(strategy, activity, slotId, container, adList, callback);
                break;

        }
    }

    /**
     * 使用策略进行加载
     *
     * @param strategy   策略
     * @param activity   Activity
     * @param slotId     广告位id
     * @param container  容器
     * @param adList     广告列表
     * @param loadResult 加载结果回调
     */
    public final void loadWithStrategy(StrategyParam strategy, Activity activity, String slotId, ViewGroup container, List<AdBean> adList, StrategyCallback loadResult) {
        // Works from its parameters, not the fields. An exec count above 1 (for example 2 with 4
        // ads) goes to SerialParallelLoader, which gets the callback only as its error listener. A
        // count of exactly 1 goes to AdLoadManager, which gets it as its full listener.
        if (strategy.getStrategyExecNum() > 1) {
            AdLog.logFailure(new SdkError(143, "load strategy SerialPlusParallel"));
            SerialParallelLoader.create()
                    .setSlotId(slotId)
                    .setConfig(strategy)
                    .setActivity(activity)
                    .setContainer(container)
                    .setAds(adList)
                    .setErrorListener(loadResult)
                    .start();

        } else {
            AdLog.logError(new SdkError(143, "load strategy StrategySerial"));
            AdLoadManager.create()
                    .setSlotId(slotId)
                    .setConfig(strategy)
                    .setActivity(activity)
                    .setContainer(container)
                    .setAds(adList)
                    .setListener(loadResult)
                    .startLoad();
        }
    }
}
