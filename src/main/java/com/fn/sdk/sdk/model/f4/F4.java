/*
 * Connects the GDT ad SDK to the ChannelAdapter contract for splash, interstitial, banner,
 * native-express flow and reward video ads. init calls a static accessor, found by reflection on
 * the manager class named in GdtConstants, and casts its result to GDTADManager. It then calls
 * initWith with the context and app id, and sets initialized when that completes. Each ad method
 * tests the flag: when it is clear it reports code 102 to the strategy and logs it, and otherwise
 * it casts the callback to its listener type, builds the matching library loader, sets the
 * strategy on it and starts loading. The flag is an instance field, so each F4 object must be
 * initialised itself before it serves ads.
 */
package com.fn.sdk.sdk.model.f4;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdEventCallback;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.BaseStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.FlowAdCallback;
import com.fn.sdk.library.GdtBannerAd;
import com.fn.sdk.library.GdtConstants;
import com.fn.sdk.library.GdtNativeExpressAd;
import com.fn.sdk.library.RewardVideoLoader;
import com.fn.sdk.library.SplashAdLoader;
import com.fn.sdk.library.InterstitialAdChannel;
import com.fn.sdk.library.InterstitialEventListener;
import com.fn.sdk.library.AdEventListener;
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.VideoEventListener;
import com.qq.e.comm.managers.GDTADManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The initialized flag is per instance: an init on one F4 object does not enable ad requests on
 * another.
 */
public class F4 extends ChannelAdapter<F4> {

    // Set once the GDT SDK has been initialised successfully
    public volatile boolean initialized = false;

    /**
     * The getters read GdtConstants. init takes its manager class and accessor name from the same
     * source, and every loader receives the SDK name, channel and package.
     */
    @Override
    public String getPackageName() {
        return GdtConstants.getPackageName();
    }

    @Override
    public String getSdkName() {
        return GdtConstants.getSdkName();
    }

    @Override
    public String getChannel() {
        return GdtConstants.getChannel();
    }

    @Override
    public String getVersion() {
        return GdtConstants.getSdkVersion();
    }

