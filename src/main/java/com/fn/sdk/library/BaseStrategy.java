/*
 * Shared load-tracking state for a strategy that races several channel ads for one slot. Ad
 * loaders report outcomes into the AdStateCache held in statistics. reportError moves an ad from
 * loaded to played and may append to errors. checkAndFinish tests whether this ad and the whole
 * slot are still untouched, then records the ad through recordAd. The synchronized methods
 * serialize these checks and updates across launching threads, and subclasses such as
 * ParallelStrategy read the counts and errors to decide when loading is over.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理基类，定义策略基础行为
 */
public abstract class BaseStrategy {
    public volatile boolean finished = false;
    public volatile boolean running = true;
    /**
     * A StringBuffer, so appends from concurrent loader callbacks are synchronized;
     * ParallelStrategy replaces it at each start and passes its text to onError.
     */
    public volatile StringBuffer errors = new StringBuffer();
    public StrategyParam config;
    public Activity activity;
    public ViewGroup container;
    public StrategyCallback callback;
    public List<AdBean> ads = new ArrayList<>();
    public String slotId = "";
    public AdStateCache statistics = new AdStateCache();

    public BaseStrategy() {
    }

    /**
     * 获取代理参数
     *
     * @return 获取代理参数
     */
    public StrategyParam getConfig() {
        return this.config;
    }

    /**
     * 输出错误日志
     *
     * @param code
     * @param message
     */
    public void logError(String channelNumber, int code, String message) {
        // Entries are joined with no separator, e.g. "[3] error, code:107, message:x" runs
        // straight into the next entry.
        this.errors.append(String.format("[%s] error, code:%d, message:%s", channelNumber, code, message));
    }

    /**
     * 渠道广告报错运行
     *
     * @param channelNumber
     * @param code
     */
    public synchronized void reportError(String channelNumber, String typeId, String channelId, String adId, int code, String message, boolean needLogError) {
        if (needLogError)
            logError(channelNumber, code, message);
        // The ad leaves the loaded state before entering the played state, which
        // hasEndedWithoutLoad and ParallelStrategy's poll both count.
        statistics.removeLoaded(channelNumber, typeId, channelId, adId);
        statistics.markPlayed(channelNumber, typeId, channelId, adId);
    }

    /**
     * 检测加载广告是否可以继续执行
     *
     * @return
     */
    public synchronized boolean canProceed(String channelNumber, String typeId, String channelId, String adId) {
        // 获取某个渠道广告的监控状态数据
        boolean preLoaded = statistics.isPreLoaded(channelNumber, typeId, channelId, adId);
        boolean loaded = statistics.isLoaded(channelNumber, typeId, channelId, adId);
        boolean idle = !preLoaded && !loaded;
        // 获取所有已加载广告的数量
        int loadedCount = statistics.getLoadedCount();
        int preloadCount = statistics.getPreLoadedCount();
        // 只有当前渠道广告处于空闲状态，并且没有其他广告已加载时，才允许继续
        return (idle) && (loadedCount == 0)
                && (preloadCount == 0);
    }

    /**
     * 判断是否存在已结束的广告且没有广告加载成功
     *
     * @return
     */
    public boolean hasEndedWithoutLoad() {
        return statistics.getPlayedCount() > 0 && !statistics.hasLoaded();
    }

    /**
     * 探测某个广告是否可以执行，并记录该广告
     *
     * @param channelNumber
     * @return
     */
    public synchronized boolean checkAndFinish(String channelNumber, String typeId, String channelId, String adId) {
        boolean preLoaded = statistics.isPreLoaded(channelNumber, typeId, channelId, adId);
        boolean loaded = statistics.isLoaded(channelNumber, typeId, channelId, adId);
        boolean idle = !preLoaded && !loaded;
        statistics.getPlayedCount();
        int loadedCount = statistics.getLoadedCount();
        int preloaded = statistics.getPreLoadedCount();
        // 判断是否允许继续执行
        boolean canProgress = (idle) && (loadedCount == 0) && (preloaded == 0);
        recordAd(channelNumber, typeId, channelId, adId);
        return canProgress;
    }

    /**
     * 标记某个广告已经加载
     *
     * @param channelNumber
     * @param typeId
     * @param channelId
     * @param adId
     */
    public synchronized void recordAd(String channelNumber, String typeId, String channelId, String adId) {
        statistics.markLoaded(channelNumber, typeId, channelId, adId);
    }

    /**
     * 判断当前代理尚有广告等待
     */
    public boolean isIdle() {
        int playedCount = statistics.getPlayedCount();
        // True only while no ad has been played and none is loaded, i.e. before any outcome has
        // been reported.
        return playedCount == 0 && !statistics.hasLoaded();
    }

    /**
     * 标记策略已结束
     */
    public synchronized void markFinished() {
        this.finished = true;
    }
}
