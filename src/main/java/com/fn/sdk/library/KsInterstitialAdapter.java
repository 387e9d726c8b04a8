/*
 * Loads and shows an interstitial ad from the channel SDK, reaching its entry points by reflection
 * under the configured package name. Callers first run buildLoadManager, which fetches the SDK's
 * load manager, and then loadAd, which builds the ad scene from the third-party ad id and starts
 * the load. The shared interstitialListener receives the result, wires click, close and show
 * events to the AdEventListener, and shows the first returned ad once the reporter agrees.
 * Failures are reported through the inherited reporter with code 105, 106 or 107.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class KsInterstitialAdapter extends BaseAdLoader<KsInterstitialAdapter> {
    public Activity activity;
    public String tag = "";
    /**
     * Package prefix for the reflective lookups; with "com.kwad.sdk" the scene builder resolves to
     * "com.kwad.sdk.api.KsScene$Builder" and the entry class to "com.kwad.sdk.api.KsAdSDK".
     */
    public String sdkPackage = "";
    public String slotId = "";
    public AdBean adInfo;
    /**
     * May be null; every use of it below is guarded by a null check.
     */
    public AdEventListener callback;
    /**
     * Stays null until buildLoadManager succeeds; loadAd reports 105 for as long as it is null.
     */
    public KsLoadManager loadManager;

    /**
     * adInfo must be non-null, because loadAd and every listener method read it without a check.
     */
    public KsInterstitialAdapter(Activity activity, String tag, String channel,
                                 String sdkPackage, String slotId, AdBean adInfo,
                                 AdEventListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.sdkPackage = sdkPackage;
        this.slotId = slotId;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    /**
     * Checks run in order: an empty third-party ad id gives 107, a missing load manager gives 105,
     * and reflection failures give 106. On success onAdRequest fires before loadInterstitialAd, so
     * the callback sees the request even if the SDK reports an error later. Always returns this
     * for chaining, and results arrive later on interstitialListener.
     */
    public KsInterstitialAdapter loadAd() {
        if (!TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            if (loadManager != null) {
                // The third-party ad id must parse as a long: for example "9001" becomes 9001L and
                // is passed to the Builder(long) constructor, whose build() yields the scene.
                try {
                    // 构建 广告位 对象
                    KsScene scene = ((KsScene.Builder) findConstructor(String.format("%s.%s", sdkPackage, "api.KsScene$Builder"),
                            long.class)
                            .newInstance(Long.valueOf(adInfo.getThirdAdsId())))
                            .build();
                    if (callback != null) {
                        callback.onAdRequest(adInfo);
                    }
                    // interstitialListener is one final instance, so repeated loads on the same
                    // adapter share one listener and report against the same adInfo and slotId.
                    loadManager.loadInterstitialAd(scene, interstitialListener);
                } catch (NoSuchMethodException e) {
                    // Reflection errors pass false as the last reporting flag, while the empty-id
                    // and SDK error paths pass true.
                    reporter.reportError(adInfo.getChannelNumber(), slotId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "Channel interface error " + e.getMessage()), false);
                    AdLog.logErrorTagged(tag, new SdkError(106, "Channel interface error " + e.getMessage()));
                } catch (ClassNotFoundException e) {
                    reporter.reportError(adInfo.getChannelNumber(), slotId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "No channel package at present " + e.getMessage()), false);
                    AdLog.logErrorTagged(tag, new SdkError(106, "No channel package at present " + e.getMessage()));
                } catch (
                        IllegalAccessException | InvocationTargetException e) {
                    reporter.reportError(adInfo.getChannelNumber(), slotId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "unknown error " + e.getMessage()), false);
                    AdLog.logErrorTagged(tag, new SdkError(106, "unknown error " + e.getMessage()));
                } catch (InstantiationException e) {
                    reporter.reportError(adInfo.getChannelNumber(), slotId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                    106, "unknown error " + e.getMessage()), false);
                    AdLog.logErrorTagged(tag, new SdkError(106, "class init error " + e.getMessage()));
                }
            } else {
                // Reached when buildLoadManager was never called or failed, since either leaves
                // loadManager null.
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                105, "ad api object null"), false);
                AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
            }
        } else {
            // The empty-id check comes first, so it is the one reported even when the load manager
            // is also missing.
            reporter.reportError(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                            107, "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
        }
        return this;
    }

    /**
     * Does nothing once loadManager is set. getLoadManager is a static method, so it is invoked
     * with a null receiver. Failures are reported but not logged through AdLog, and they leave
     * loadManager null, so a later loadAd reports 105.
     */
    public KsInterstitialAdapter buildLoadManager() {
        if (loadManager == null) {
            try {
                Method method = findMethod(String.format("%s.%s", sdkPackage, "api.KsAdSDK"), "getLoadManager");
                loadManager = (KsLoadManager) method.invoke(null);
            } catch (NoSuchMethodException e) {
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "Channel interface error " + e.getMessage()), false);
            } catch (ClassNotFoundException e) {
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "No channel package at present " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException e) {
                reporter.reportError(adInfo.getChannelNumber(), slotId,
                        adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * Final field created with each adapter; its methods read adInfo, slotId, tag and callback
     * from the enclosing adapter when each event arrives.
     */
    public final KsLoadManager.InterstitialAdListener interstitialListener = new KsLoadManager.InterstitialAdListener() {
        @Override
        public void onError(int code, String msg) {
            // The reported code is fixed at 107, while the SDK's own code and message go into the
            // formatted text.
            reporter.reportError(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                            code, msg), true);
            AdLog.logErrorTagged(tag, new SdkError(107, String.format("onError: on ad error, %d, %s", code, msg)));
        }

        @Override
        public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
            AdLog.logInfoTagged(tag, "onInterstitialAdLoad");
            // Only the first ad is used; a null or empty list, or a null first entry, ends the
            // load with nothing reported and nothing shown.
            if (list != null && list.size() > 0) {
                KsInterstitialAd ad = list.get(0);
                if (ad != null) {
                    // The listener is attached before showing so that click, close and show events
                    // reach the callback; page dismiss, skip, play start and play end are only
                    // logged.
                    ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AdLog.logInfoTagged(tag, "onAdClicked");
                            if (callback != null) {
                                callback.onAdClick(adInfo);
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            AdLog.logInfoTagged(tag, "onAdClosed");
                            if (callback != null) {
                                callback.onAdClose(adInfo);
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AdLog.logInfoTagged(tag, "onAdShow");
                            if (callback != null) {
                                callback.onAdShow(adInfo);
                            }
                        }

                        @Override
                        public void onPageDismiss() {
                            AdLog.logInfoTagged(tag, "onPageDismiss");
                        }

                        @Override
                        public void onSkippedAd() {
                            AdLog.logInfoTagged(tag, "onSkippedAd");
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AdLog.logInfoTagged(tag, "onVideoPlayEnd");
                        }

                        @Override
                        public void onVideoPlayError(int code, int extra) {
                            // extra is an int formatted with %s, so code 3 with extra 5 gives
                            // "onVideoPlayError: on ad error, 3, 5".
                            reporter.reportError(adInfo.getChannelNumber(), slotId,
                                    adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(),
                                            code, String.format("onVideoPlayError: on ad error, %d, %s", code, extra)), true);
                            AdLog.logErrorTagged(tag, new SdkError(107, String.format("onVideoPlayError: on ad error, %d, %s", code, extra)));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AdLog.logInfoTagged(tag, "onVideoPlayStart");
                        }
                    });
                    // Default play configuration built with no options set.
                    KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                    // 如果已经请求到广告，那就直接展示
                    if (reporter.checkAndFinish(adInfo.getChannelNumber(), slotId,
                            adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                        // Shown only when checkAndFinish returns true for this channel, slot, app
                        // and ad id; otherwise the ad is never shown, because no field keeps it.
                        ad.showInterstitialAd(activity, playConfig);
                    }
                }
            }
        }

        @Override
        public void onRequestResult(int adNumber) {
            // Only logs the ad count, and only when canProceed allows it; nothing is forwarded to
            // the callback.
            if (reporter.canProceed(adInfo.getChannelNumber(), slotId,
                    adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onRequestResult:adNumber=" + adNumber);
            }
        }
    };
}
