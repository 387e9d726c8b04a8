/*
 * Loads and shows a reward video through an ad SDK reached partly by reflection. initSdk gets the
 * load manager by invoking a static getLoadManager on the SDK class under sdkPackage. loadAd
 * builds a scene from the ad id through the builder class under the same prefix and asks that
 * manager to load, so initSdk must run first or loadAd reports 105. When ads arrive, the first
 * usable one gets an interaction listener that maps SDK events to VideoEventListener calls, and it
 * is shown only if the reporter's checkAndFinish returns true. Failures go to the reporter with
 * code 105, 106 or 107, and most are logged.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 激励视频
 */
public class RewardVideoAdLoader extends BaseAdLoader<RewardVideoAdLoader> {
    public String logTag = "";
    /**
     * Prefix for the reflective lookups: with sdkPackage "p", loadAd loads "p.api.KsScene$Builder"
     * and initSdk loads "p.api.KsAdSDK".
     */
    public String sdkPackage = "";
    public String slotId = "";
    public Activity activity;

    /**
     * Receives request, exposure, click, reward, completion and close events; each use checks it
     * for null.
     */
    public VideoEventListener callback;

    public RewardVideoAdLoader(Activity activity, String logTag, String channel, String sdkPkg, String slotId, AdBean adInfo,
                               VideoEventListener callback) {
        this.activity = activity;
        this.logTag = logTag;
        this.sdkPackage = sdkPkg;
        this.slotId = slotId;
        this.adInfo = adInfo;
        this.callback = callback;
        release();
    }

    /**
     * Stays null until initSdk obtains it; loadAd checks it before building a scene.
     */
    public KsLoadManager ksLoadManager;

