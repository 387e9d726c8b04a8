/*
 * Loads ads in batches: the list is split into groups of config.getStrategyExecNum(), groups run
 * one after another, and the ads in a group start in parallel on a cached thread pool. start
 * spawns a polling thread that pops the next group while finished is false; loadGroup calls
 * markFinished, replaces statistics and starts an Intervalometer. That timer's callback launches
 * the group, checks it each tick and times it out at the end, setting finished back to false to
 * let the next group run, or clearing running once a load succeeds. When polling ends, the outcome
 * becomes a timeout or no-load error for the callback.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SerialParallelLoader extends BaseStrategy {

    public static final String TAG = "com.fn.sdk.library.SerialParallelLoader";

    /**
     * Never reset, so numbering continues across restarts; e.g. the third group started is tagged
     * SerialPlusParallel[3].
     */
    public AtomicInteger groupCounter = new AtomicInteger();
    public ExecutorService executor = Executors.newCachedThreadPool();
    public Intervalometer timer;
    public volatile boolean loadFinished;
    public LinkedList<List<AdBean>> pendingGroups = new LinkedList<>();

    public static SerialParallelLoader create() {
        return new SerialParallelLoader();
    }

    public SerialParallelLoader setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SerialParallelLoader setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public SerialParallelLoader setConfig(StrategyParam config) {
        this.config = config;
        return this;
    }

    public SerialParallelLoader setErrorListener(StrategyCallback listener) {
        this.callback = listener;
        return this;
    }

    public SerialParallelLoader setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }


    /**
     * Cuts arrAd into consecutive subList views of at most size ads, e.g. 7 ads with size 3 give
     * [0,3), [3,6), [6,7); an empty list gives no groups. size must be positive, as 0 never
     * advances index, and arrAd must not change size while the views are used.
     */
    public final LinkedList<List<AdBean>> splitGroups(List<AdBean> arrAd, int size) {
        LinkedList<List<AdBean>> list = new LinkedList<>();
        int index = 0;
        int adSize = arrAd.size();
        AdLog.logInfoTagged(TAG,"quantity=>"+size+",adSize=>"+adSize);
        while (index < adSize) {
            int end = index + size;
            end = end > adSize ? adSize : end;
            List<AdBean> arr = arrAd.subList(index, end);
            list.add(arr);
            index += size;
        }
        return list;
    }

    @Override
    public synchronized void markFinished() {
        super.markFinished();
    }

    public SerialParallelLoader setAds(List<AdBean> ads) {
        this.ads = ads;
        return this;
    }

    public void onComplete() {

    }

    /**
     * setAds and setConfig must come first, as both are dereferenced here. Each call resets errors
     * and replaces pendingGroups, so restart reruns every ad from the first group; an empty ads
     * list reports 107 synchronously on the caller's thread.
     */
    public void start() {
        if(statistics==null){
            AdLog.logFailure(new SdkError(105, "Not properly initialized, the constructor must be exec super()"));
            return;
        }
        running = true;
        errors = new StringBuffer();
        this.pendingGroups = splitGroups(ads, config.getStrategyExecNum());
        if (pendingGroups.size() == 0) {
            running = false;
            AdLog.logErrorWhen(new SdkError(107, "no ad"), true);
            if (callback != null) {
                callback.onError(107, "no ad");
            }
        } else {
            new Thread(this::waitForResults).start();
        }
    }

    private void waitForResults() {
        // Polls without sleeping; the loop stops when running is cleared, either here once the
        // queue is empty and finished is false, or by onTick after a load.
        while (running) {
            if (!pendingGroups.isEmpty()) {
                if (!finished) {
                    loadGroup(pendingGroups.pop());
                }
            } else if (!finished) {
                running = false;
            }
        }
        // isIdle after the loop means code 141. Otherwise hasEndedWithoutLoad gives code 110 with the
        // collected errors.
        if(isIdle()){
            AdLog.logFailure(new SdkError(141, "get ad time out"));
            if (callback != null) {
                callback.onError(141, "get ad time out");
            }
        }else if(hasEndedWithoutLoad()){
            String message = errors.toString();
            if (callback != null) {
                callback.onError(110, message);
            }
        }
    }

    public void restart() {
        start();
    }

    /**
     * Runs on the polling thread; replacing statistics gives each group its own load tracking, and
     * replacing timer makes loader.timer in the callbacks refer to this group's timer.
     */
    public final void loadGroup(List<AdBean> group) {
        groupCounter.getAndIncrement();
        AdLog.logInfo("xxx-----------------------------------------[" + groupCounter + "] start");
        markFinished();
        String groupTag = String.format("SerialPlusParallel[%d]", groupCounter.get());
        statistics=new AdStateCache();
        AdWaitList waitList = new AdWaitList();
        //集合大小
        int arrSize = group.size();
        //执行延迟ms
        long interval = config.getSerialPushParallelTimeOut() <= 0 ? 5000 : config.getSerialPushParallelTimeOut();
        // Interval is the configured serial-parallel timeout, or 5000 ms when that is zero or
        // negative, e.g. 0 gives 5000 and 3000 stays 3000.
        timer = new Intervalometer(interval, new ParallelGroupCallback(SerialParallelLoader.this, groupTag, arrSize, group, waitList, SerialParallelLoader.this)).start();
    }

    private class ParallelGroupCallback implements IntervalCallback {
        private final SerialParallelLoader loader;
        private final String groupName;
        private final int groupSize;
        private final List<AdBean> ads;
        private final AdWaitList waitList;
        private final SerialParallelLoader parent;


        public ParallelGroupCallback(SerialParallelLoader loader, String groupName, int groupSize, List<AdBean> ads,
                                     AdWaitList waitList, SerialParallelLoader parent) {
            this.loader = loader;
            this.groupName = groupName;
            this.groupSize = groupSize;
            this.ads = ads;
            this.waitList = waitList;
            this.parent = parent;
        }

        @Override
        public void onStart() {
            AdLog.logWarningTagged(groupName, String.format("start index:[%d], concurrent size:[%d] ",
                    loader.groupCounter.get(), groupSize));
            //多广告并发
            for (int i = 0; i < groupSize; i++) {
                // Each non-null ad goes into the wait list before its task is queued, so onFinish
                // sees it even if the task has not yet run; null entries are skipped.
                AdBean adInfo = ads.get(i);
                if (adInfo != null) {
                    //添加到等待显示广告ID集合
                    waitList.add(loader.slotId, adInfo);
                    //线程池异步执行
                    loader.executor.execute(new AdStartTask(adInfo));
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            StringBuilder builder = new StringBuilder();
            if (loader.statistics == null || waitList == null) {
                loader.timer.cancel();
                loader.finished = false;
            } else {
                if (loader.statistics.hasLoaded()) {
                    loader.timer.cancel();
                    loader.running = false;
                }
                AdLog.logInfoTagged("xxx", "rLen=>" + loader.statistics.getPlayedCount());
                if (loader.statistics.getPlayedCount() >= groupSize) {
                    loader.timer.cancel();
                    loader.finished = false;
                }
            }
            builder.append(String.format("group [%d] wait  Time is left [%d]ms, data ",
                    loader.groupCounter.get(), millisUntilFinished));
            AdLog.logInfoTagged(groupName, builder.toString());
        }

        @Override
        public void onFinish() {
            if (waitList != null) {
                List<AdWaitList.AdEntry> entries = waitList.getEntries();
                if (entries.size() > 0) {
                    int count = waitList.getEntries().size();
                    for (int i = 0; i < count; i++) {
                        AdWaitList.AdEntry entry = waitList.getEntries().get(i);
                        loader.logError(entry.getAdInfo().getChannelName(), 141, "ad time out");
                        loader.statistics.markPreLoaded(entry.getAdInfo().getChannelNumber(), loader.slotId, entry.getAdInfo().getThirdAppId(), entry.getAdInfo().getThirdAdsId());
                    }
                }
            }
            loader.finished = false;
            loader.loadFinished = false;
            loader.onComplete();
        }

        private class AdStartTask implements Runnable {
            private final ParallelGroupCallback group;
            private final AdBean ad;

            public AdStartTask(AdBean adInfo) {
                this.ad=adInfo;
                this.group=ParallelGroupCallback.this;
            }

            @Override
            public void run() {
                // statistics is read through loader when the task runs, not captured when the
                // group started.
                AdLog.logInfo(String.format("start ad:[%s]", ad.channelName));
                new AdLaunchTask(group.parent, loader.slotId, loader.activity, loader.container, ad, loader.statistics,
                        loader.callback).run();
            }
        }
    }
}
