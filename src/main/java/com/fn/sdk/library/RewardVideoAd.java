/*
 * Drives one reward video ad from the windad SDK and relays its lifecycle. createAd builds the SDK
 * request and ad object by reflection from classes under channelPackage. load then attaches
 * videoAdListener and starts loading, so createAd must succeed first or load reports 105. The
 * listener forwards SDK callbacks to rewardListener and to the inherited reporter. When the load
 * passes checkAndFinish, it shows the ad at once and sets loaded.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class RewardVideoAd extends BaseAdLoader<RewardVideoAd> {

    public AdBean adOrder;
    public Activity activity;
    public String tag = "";
    /**
     * Base package from which createAd resolves the SDK classes by name; if it does not contain
     * them, creation is reported as 106.
     */
    public String channelPackage = "";
    public String placementId = "";
    public WindRewardedVideoAd rewardVideoAd;
    public VideoEventListener rewardListener;
    /**
     * Set only after a load that passes checkAndFinish; volatile so the listener's write is
     * visible to readers on other threads.
     */
    public volatile boolean loaded;

    /**
     * channel is accepted but never stored or used here.
     */
    public RewardVideoAd(Activity activity, String tag, String channel, String channelPackage, String placementId, AdBean adOrder, VideoEventListener rewardListener) {
        this.activity = activity;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.placementId = placementId;
        this.adOrder = adOrder;
        this.rewardListener = rewardListener;
        prepare();
    }

    public final void prepare() {
    }

    /**
     * Requires adOrder with a non-empty third ads id and a prior successful createAd. Otherwise it
     * reports 107 or 105 and returns without requesting.
     */
    public RewardVideoAd load() {
        // A null adOrder is reported like an empty ad id, with an empty bean standing in for it.
        if (adOrder == null || TextUtils.isEmpty(adOrder.getThirdAdsId())) {
            this.prepare();
            AdBean order = adOrder != null ? adOrder : new AdBean();
            this.reporter.reportError(order.getChannelNumber(), placementId, order.getThirdAppId(), order.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(order.getChannelName(), order.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }

        // rewardVideoAd is still null here when createAd was never called or failed.
        if (rewardVideoAd != null) {
            // The listener is attached before loadAd, so no load callback can arrive before it is
            // set.
            rewardVideoAd.setWindRewardedVideoAdListener(videoAdListener);

            if (rewardListener != null) {
                // onAdRequest reaches the caller before the SDK request starts.
                rewardListener.onAdRequest(adOrder);
            }
            rewardVideoAd.loadAd();
        } else {
            this.prepare();
            this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                    105,
                    ErrorFormatter.formatError(adOrder.getChannelName(), adOrder.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
        }
        return this;
    }

    /**
     * The ad is built only once; later calls keep the existing object. Each reflective failure is
     * reported as 106 with a message naming the exception kind, and rewardVideoAd stays null.
     */
    public RewardVideoAd createAd() {
        if (rewardVideoAd == null) {

            // With channelPackage "com.sigmob.windad", the format yields
            // "com.sigmob.windad.rewardedVideo.WindRewardAdRequest". The request is constructed
            // from the third ads id and two nulls.
            try {

                //构建广告请求
                WindAdRequest request = (WindAdRequest) findConstructor(String.format("%s.%s", channelPackage, "rewardedVideo.WindRewardAdRequest"), String.class, String.class, Map.class)
                        .newInstance(adOrder.getThirdAdsId(), null, null);

                // The ad constructor is looked up by the request's runtime class, so it must
                // accept exactly that class next to an Activity.
                rewardVideoAd = (WindRewardedVideoAd) findConstructor(String.format("%s.%s", channelPackage, "rewardedVideo.WindRewardedVideoAd"), Activity.class, request.getClass())
                        .newInstance(activity, request);

            } catch (ClassNotFoundException e) {
                this.prepare();
                this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(), adOrder.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (NoSuchMethodException e) {
                this.prepare();
                this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(), adOrder.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                this.prepare();
                this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(), adOrder.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * It is attached in load, not in createAd, so SDK callbacks reach it only once load has run.
     */
    public final WindRewardedVideoAdListener videoAdListener = new WindRewardedVideoAdListener() {

        @Override
        public void onVideoAdClicked(final String serviceProvider) {
            AdLog.logInfoTagged(tag, "onVideoAdClicked");
            if (rewardListener != null) {
                rewardListener.onAdClick(adOrder);
            }
        }

        // info.isComplete() decides whether the reward is granted, independently of
        // onVideoAdPlayEnd.
        @Override
        public void onVideoAdClosed(WindRewardInfo info, final String serviceProvider) {

            AdLog.logInfoTagged(tag, "onVideoAdClosed");
            // A completed view reports onVideoReward before the close; an early close reports
            // only onAdClose.
            if (info.isComplete()) {
                if (rewardListener != null) {
                    rewardListener.onVideoReward(adOrder);
                }
            }
            if (rewardListener != null) {
                rewardListener.onAdClose(adOrder);
            }
        }

        @Override
        public void onVideoAdLoadError(WindAdError winError, final String serviceProvider) {
            AdLog.logInfoTagged(tag, "onVideoAdLoadError");
            //加载失败
            RewardVideoAd.this.prepare();
            // The report code is 107, while the message built by ErrorFormatter carries the SDK's
            // own error code and text; rewardListener is not notified of load errors.
            reporter.reportError(adOrder.getChannelNumber(),
                    placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adOrder.getChannelName(),
                            adOrder.getChannelNumber(), winError.getErrorCode(), winError.getMessage()), true);

            AdLog.logErrorTagged(tag, new SdkError(107, String.format("[%s] onVideoAdLoadError: on ad error, %d, %s",
                    tag, winError.getErrorCode(), winError.getMessage())));
        }

        @Override
        public void onVideoAdLoadSuccess(final String serviceProvider) {
            AdLog.logInfoTagged(tag, "onVideoAdLoadSuccess");
            // checkAndFinish gates the whole success path. Only when it returns true is the ad
            // shown, onVideoPrepared sent and loaded set, in that order.
            if (reporter.checkAndFinish(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId())) {
                if (rewardVideoAd != null && rewardVideoAd.isReady()) {
                    Map<String, String> options = new HashMap<String, String>();
                    // Shown with an empty options map, and only if the SDK reports the ad ready.
                    rewardVideoAd.show(activity, options);
                }
                if (rewardListener != null) {
                    rewardListener.onVideoPrepared(adOrder);
                }
                loaded = true;
            }
        }

        // onVideoCompleted marks the end of playback only; the reward itself goes out from
        // onVideoAdClosed.
        @Override
        public void onVideoAdPlayEnd(final String serviceProvider) {
            //视频播放完成
            AdLog.logInfoTagged(tag, "onVideoAdPlayEnd");
            if (rewardListener != null) {
                rewardListener.onVideoCompleted(adOrder);
            }
        }

        // canProceed decides only whether to log; the error report below is sent either way.
        @Override
        public void onVideoAdPlayError(WindAdError winError, final String serviceProvider) {
            //广告播放失败
            if (reporter.canProceed(adOrder.getChannelNumber(),
                    placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onVideoAdPlayError");
            }
            // Reported like a load error: 107, with the SDK's own code in the message.
            reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adOrder.getChannelName(), adOrder.getChannelNumber(), winError.getErrorCode(), winError.getMessage()), true);
        }

        @Override
        public void onVideoAdPlayStart(final String serviceProvider) {
            //视频开始播放
            AdLog.logInfoTagged(tag, "onVideoAdPlayStart");
            if (rewardListener != null) {
                // The start of playback is the exposure (onExpose and the success report).
                rewardListener.onAdExpose(adOrder);
            }

        }

        // The preload callbacks only log, and only when canProceed returns true.
        @Override
        public void onVideoAdPreLoadFail(final String serviceProvider) {
            //视频缓存失败
            if (reporter.canProceed(adOrder.getChannelNumber(),
                    placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onVideoAdPreLoadFail");
            }

        }

        @Override
        public void onVideoAdPreLoadSuccess(final String serviceProvider) {
            //视频缓存成功
            if (reporter.canProceed(adOrder.getChannelNumber(),
                    placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onVideoAdPreLoadSuccess");
            }

        }
    };
}
