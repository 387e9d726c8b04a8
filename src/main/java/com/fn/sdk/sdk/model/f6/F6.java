/*
 * Connects a second ad SDK to ChannelAdapter for interstitial, reward-video and splash ads. init
 * creates the SDK's config builder by reflection from a class name in KsSdkConstants, sets the app
 * id, turns notifications and debug off, and passes the built config to the static init method of
 * the entry class; the result goes into the static initialized flag. The three ad methods share
 * one pattern: cast the callback to the listener type their loader takes, refuse with code 102
 * when the flag is false, and otherwise create a fresh loader, attach the strategy and start
 * loading. SdkConfig is imported directly, so only the class lookup, construction and init call
 * are reflective.
 */
package com.fn.sdk.sdk.model.f6;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.BaseStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.InterstitialEventListener;
import com.fn.sdk.library.KsInterstitialAdapter;
import com.fn.sdk.library.KsSdkConstants;
import com.fn.sdk.library.KsSplashAdLoader;
import com.fn.sdk.library.RewardVideoAdLoader;
import com.fn.sdk.library.AdEventListener;
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.VideoEventListener;
import com.kwad.sdk.api.SdkConfig;

import java.lang.reflect.InvocationTargetException;

/**
 * 快手(包含：插屏 / 激励视频 / 开屏广告)
 */
public class F6 extends ChannelAdapter<F6> {

    /**
     * This flag belongs to F6 alone, so this channel's init state is independent of the other
     * channels' flags. Volatile makes a write from init visible to ad requests on other threads.
     */
    public static volatile boolean initialized;

    @Override
    public String getVersion() {
        return KsSdkConstants.getSdkVersion();
    }

    @Override
    public String getChannel() {
        return KsSdkConstants.getChannel();
    }

    @Override
    public String getSdkName() {
        return KsSdkConstants.getSdkName();
    }

    @Override
    public F6 init(BaseStrategy strategy, Activity activity, String adKey, AdBean adBean) {
        // The app id is checked, since the builder below is given getThirdAppId.
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            AdLog.logErrorWhen(new SdkError(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        try {
            // Uses the no-arg constructor of the class named by KsSdkConstants. The cast assumes
            // that class is SdkConfig.Builder; a ClassCastException is not one of the caught
            // exceptions and would propagate out of init.
            SdkConfig.Builder builder = (SdkConfig.Builder) getInstanceConstructor(KsSdkConstants.getSdkConfigBuilderClass()).newInstance();
            builder.appId(adBean.getThirdAppId());
            builder.showNotification(false);
            builder.debug(false);
            // The entry class name is used as given, without the getPackageName prefix. A null
            // receiver works because init is static, and builder.build() runs before the call is
            // made.
            getStaticMethod(KsSdkConstants.getEntryClassName(), "init", Context.class, SdkConfig.class)
                    .invoke(null, activity, builder.build());
            // Set only when construction, building and the SDK init call all finish without an
            // exception.
            initialized = true;
        } catch (ClassNotFoundException e) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 106,
                            "No channel package at present " + e.getMessage()), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, "No channel package at present " + e.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException e) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 106,
                            "Channel interface error " + e.getMessage()), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, "Channel interface error " + e.getMessage()));
            initialized = false;
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 106,
                            "unknown error " + e.getMessage()), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, "unknown error " + e.getMessage()));
            initialized = false;
        }
        return this;
    }

    /**
     * Of the three ad methods, this is the only one that expects an AdEventListener. As in the
     * others, a callback of the wrong type throws ClassCastException at the cast.
     */
    public void interstitialAd(BaseStrategy strategy, Activity activity, ViewGroup container, String adKey,
                               AdBean adBean, StrategyCallback callback) {
        AdEventListener interstitialEventListener = null;
        if (callback != null)
            interstitialEventListener = (AdEventListener) callback;
        // This channel's not-initialized reports all pass false as the final argument, whereas the
        // F5 and F7 ad methods pass true.
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), false);
            // Unlike rewardAd, this log message does not include the channel in brackets.
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, "sdk init error"));
            return;
        }

        KsInterstitialAdapter ksInterstitialAdapter = new KsInterstitialAdapter(activity, getSdkName(),
                getChannel(), getPackageName(), adKey, adBean, interstitialEventListener);
        ksInterstitialAdapter.setStrategy(strategy);
        // buildLoadManager must run before loadAd, and the two calls are chained on the value it
        // returns.
        ksInterstitialAdapter.buildLoadManager().loadAd();
    }

    /**
     * Follows the same guard-then-load order as interstitialAd, but uses a VideoEventListener and
     * a RewardVideoAdLoader.
     */
    public void rewardAd(BaseStrategy strategy, Activity activity, ViewGroup container, String adKey, AdBean adBean, StrategyCallback callback) {
        VideoEventListener videoEventListener = null;
        if (callback != null)
            videoEventListener = (VideoEventListener) callback;
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), adKey, adBean, videoEventListener);
        rewardVideoAdLoader.setStrategy(strategy);
        // initSdk prepares the loader and loadAd starts the request; the chained call depends on
        // that order.
        rewardVideoAdLoader.initSdk().loadAd();
    }

    /**
     * The splash listener is typed as InterstitialEventListener. This method and F7's splashAd are
     * the only places the container is used, since it is passed to the loader.
     */
    public void splashAd(BaseStrategy strategy, Activity activity, ViewGroup container, String adKey, AdBean adBean, StrategyCallback callback) {
        InterstitialEventListener splashEventListener = null;
        if (callback != null)
            splashEventListener = (InterstitialEventListener) callback;
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, "sdk init error"));
            return;
        }

        KsSplashAdLoader ksSplashAdLoader = new KsSplashAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), container, adKey, adBean, splashEventListener);
        ksSplashAdLoader.setStrategy(strategy);
        // The splash loader starts through initLoadManager followed by loadSplash, rather than a
        // load method.
        ksSplashAdLoader.initLoadManager().loadSplash();
    }

    @Override
    public String getPackageName() {
        return KsSdkConstants.getPackageName();
    }
}
