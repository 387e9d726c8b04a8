/*
 * Wraps one splash placement of the Oneway SDK. createAd builds an OWSplashAd by reflection from
 * packageName with splashListener attached. loadAd then checks the ad id, notifies the
 * InterstitialEventListener and calls loadSplashAd. When the SDK reports the ad ready, it is shown
 * in the container view if checkAndFinish allows. Show, finish and click events are forwarded to
 * the callback, with finish reported as onAdClose. Failures go to the inherited reporter with code
 * 105, 106 or 107 and are logged through AdLog.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class SplashAdWrapper extends BaseAdLoader<SplashAdWrapper> {

    public String tag = "";
    public String packageName = "";
    public Activity activity;
    /**
     * The ViewGroup the splash is drawn into once the ad is ready; it is passed straight to
     * showSplashAd.
     */
    public ViewGroup container;
    public String placementId = "";
    public AdBean adConfig;
    /**
     * Null until createAd succeeds; loadAd reports 105 while it is null.
     */
    public OWSplashAd splashAd;
    public InterstitialEventListener callback;

    public SplashAdWrapper(Activity activity, String tag, String channel, String packageName,
                           ViewGroup container, String placementId, AdBean adConfig,
                           InterstitialEventListener callback) {
        this.tag = tag;
        this.packageName = packageName;
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.callback = callback;
    }

    /**
     * createAd must run first, and adConfig must be non-null. An empty or null ad id returns with
     * code 107, and reportError's final flag set to true, before splashAd is checked.
     */
    public SplashAdWrapper loadAd() {
        if (TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            107,
                            "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }

        if (splashAd != null) {
            if (callback != null) {
                // Announced before loadSplashAd, so the callback sees the request ahead of any SDK
                // result.
                callback.onAdRequest(adConfig);
            }
            splashAd.loadSplashAd();
        } else {
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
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
     * Builds the splash object once; later calls keep the existing instance. For example,
     * packageName mobi.oneway.export yields the class mobi.oneway.export.Ad.OWSplashAd. Its
     * (Activity, String, OWSplashAdListener) constructor receives the activity, the ad id and
     * splashListener. Each reflective failure is reported and logged with code 106, leaving
     * splashAd null.
     */
    public SplashAdWrapper createAd() {
        try {
            if (splashAd == null) {
                Constructor<?> constructor = findConstructor(String.format("%s.%s", packageName,
                        "Ad.OWSplashAd"),
                        Activity.class, String.class, OWSplashAdListener.class);
                splashAd = (OWSplashAd) constructor
                        .newInstance(activity, adConfig.getThirdAdsId(), splashListener);
            }
        } catch (NoSuchMethodException e) {
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "No channel package at present " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "No channel package at present " + e.getMessage()));
        } catch (ClassNotFoundException e) {
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "Channel interface error " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "Channel interface error " + e.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "unknown error " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "unknown error " + e.getMessage()));
        }
        return this;
    }

    /**
     * A field initializer, so it exists before the constructor body runs and is ready when
     * createAd hands it to the SDK.
     */
    public final OWSplashAdListener splashListener = new OWSplashAdListener() {
        @Override
        public void onAdReady() {
            AdLog.logInfoTagged(tag, "onAdReady");
            // The container receives the splash only when checkAndFinish returns true.
            if (reporter.checkAndFinish(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId())) {
                if (splashAd != null) {
                    splashAd.showSplashAd(container);
                }
            }
            // onAdComplete is sent even when checkAndFinish is false or splashAd is null.
            if (callback != null) {
                callback.onAdComplete(adConfig);
            }
        }

        @Override
        public void onAdShow() {
            // Forwards directly; unlike onAdReady, it does not consult checkAndFinish.
            AdLog.logInfoTagged(tag, "onAdShow");
            if (callback != null) {
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onAdFinish() {
            // The SDK's finish event is forwarded to the callback as onAdClose.
            AdLog.logInfoTagged(tag, "onAdFinish");
            if (callback != null) {
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onAdClick() {
            AdLog.logInfoTagged(tag, "onAdClick");
            if (callback != null) {
                callback.onAdClick(adConfig);
            }
        }

        // The listener's second argument is named placementId and shadows the field, so the field
        // and adConfig are reached through SplashAdWrapper.this. That argument becomes the error
        // message text, and sdkError is not passed on. Every error is reported as 107, with
        // reportError's final flag true.
        @Override
        public void onAdError(OnewaySdkError sdkError, String placementId) {
            int errorCode = 107;
            reporter.reportError(SplashAdWrapper.this.adConfig.getChannelNumber(),
                    SplashAdWrapper.this.placementId,
                    SplashAdWrapper.this.adConfig.getThirdAppId(),
                    SplashAdWrapper.this.adConfig.getThirdAdsId(),
                    errorCode,
                    ErrorFormatter.formatError(
                            SplashAdWrapper.this.adConfig
                                    .getChannelName(),
                            SplashAdWrapper.this.adConfig
                                    .getChannelNumber(),
                            errorCode, placementId), true);
            AdLog.logErrorTagged(tag, new SdkError(errorCode, String.format("onAdError: on ad error, %d, %s",
                    errorCode, placementId)));
        }
    };
}
