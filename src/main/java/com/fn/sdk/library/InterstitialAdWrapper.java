/*
 * Wraps one interstitial placement of the AnyThink SDK. createAd builds the ATInterstitial by
 * reflection and attaches interstitialListener; loadAd then checks the third-party ad id, notifies
 * the callback and starts a load. The listener shows the ad once it loads, if the reporter's
 * checkAndFinish allows it. It forwards show, click and close events to the AdEventListener and
 * reloads after each close. Failures at each stage go to the inherited reporter with code 105, 106
 * or 107, and, outside createAd, also to AdLog.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialExListener;

import java.lang.reflect.InvocationTargetException;

public class InterstitialAdWrapper extends BaseAdLoader<InterstitialAdWrapper> {

    public String tag = "";
    public Activity activity;
    public String placementId = "";
    public AdBean adConfig;
    /**
     * Stays null until createAd succeeds; loadAd reports code 105 while it is null.
     */
    public ATInterstitial interstitialAd;
    /**
     * May be null; every notification checks it first.
     */
    public AdEventListener callback;

    public InterstitialAdWrapper(Activity activity, String tag, String channel, String packageName,
                                 String placementId, AdBean adConfig, AdEventListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    /**
     * Must follow createAd. An empty or null third-party ad id is reported as 107 and ends the
     * call before the ad object is checked. The last reportError argument is true in this case and
     * false in the 105 case below.
     */
    public InterstitialAdWrapper loadAd() {
        if (TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            reporter.reportError(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            107,
                            "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }

        if (interstitialAd != null) {
            // The listener is attached again before every load, so each loadAd call keeps SDK
            // events routed to this wrapper.
            interstitialAd.setAdListener(interstitialListener);
            if (callback != null) {
                // onAdRequest fires before load(), so the callback sees the request ahead of any
                // load result.
                callback.onAdRequest(adConfig);
            }
            interstitialAd.load();
        } else {
            reporter.reportError(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    105,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            105,
                            "ad api object null"), false);
            AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
        }
        return this;
    }

    /**
     * Builds the SDK object only once; later calls keep the existing instance. The two format
     * parts join into com.anythink.interstitial.api.ATInterstitial, and its (Context, String)
     * constructor receives the activity and the third-party ad id. Each reflective failure is
     * reported with code 106 but not logged to AdLog, and interstitialAd then stays null.
     */
    public InterstitialAdWrapper createAd() {
        try {
            if (interstitialAd == null) {
                interstitialAd = (ATInterstitial) findConstructor(String.format("%s.%s", "com.anythink.interstitial",
                        "api.ATInterstitial"),
                        Context.class, String.class)
                        .newInstance(activity, adConfig.getThirdAdsId());

                interstitialAd.setAdListener(interstitialListener);
            }
        } catch (NoSuchMethodException e) {
            reporter.reportError(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "Channel interface error " + e.getMessage()), false);
        } catch (ClassNotFoundException e) {
            reporter.reportError(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "No channel package at present " + e.getMessage()), false);
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            reporter.reportError(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "unknown error " + e.getMessage()), false);
        }
        return this;
    }

    /**
     * Created in a field initializer, so it already exists when createAd and loadAd attach it.
     */
    public ATInterstitialExListener interstitialListener = new ATInterstitialExListener() {


        @Override
        public void onInterstitialAdLoaded() {
            AdLog.logInfoTagged(tag, "onInterstitialAdLoadSuccess");

            // The ad is shown only if checkAndFinish returns true and the SDK reports it ready.
            // Otherwise the loaded ad is left unshown.
            if (reporter.checkAndFinish(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId())) {
                if (interstitialAd != null && interstitialAd.isAdReady()) {
                    interstitialAd.show(activity, null);
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // The SDK's error code string goes through Integer.parseInt for the formatted message
            // and the log, so it must hold a decimal number. The code passed to reportError itself
            // stays 107.
            reporter.reportError(adConfig.getChannelNumber(),
                    InterstitialAdWrapper.this.placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(), Integer.parseInt(adError.getCode()),
                            adError.getDesc()), true);
            AdLog.logErrorTagged(tag, new SdkError(107,
                    String.format("onSplashAdFailToLoad: on ad error, %d, %s",
                            Integer.parseInt(adError.getCode()),
                            adError.getDesc())));
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayShow");
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
            // The callback's onAdShow is driven by video start, not by onInterstitialAdShow, which
            // only logs.
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayStart");
            if (callback != null) {
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayError");
        }


        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayEnd");
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(tag, "onInterstitialAdClicked");
            if (callback != null) {
                callback.onAdClick(adConfig);
            }
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            // Starts a new load as soon as the ad closes. Because onInterstitialAdLoaded shows
            // whenever checkAndFinish allows, this reload can lead to another ad being displayed.
            if (interstitialAd != null) {
                interstitialAd.load();
            }

            AdLog.logInfoTagged(tag, "onInterstitialAdClosed");
            if (callback != null) {
                callback.onAdClose(adConfig);
            }
        }

        // Deep-link results are ignored.
        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {

        }
    };
}
