/*
 * Loads one splash ad through a channel SDK reached partly by reflection and shows it in a
 * container. initLoadManager resolves the SDK's static getLoadManager under sdkPackage and must
 * run first. loadSplash then builds a scene from the ads id, tells the listener a request is
 * starting and asks the load manager for a splash ad, with splashAdListener taking the result. On
 * load it builds the ad view with an interaction listener that forwards click, show and skip to
 * the InterstitialEventListener, adding the view only when reporter.checkAndFinish allows.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class KsSplashAdLoader extends BaseAdLoader<KsSplashAdLoader> {

    public Activity activity;
    public String slotId = "";
    public String logTag = "";
    public String sdkPackage = "";
    public InterstitialEventListener listener;
    public ViewGroup container;
    /**
     * Stays null until initLoadManager succeeds; loadSplash checks it and reports 105 while it is
     * still null.
     */
    public KsLoadManager loadManager;
    public AdBean channelConfig;

    /**
     * channel is accepted but not stored.
     */
    public KsSplashAdLoader(Activity activity, String logTag, String channel, String sdkPackage,
                            ViewGroup container, String slotId, AdBean config, InterstitialEventListener listener) {
        // Only stores the arguments; nothing loads until initLoadManager and loadSplash are
        // called, in that order.
        this.logTag = logTag;
        this.sdkPackage = sdkPackage;
        this.activity = activity;
        this.container = container;
        this.slotId = slotId;
        this.channelConfig = config;
        this.listener = listener;
    }

    public KsSplashAdLoader initLoadManager() {
        // Resolved once; later calls keep the existing manager and skip the lookup.
        if (null == this.loadManager) {
            try {
                // The class name is sdkPackage plus ".api.KsAdSDK", and invoking with a null
                // receiver calls it as a static method.
                Method getLoadManager = findMethod(String.format("%s.%s", sdkPackage, "api.KsAdSDK"), "getLoadManager");
                this.loadManager = (KsLoadManager) getLoadManager.invoke(null);
            } catch (NoSuchMethodException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + e.getMessage()));
            }
        }
        // Returns this so initLoadManager().loadSplash() can be chained.
        return this;
    }


    public KsSplashAdLoader loadSplash() {
        // An empty ads id is checked first and reported as 107 with true as the last argument,
        // even when no load manager exists.
        if (TextUtils.isEmpty(channelConfig.getThirdAdsId())) {
            reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                    , channelConfig.getThirdAdsId(), 107, ErrorFormatter.formatError(channelConfig.getChannelName()
                            , channelConfig.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(this.logTag, new SdkError(107, "adId empty error"));

        } else if (null != this.loadManager) {
            try {
                // Looks up the builder constructor that takes a primitive long, under sdkPackage
                // plus ".api.KsScene$Builder".
                Constructor<?> constructor = findConstructor(String.format("%s.%s", sdkPackage, "api.KsScene$Builder"),
                        long.class);
                // Long.valueOf parses the ads id, e.g. "12345" becomes 12345 and is unboxed for
                // the long parameter; a non-numeric id throws NumberFormatException, which none of
                // the catches below handle.
                KsScene.Builder builder = (KsScene.Builder) constructor.newInstance(Long.valueOf(channelConfig.getThirdAdsId()));
                KsScene scene = builder.build();
                // onAdRequest fires before the load call, so the request is reported even if
                // loading then fails.
                if (null != listener) {
                    listener.onAdRequest(channelConfig);
                }
                this.loadManager.loadSplashScreenAd(scene, splashAdListener);
            } catch (NoSuchMethodException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "unknown error " + e.getMessage()));
            } catch (InstantiationException e) {
                reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId(), 106, ErrorFormatter.formatError(channelConfig.getChannelName()
                                , channelConfig.getChannelNumber(), 106, "api init error " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "class init error " + e.getMessage()));
            }

        } else {
            // Reached when initLoadManager was not called or failed.
            reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                    , channelConfig.getThirdAdsId(), 105, ErrorFormatter.formatError(channelConfig.getChannelName()
                            , channelConfig.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(this.logTag, new SdkError(105, "ad api object null"));

        }
        return this;
    }

    /**
     * One listener object serves every load made through this loader and reads channelConfig,
     * slotId and listener at the time each callback fires.
     */
    public final KsLoadManager.SplashScreenAdListener splashAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
            // Reports 107 as the code but puts the SDK's own code and message in the text; e.g.
            // channel number 3, code 40003 and msg "no ad" log ",[3]on ad error, 40003, no ad".
            reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                    , channelConfig.getThirdAdsId(), 107, ErrorFormatter.formatError(channelConfig.getChannelName()
                            , channelConfig.getChannelNumber(), code, msg), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format(",[%s]"
                    + "on ad error, %d, %s", channelConfig.getChannelNumber(), code, msg)));
        }

        @Override
        public void onRequestResult(int adNumber) {
            // Only logs the returned ad count, and only when reporter.canProceed is true; no
            // listener call follows.
            if (reporter.canProceed(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                    , channelConfig.getThirdAdsId())) {
                AdLog.logInfoTagged(logTag, "onRequestResult:adNumber=" + adNumber);
            }
        }

        @Override
        public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
            AdLog.logInfoTagged(logTag, "onSplashScreenAdLoad");
            // onAdComplete is sent before the null and isAdEnable check, so the listener hears of
            // completion even when nothing will be shown.
            if (listener != null) {
                listener.onAdComplete(channelConfig);
            }
            if (null != ksSplashScreenAd && ksSplashScreenAd.isAdEnable()) {
                KsSplashScreenAd.SplashScreenAdInteractionListener adInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    // Click maps to onAdClick, show start to onAdShow and skip to onAdClose; show
                    // end is only logged, so a splash that plays to its end sends no close.
                    @Override
                    public void onAdClicked() {
                        AdLog.logInfoTagged(logTag, "onAdClicked");
                        if (listener != null) {
                            listener.onAdClick(channelConfig);
                        }
                    }

                    @Override
                    public void onAdShowError(int code, String msg) {
                        // Show errors are reported like load errors, with 107 and true, and the
                        // listener gets no call.
                        reporter.reportError(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                                , channelConfig.getThirdAdsId(), 107, ErrorFormatter.formatError(channelConfig.getChannelName()
                                        , channelConfig.getChannelNumber(), code, msg), true);
                        AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onAdShowError: on ad error, %d, %s", code, msg)));
                    }

                    @Override
                    public void onAdShowStart() {
                        AdLog.logInfoTagged(logTag, "onAdShowStart");
                        if (listener != null) {
                            listener.onAdShow(channelConfig);
                        }
                    }

                    @Override
                    public void onSkippedAd() {
                        AdLog.logInfoTagged(logTag, "onSkippedAd");
                        if (listener != null) {
                            listener.onAdClose(channelConfig);
                        }
                    }

                    @Override
                    public void onAdShowEnd() {
                        AdLog.logInfoTagged(logTag, "onAdShowEnd");
                    }
                };
                // The view is built before the reporter check, so when checkAndFinish returns
                // false it exists but is never added to container.
                View spView = ksSplashScreenAd.getView(activity, adInteractionListener);
                if (reporter.checkAndFinish(channelConfig.getChannelNumber(), slotId, channelConfig.getThirdAppId()
                        , channelConfig.getThirdAdsId())) {
                    container.addView(spView);
                }
            }
        }
    };
}
