/*
 * Connects a third ad SDK to ChannelAdapter for interstitial, reward-video and splash ads, and
 * initializes it entirely through reflection. init forms the config builder class name from
 * getPackageName and TtAdSdkInfo, constructs it, chains appId, debug and build so that each call's
 * return value becomes the receiver of the next, and then calls the SDK's static init with the
 * built config. The debug value comes from FnConfig.config().sdkDebug() instead of a fixed false.
 * The static initialized flag decides whether each ad method reports code 102 or creates a fresh
 * loader, attaches the strategy and loads.
 */
package com.fn.sdk.sdk.model.f7;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.BaseStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.ExpressInteractionAdLoader;
import com.fn.sdk.library.InterstitialEventListener;
import com.fn.sdk.library.PangleRewardVideoAdLoader;
import com.fn.sdk.library.AdEventListener;
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.TtAdSdkInfo;
import com.fn.sdk.library.PangleSplashAdapter;
import com.fn.sdk.library.VideoEventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 通过反射初始化的渠道(包含：插屏 / 激励视频 / 开屏广告)
 */
public class F7 extends ChannelAdapter<F7> {

    /**
     * Shared by every F7 instance and written by each init call. interstitialAd, rewardAd and
     * splashAd read it without ever calling init themselves.
     */
    public static volatile boolean initialized;

    @Override
    public String getVersion() {
        return TtAdSdkInfo.getSdkVersion();
    }

    @Override
    public String getChannel() {
        return TtAdSdkInfo.getChannel();
    }

    @Override
    public String getSdkName() {
        return TtAdSdkInfo.getSdkName();
    }

    @Override
    public String getPackageName() {
        return TtAdSdkInfo.getSdkPackageName();
    }

    /**
     * The three catch blocks match F6's, including InstantiationException, because the builder is
     * created through its constructor here too.
     */
    @Override
    public F7 init(BaseStrategy strategy, Activity activity, String adKey, AdBean adBean) {
        // The guard looks at the app id, which init below uses.
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            AdLog.logErrorWhen(new SdkError(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }
        try {
            // The class name is package plus builder name, e.g. "p" and "B" give "p.B"; the appId,
            // debug and build lookups all reuse it.
            String configBuilderClassName = String.format("%s.%s", getPackageName(), TtAdSdkInfo.getConfigBuilderClassName());
            Object configBuilder = getInstanceConstructor(configBuilderClassName).newInstance();
            // Although the helper is getStaticMethod, appId and debug are invoked with a real
            // receiver below: first the builder, then whatever the previous call returned.
            Method appIdMethod = getStaticMethod(configBuilderClassName, "appId", String.class);
            Method debugMethod = getStaticMethod(configBuilderClassName, "debug", boolean.class);
            // 依次设置 appId、debug，再 build 出配置
            Object config = getStaticMethod(configBuilderClassName, "build")
                    .invoke(debugMethod.invoke(appIdMethod.invoke(configBuilder, adBean.getThirdAppId()), FnConfig.config().sdkDebug()));

            // The parameter type is taken from the runtime class of the built config, so the
            // lookup depends on that class and not on a fixed type name. The init class gets the
            // same package prefix as the builder.
            Method initMethod = getStaticMethod(String.format("%s.%s", getPackageName(), TtAdSdkInfo.getSdkClassName()), "init", Context.class, config.getClass());
            // A null receiver works here because init is static on the SDK class.
            initMethod.invoke(null, activity, config);
            initialized = true;
        } catch (ClassNotFoundException classNotFoundException) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 106,
                            "No channel package at present " + classNotFoundException.getMessage()), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, "No channel package at present " + classNotFoundException.getMessage()));
            initialized = false;
        } catch (NoSuchMethodException noSuchMethodException) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 106,
                            "Channel interface error " + noSuchMethodException.getMessage()), false);
            AdLog.logErrorTagged(getSdkName(), new SdkError(106, "Channel interface error " + noSuchMethodException.getMessage()));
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

    public void interstitialAd(BaseStrategy strategy, final Activity activity, final ViewGroup container, final String adKey,
                               final AdBean adBean, final StrategyCallback callback) {
        AdEventListener interstitialEventListener = null;
        // A callback not implementing AdEventListener throws ClassCastException here.
        if (callback != null)
            interstitialEventListener = (AdEventListener) callback;

        // Each of this channel's not-initialized reports passes true as the final argument and
        // puts the channel name in the logged message.
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        // A new loader is created for every request, so a listener or strategy from an earlier
        // call is never reused.
        ExpressInteractionAdLoader expressInteractionAdLoader = new ExpressInteractionAdLoader(
                activity, getSdkName(), getChannel(), getPackageName(), adKey, adBean, interstitialEventListener);
        expressInteractionAdLoader.setStrategy(strategy);
        // initAdNative must come before load; the two calls are chained on the value initAdNative
        // returns.
        expressInteractionAdLoader.initAdNative().load();
    }

    /**
     * Follows the same cast, guard and load order as interstitialAd, but takes a
     * VideoEventListener.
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
                            "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        PangleRewardVideoAdLoader rewardVideoAdLoader = new PangleRewardVideoAdLoader(activity, getSdkName(),
                getChannel(), getPackageName(), adKey, adBean, videoEventListener);
        rewardVideoAdLoader.setStrategy(strategy);
        // As with the interstitial loader, initAdNative prepares the loader and load starts the
        // request.
        rewardVideoAdLoader.initAdNative().load();
    }

    /**
     * As in F6, the splash listener is typed as InterstitialEventListener, and the container is
     * passed to the loader, which is not the case for the other ad types.
     */
    public void splashAd(final BaseStrategy strategy, final Activity activity, final ViewGroup container, final String adKey,
                         final AdBean adBean, final StrategyCallback callback) {
        InterstitialEventListener splashEventListener = null;
        if (callback != null)
            splashEventListener = (InterstitialEventListener) callback;

        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        PangleSplashAdapter ttSplashAdLoader = new PangleSplashAdapter(activity, getSdkName(),
                getChannel(), getPackageName(), container, adKey, adBean, splashEventListener);
        ttSplashAdLoader.setStrategy(strategy);
        // init prepares the splash adapter before load is called on its return value.
        ttSplashAdLoader.init().load();
    }
}