    /**
     * adBean must be non-null, since its app id is read before any other check.
     */
    @Override
    public F4 init(BaseStrategy strategy, Activity context, String positionId, AdBean adBean) {

        // A blank app id is both logged and reported with code 106, and this report passes true as
        // its final flag. Execution then falls through to the reset at the end of the method.
        if (TextUtils.isEmpty(adBean.getThirdAppId())) {
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, getSdkName() + " appId empty error"));
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            106,
                            "appId empty error"),
                    true);
        } else {
            // Catches report code 106 with final flag false and log under the SDK name, each
            // separately: class not found, accessor not found, and access or call failures.
            try {
                // Obtain the GDT manager instance reflectively and initialise it with the app id
                Method method =
                        getStaticMethod(GdtConstants.getManagerClassName(),
                                GdtConstants.getManagerMethodName());
                // The accessor is static and takes no arguments, so it is invoked with a null
                // receiver and no arguments, and its result is cast to the manager type.
                GDTADManager manager = (GDTADManager) method.invoke(null);
                // Only the context and app id reach the SDK; no secret key is read here. initWith
                // is a direct call, so a runtime exception it throws is not one of the reflective
                // types caught below and goes to the caller.
                manager.initWith(context, adBean.getThirdAppId());

                // Set only after both the reflective accessor and initWith return normally.
                initialized = true;
                // This return is the only path that keeps the flag set; every other path ends at
                // the reset.
                return this;
            } catch (ClassNotFoundException e) {
                // The manager class named in GdtConstants is not on the classpath, and the
                // exception message is appended to the report.
                strategy.reportError(
                        adBean.getChannelNumber(),
                        positionId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(
                                adBean.getChannelName(),
                                adBean.getChannelNumber(),
                                106,
                                "No channel package at present " + e.getMessage()),
                        false);
                AdLog.logErrorTagged(getSdkName(),
                        new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                // The class exists but has no static no-argument method with the configured
                // accessor name.
                strategy.reportError(
                        adBean.getChannelNumber(),
                        positionId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(
                                adBean.getChannelName(),
                                adBean.getChannelNumber(),
                                106,
                                "Channel interface error " + e.getMessage()),
                        false);
                AdLog.logErrorTagged(getSdkName(),
                        new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                // Covers access failures and exceptions thrown inside the accessor, which arrive
                // wrapped in InvocationTargetException; the message prefix is kept exactly as
                // written.
                strategy.reportError(
                        adBean.getChannelNumber(),
                        positionId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(
                                adBean.getChannelName(),
                                adBean.getChannelNumber(),
                                106,
                                "uno error " + e.getMessage()),
                        false);
                AdLog.logErrorTagged(getSdkName(),
                        new SdkError(106, "uno error " + e.getMessage()));
            }
        }
        // Reached by the blank-app-id branch and by every caught failure. It clears this
        // instance's flag even if an earlier init on the same object had set it.
        initialized = false;
        // The object is returned in every case, so callers check initialized to learn whether init
        // worked.
        return this;
    }

    /**
     * Requests a splash ad placed in parent. A non-null listener must be an
     * InterstitialEventListener or the cast throws ClassCastException, while null is forwarded as
     * a null listener. adBean is read on both branches.
     */
    public void splashAd(BaseStrategy strategy,
                         Activity context,
                         final ViewGroup parent, String positionId,
                         AdBean adBean,
                         StrategyCallback listener) {
        InterstitialEventListener interstitialEventListener = null;
        if (listener != null) {
            interstitialEventListener = (InterstitialEventListener) listener;
        }

        // Code 102 with final flag true marks a request on an instance that has no successful
        // init, kept separate from init's 106.
        if (!initialized) {
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            102,
                            "sdk init error"),
                    true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // The splash loader and the banner ad are the only ones here given parent as their
            // container.
            SplashAdLoader gdtSplashAd = new SplashAdLoader(context,
                    getSdkName(),
                    getChannel(),
                    getPackageName(),
                    parent,
                    positionId,
                    adBean,
                    interstitialEventListener);
            // The strategy is set before create().load(), so it is already attached when loading
            // starts.
            gdtSplashAd.setStrategy(strategy);
            gdtSplashAd.create().load();
        }


    }

    /**
     * Same gate as splashAd. A non-null listener must implement AdEventListener, and parent is not
     * passed on.
     */
    public void interstitialAd(BaseStrategy strategy,
                               Activity context,
                               ViewGroup parent, String positionId,
                               AdBean adBean, StrategyCallback listener) {
        AdEventListener adEventCallback = null;
        if (listener != null) {
            adEventCallback = (AdEventListener) listener;
        }
        if (!initialized) {
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            102,
                            "sdk init error"),
                    true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // Built without parent; createAd returns the object whose loadAd issues the request.
            InterstitialAdChannel wrapper = new InterstitialAdChannel(context, getSdkName(), getChannel(), getPackageName(),
                    positionId, adBean, adEventCallback);
            wrapper.setStrategy(strategy);
            wrapper.createAd().loadAd();
        }
    }

    /**
     * Same gate. Here a non-null listener must be an AdEventCallback, a different type from the
     * AdEventListener the interstitial path expects.
     */
    public void bannerAd(BaseStrategy strategy,
                         final Activity context,
                         ViewGroup parent, String positionId,
                         AdBean adBean,
                         StrategyCallback listener) {
        AdEventCallback adEventCallback = null;
        if (listener != null) {
            adEventCallback = (AdEventCallback) listener;
        }

        if (!initialized) {
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            102,
                            "sdk init error"),
                    true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // parent is passed to the banner ad, and createBannerView must run before loadAd.
            GdtBannerAd gdtBannerViewAd = new GdtBannerAd(context,
                    getSdkName(),
                    getChannel(),
                    getPackageName(),
                    parent,
                    positionId,
                    adBean,
                    adEventCallback);
            // Attaching the strategy before createBannerView().loadAd() puts it in place for the
            // load.
            gdtBannerViewAd.setStrategy(strategy);
            gdtBannerViewAd.createBannerView().loadAd();
        }


    }

    /**
     * Same gate. A non-null listener must be a FlowAdCallback, and parent is not used.
     */
    public void fLowAd(BaseStrategy strategy,
                       final Activity context,
                       ViewGroup parent, String positionId,
                       AdBean adBean,
                       StrategyCallback listener) {
        FlowAdCallback flowAdCallback = null;
        if (listener != null) {
            flowAdCallback = (FlowAdCallback) listener;
        }
        if (!initialized) {
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            102,
                            "sdk init error"),
                    true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // The ad count comes from the strategy's config through getParamCount and is read only
            // on this branch, so strategy.getConfig() must be non-null when the SDK is ready.
            GdtNativeExpressAd nativeExpressAd = new GdtNativeExpressAd(context,
                    getSdkName(),
                    getChannel(),
                    getPackageName(),
                    positionId,
                    adBean,
                    strategy.getConfig().getParamCount(),
                    flowAdCallback);
            // The strategy is set before createNativeAd().loadAd() starts the request.
            nativeExpressAd.setStrategy(strategy);
            nativeExpressAd.createNativeAd().loadAd();
        }
    }


    /**
     * Same gate. A non-null listener must be a VideoEventListener, and parent goes unused.
     */
    public void rewardAd(BaseStrategy strategy,
                         Activity context,
                         ViewGroup parent,
                         String positionId,
                         AdBean adBean, StrategyCallback listener) {
        VideoEventListener videoEventCallback = null;
        if (listener != null) {
            videoEventCallback = (VideoEventListener) listener;
        }
        if (!initialized) {
            strategy.reportError(
                    adBean.getChannelNumber(),
                    positionId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(),
                            adBean.getChannelNumber(),
                            102,
                            "sdk init error"),
                    true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // Built without parent. create() builds the video ad, and load() then starts it with
            // the strategy already set.
            RewardVideoLoader gdtRewardVideoAd = new RewardVideoLoader(context, getSdkName(), getChannel(),
                    getPackageName(), positionId, adBean, videoEventCallback);
            gdtRewardVideoAd.setStrategy(strategy);
            gdtRewardVideoAd.create().load();
        }
    }
}
