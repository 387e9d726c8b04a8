/*
 * Loads a rewarded video ad through the ad SDK classes found under a caller-given package prefix,
 * and shows it once it is cached. initAdNative builds the SDK loader and request slot by
 * reflection, and load then sends the request with rewardListener. When a cached ad arrives,
 * rewardListener attaches playback callbacks that forward show, click, verified reward, completion
 * and close to the VideoEventListener. It shows the ad only if the reporter's checkAndFinish
 * allows it, and then raises onVideoPrepared. Request, setup and playback failures go to reporter
 * with codes 105, 106, 107 and 123.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PangleRewardVideoAdLoader extends BaseAdLoader<PangleRewardVideoAdLoader> {
    //Activity 对象
    public Activity activity;
    //日志标签，由上层传入
    public String logTag = "";
    //广告SDK包名，由上层传入
    public String sdkPackage = "";
    //广告场景Id
    public String sceneId = "";
    //广告信息实体对象
    public AdBean adInfo;
    //广告事件监听器
    public VideoEventListener listener;
    //穿山甲广告对象
    public TTAdNative adNative;
    /**
     * Request parameters built in initAdNative and passed to every loadRewardVideoAd call made by
     * load.
     */
    public AdSlot adSlot;

    /**
     * 初始化构造函数
     * @param act Activity对象
     * @param tag 日志标签
     * @param pkg SDK广告包名（com.xxx.xxx）
     * @param adId 广告场景Id
     * @param adInfo 广告信息配置实体对象
     * @param listener 事件监听对象
     */
    public PangleRewardVideoAdLoader(Activity act, String tag, String channel, String pkg, String adId, AdBean adInfo, VideoEventListener listener) {
        // Only stores the arguments; adNative and adSlot stay null until initAdNative runs.
        activity = act;
        logTag = tag;
        sdkPackage = pkg;
        sceneId = adId;
        this.adInfo = adInfo;
        this.listener = listener;
        // onInit is final and has an empty body, so this call and the calls in the error paths
        // change no state.
        onInit();
    }

    /**
     * 广告加载流程，此方法内处理广告请求及广告加载流程
     * @return 当前加载器
     */
    public PangleRewardVideoAdLoader load() {
        // A null adInfo and an empty third-party ad id both take the 107 branch below.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            // Only adNative is checked here, so initAdNative must have succeeded before load or
            // the request is refused with 105.
            if (adNative != null) {
                if (listener != null) {
                    // The listener is told about the request before the SDK call, regardless of
                    // how the SDK answers.
                    listener.onAdRequest(adInfo);
                }
                // The outcome arrives asynchronously in rewardListener.
                adNative.loadRewardVideoAd(adSlot, rewardListener);
            } else {
                onInit();
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"), false);
                AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object null"));
            }
        } else {
            onInit();
            // A null adInfo is reported like an empty ad id, with an empty bean standing in for it.
            AdBean info = adInfo != null ? adInfo : new AdBean();
            // 107 is reported with the final flag true, as SDK load errors are, while setup
            // failures pass false.
            reporter.reportError(info.getChannelNumber(), sceneId, info.getThirdAppId(), info.getThirdAdsId(), 107, ErrorFormatter.formatError(info.getChannelName(), info.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
        }
        return this;
    }


    public final void onInit() {
        // 当前为空实现
    }

    /**
     * 初始化穿山甲广告SDK广告
     * @return 当前加载器
     */
    public PangleRewardVideoAdLoader initAdNative() {
        // Guarded by adNative, so repeated calls after a successful setup return at once without
        // rebuilding the slot.
        if (adNative == null) {
            try {
                //设备像素信息
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                //创建穿山甲广告对象
                Method getManager = findMethod(String.format("%s.%s", sdkPackage, "TTAdSdk"), "getAdManager");
                // getAdManager is invoked with a null receiver, so it must be a static method of
                // the TTAdSdk class under sdkPackage.
                adNative = ((TTAdManager) getManager.invoke(null)).createAdNative(activity);
                //创建穿山甲广告参数
                AdSlot.Builder builder = (AdSlot.Builder) findConstructor(String.format("%s.%s", sdkPackage, "AdSlot$Builder")).newInstance();
                // Orientation 1 is passed through unchanged, and the express size is full screen
                // width by half the height; for example, a 1080×2340 display gives 1080×1170.
                adSlot = builder.setCodeId(adInfo.getThirdAdsId()).setOrientation(1).setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels / 2).build();
            } catch (ClassNotFoundException ex) {
                onInit();
                // Setup failures in this loader are only reported as 106 with the final flag
                // false; unlike load, they are not logged.
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + ex.getMessage()), false);
            } catch (NoSuchMethodException ex) {
                onInit();
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + ex.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException ex) {
                onInit();
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * 穿山甲广告加载监听器对象
     */
    public final TTAdNative.RewardVideoAdListener rewardListener = new TTAdNative.RewardVideoAdListener() {
        @Override
        public void onError(int code, String message) {
            // The SDK's code and message go into the formatted report text, while the report and
            // the log entry carry 107.
            reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), code, message), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onError: on ad error, %d, %s", code, message)));
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            // This callback only logs; showing waits for the cached callback that receives the ad.
            AdLog.logInfoTagged(logTag, "onRewardVideoAdLoad");
        }

        @Override
        public void onRewardVideoCached() {
            // The no-argument cached callback only logs; the variant below that receives the ad is
            // the one that shows it.
            AdLog.logInfoTagged(logTag, "onRewardVideoCached");
        }

        @Override
        public void onRewardVideoCached(TTRewardVideoAd ad) {
            AdLog.logInfoTagged(logTag, "onRewardVideoCached");
            // A null ad is ignored, so neither show nor onVideoPrepared happens.
            if (ad != null) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        AdLog.logInfoTagged(logTag, "onAdClose");
                        if (listener != null) {
                            listener.onAdClose(adInfo);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        AdLog.logInfoTagged(logTag, "onAdShow");
                        if (listener != null) {
                            listener.onAdShow(adInfo);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLog.logInfoTagged(logTag, "onAdVideoBarClick");
                        if (listener != null) {
                            listener.onAdClick(adInfo);
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        AdLog.logInfoTagged(logTag, "onRewardVerify");
                        // Only a verified reward reaches onVideoReward; the amount, the name and
                        // the error fields are not used.
                        if (rewardVerify && listener != null) {
                            listener.onVideoReward(adInfo);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is only logged; the close that follows it reports onAdClose.
                        AdLog.logInfoTagged(logTag, "onSkippedVideo");
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLog.logInfoTagged(logTag, "onVideoComplete");
                        if (listener != null) {
                            listener.onVideoCompleted(adInfo);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error is not forwarded to the listener; it goes only to
                        // reporter and the log.
                        AdLog.logInfoTagged(logTag, "onVideoError");
                        // Reported and logged as 123.
                        reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 123, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 123, "sdk video error"), true);
                        AdLog.logErrorTagged(logTag, new SdkError(123, String.format("onError: on ad error, %d, %s", 123, "sdk video error")));
                    }
                });
                // The callbacks are set before showing so that no playback event is missed. The
                // reporter decides whether this loader shows the ad, and onVideoPrepared follows
                // showRewardVideoAd only when it does.
                if (reporter.checkAndFinish(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                    ad.showRewardVideoAd(activity);
                    if (listener != null) {
                        listener.onVideoPrepared(adInfo);
                    }
                }
            }
        }
    };

}