    /**
     * The one listener instance is passed to every loadRewardVideoAd call made by loadAd.
     */
    public final KsLoadManager.RewardVideoAdListener rewardVideoListener = new KsLoadManager.RewardVideoAdListener() {

        @Override
        public void onError(int code, String msg) {
            release();
            // The SDK's code and message go into the formatted text under code 107;
            // VideoEventListener is not called, so load failures reach only the reporter and the
            // log.
            reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), code, msg), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("[%s] onError: on ad error, %d, %s", logTag, code, msg)));
        }

        @Override
        public void onRequestResult(int adNumber) {

            // Only logs the count; the ads themselves arrive in onRewardVideoAdLoad.
            AdLog.logInfoTagged(logTag, String.format("[%s] onRequestResult:adNumber=%d", logTag, adNumber));
        }

        @Override
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
            AdLog.logInfoTagged(logTag, "onRewardVideoAdLoad");
            // Only the first ad in the list is used. A null or empty list, or an ad that is
            // disabled, is reported as an error like onError.
            if (list != null && list.size() > 0) {
                KsRewardVideoAd ksRewardVideoAd = list.get(0);
                if (ksRewardVideoAd != null && ksRewardVideoAd.isAdEnable()) {
                    // Attached before showRewardVideoAd, so events raised during playback reach
                    // callback.
                    ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLog.logInfoTagged(logTag, "onAdClicked");
                            if (callback != null) {
                                callback.onAdClick(adInfo);
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            AdLog.logInfoTagged(logTag, "onPageDismiss");
                            if (callback != null) {
                                callback.onAdClose(adInfo);
                            }
                        }

                        @Override
                        public void onRewardVerify() {
                            AdLog.logInfoTagged(logTag, "onRewardVerify");
                            if (callback != null) {
                                callback.onVideoReward(adInfo);
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLog.logInfoTagged(logTag, "onVideoPlayEnd");
                            if (callback != null) {
                                callback.onVideoCompleted(adInfo);
                            }
                        }

                        // Play errors are reported as 107, with the SDK's code and extra in the message.
                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            AdLog.logInfoTagged(logTag, "onVideoPlayError");
                            reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), code, "video play error, extra " + extra), true);
                        }

                        // Video start is the exposure (onExpose and the success report).
                        @Override
                        public void onVideoPlayStart() {
                            AdLog.logInfoTagged(logTag, "onVideoPlayStart");
                            if (callback != null) {
                                callback.onAdExpose(adInfo);
                            }
                        }
                    });
                    // When checkAndFinish returns false, the ad stays loaded but is not shown, and
                    // nothing more is reported here.
                    if (reporter.checkAndFinish(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                        ksRewardVideoAd.showRewardVideoAd(activity, null);
                    }
                    // Returns in both cases, so the fallback error below runs only when no usable
                    // ad was found.
                    return;
                }
            }
            // Calls this listener's own onError, so an empty, null or disabled result produces the
            // same 107 report, with "no ad" as the message.
            onError(107, "no ad");
        }
    };

    public final void release() {
    }

    public AdBean adInfo;

    public RewardVideoAdLoader loadAd() {
        // A null adInfo or an empty third-party ad id goes straight to the 107 "adId empty error"
        // branch.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            if (ksLoadManager != null) {
                try {
                    // The ad id must parse as a long; for example, "12345" calls the builder's
                    // long constructor with 12345. A non-numeric id makes Long.valueOf throw
                    // NumberFormatException, which no catch below handles, so it leaves loadAd.
                    KsScene.Builder builder = (KsScene.Builder) findConstructor(String.format("%s.%s", sdkPackage, "api.KsScene$Builder"), long.class).newInstance(Long.valueOf(adInfo.getThirdAdsId()));
                    KsScene scene = builder.build();
                    if (callback != null) {
                        // onAdRequest fires only after the scene is built, so a reflection failure
                        // never produces a request event.
                        callback.onAdRequest(adInfo);
                    }
                    // The outcome arrives asynchronously through rewardVideoListener.
                    ksLoadManager.loadRewardVideoAd(scene, rewardVideoListener);
                } catch (ClassNotFoundException classEx) {
                    // This is reached when the builder class is absent under sdkPackage, reported
                    // as 106.
                    release();
                    reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                            adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "No channel package at present " + classEx.getMessage()), false);
                    AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + classEx.getMessage()));
                } catch (NoSuchMethodException methodEx) {
                    release();
                    reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                            adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "Channel interface error " + methodEx.getMessage()), false);
                    AdLog.logErrorTagged(logTag, new SdkError(106, "Channel interface error " + methodEx.getMessage()));
                } catch (IllegalAccessException | InvocationTargetException otherEx) {
                    release();
                    reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                            adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "unknown error " + otherEx.getMessage()), false);
                    AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + otherEx.getMessage()));
                } catch (InstantiationException insEx) {
                    release();
                    // Reported as 106 "class init error"; this branch writes no log entry.
                    reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                            adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "class init error " + insEx.getMessage()), false);
                }
            } else {
                release();
                // initSdk was not run, or it did not yield a manager.
                reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                        adInfo.getThirdAdsId(), 105,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                105, "ad api object null"), false);
                AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object null"));
            }
        } else {
            release();
            // A null adInfo is reported like an empty ad id, with an empty bean standing in for it.
            AdBean info = adInfo != null ? adInfo : new AdBean();
            reporter.reportError(info.getChannelNumber(), slotId, info.getThirdAppId(),
                    info.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(info.getChannelName(), info.getChannelNumber(),
                            107, "adId empty error"), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
        }
        return this;
    }


    /**
     * The lookup runs only while the manager is null, so a failed or null result is retried on the
     * next call. It returns this for chaining, as in initSdk().loadAd().
     */
    public RewardVideoAdLoader initSdk() {
        if (ksLoadManager == null) {
            try {
                // The lookup passes no parameter types, and invoke(null) calls getLoadManager as a
                // static method with no arguments.
                Method getLoadManager = findMethod(String.format("%s.%s", sdkPackage, "api.KsAdSDK"), "getLoadManager");
                ksLoadManager = (KsLoadManager) getLoadManager.invoke(null);
            } catch (ClassNotFoundException classEx) {
                release();
                // adInfo supplies the report fields here, so it must be set before initSdk fails.
                reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                        adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "No channel package at present " + classEx.getMessage()), false);
            } catch (NoSuchMethodException methodEx) {
                release();
                reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                        adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "Channel interface error " + methodEx.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException otherEx) {
                release();
                reporter.reportError(adInfo.getChannelNumber(), slotId, adInfo.getThirdAppId(),
                        adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "unknown error " + otherEx.getMessage()), false);
            }
        }
        return this;
    }
}
