/*
 * Loads and shows a rewarded video from the channel SDK. buildVideoAd creates the video object
 * through a reflected Builder constructor that takes a Context, passing the ad key and the shared
 * videoListener; loadAd then requests the video on the UI thread. The listener forwards click,
 * close, show, completion and reward to the VideoEventListener, and shows the video once it is
 * prepared and the reporter allows it. Failures are reported with code 105, 106 or 107.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;
import com.yd.ydsdk.YdVideo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class YdRewardVideoAdapter extends BaseAdLoader<YdRewardVideoAdapter> {
    public Activity activity;
    public String tag = "";
    public String sdkPackage = "";
    public String slotId = "";
    public AdBean adInfo;
    public VideoEventListener callback;
    //视频
    public YdVideo videoAd;

    public YdRewardVideoAdapter(Activity activity, String tag, String channel,
                                String sdkPackage, String slotId, AdBean adInfo,
                                VideoEventListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.sdkPackage = sdkPackage;
        this.slotId = slotId;
        this.adInfo = adInfo;
        this.callback = callback;
        init();
    }
    public final void init() {

    }

    /**
     * Preconditions are checked in order: a non-null bean with a non-empty third-party ad id
     * (otherwise 107), then a built videoAd (otherwise 105). The method returns this right after
     * handing off the request, and results come back through videoListener.
     */
    public YdRewardVideoAdapter loadAd() {
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            if (videoAd != null) {
                // runOnUiThread runs the request at once when already on the UI thread and posts
                // it otherwise, so loadAd can be called from a background thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoAd.requestRewardVideo();
                    }
                });
                return this;
            } else {
                init();
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                105, "ad api object null"), false);
                AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
            }
        } else {
            init();
            // A null adInfo is reported like an empty ad id, with an empty bean standing in for it.
            AdBean info = adInfo != null ? adInfo : new AdBean();
            reporter.reportError(info.getChannelNumber(), slotId,
                    info.getThirdAppId(), info.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(info.getChannelName(), info.getChannelNumber(),
                            107, "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
        }
        return this;
    }

    /**
     * Does nothing once videoAd is set. With sdkPackage "com.yd.ydsdk" the class name becomes
     * "com.yd.ydsdk.YdVideo$Builder". onAdRequest fires here, before build, not in loadAd. adInfo
     * must be non-null here. Failures leave videoAd null and are reported but not logged through
     * AdLog.
     */
    public YdRewardVideoAdapter buildVideoAd() {
        if (videoAd == null) {
            try {
                String className = String.format("%s.%s", sdkPackage, "YdVideo$Builder");
                Constructor<?> constructor = findConstructor(className, Context.class);
                YdVideo.Builder builder = (YdVideo.Builder) constructor.newInstance(activity);
                if (callback != null) {
                    callback.onAdRequest(adInfo);
                }
                // The third-party ad id serves as the SDK key, and the shared videoListener
                // receives every event of this video.
                videoAd = builder.setKey(adInfo.getThirdAdsId()).setVideoListener(videoListener).build();
            } catch (ClassNotFoundException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "No channel package at present " + e.getMessage()), false);
            } catch (NoSuchMethodException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "Channel interface error " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * Final field created with each adapter; its methods read adInfo, slotId, tag, callback and
     * videoAd from the adapter when each event arrives.
     */
    public final AdViewVideoListener videoListener = new AdViewVideoListener() {

        @Override
        public void onAdClick(String url) {
            AdLog.logInfoTagged(tag, "onAdClick");
            if (callback != null) {
                callback.onAdClick(adInfo);
            }
        }

        @Override
        public void onAdClose() {
            AdLog.logInfoTagged(tag, "onAdClose");
            if (callback != null) {
                callback.onAdClose(adInfo);
            }
        }

        @Override
        public void onAdFailed(YdError ydError) {
            // The reported code is fixed at 107, and the SDK's own code and message go into the
            // formatted text.
            reporter.reportError(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                            ydError.getCode(), ydError.getMsg()), true);
            AdLog.logErrorTagged(tag, new SdkError(107, String.format("onAdError: on ad error, %d, %s", ydError.getCode(), ydError.getMsg())));
        }

        @Override
        public void onAdShow() {
            AdLog.logInfoTagged(tag, "onAdShow");
            if (callback != null) {
                callback.onAdShow(adInfo);
            }
        }

        @Override
        public void onSkipVideo() {
            // Skipping is only logged; the callback gets no event for it.
            AdLog.logInfoTagged(tag, "onSkipVideo");
        }
        @Override
        public void onVideoCompleted() {
            AdLog.logInfoTagged(tag, "onVideoCompleted");
            if (callback != null) {
                callback.onVideoCompleted(adInfo);
            }
        }

        @Override
        public void onVideoPrepared() {
            // Two separate gates: canProceed decides whether the callback hears onVideoPrepared,
            // and checkAndFinish decides on its own whether to show. The video can therefore be
            // shown even when the prepared event was held back.
            if (reporter.canProceed(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                if (callback != null) {
                    callback.onVideoPrepared(adInfo);
                }
            }
            if (reporter.checkAndFinish(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                // isReady keeps show from running on a video the SDK does not yet report as
                // loaded.
                if (videoAd != null && videoAd.isReady()) {
                    videoAd.show();
                }
            }
        }

        @Override
        public void onVideoReward() {
            AdLog.logInfoTagged(tag, "onVideoReward");
            if (callback != null) {
                callback.onVideoReward(adInfo);
            }
        }

    };
}
