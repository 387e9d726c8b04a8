/*
 * Adapts one ad channel, whose SDK is reached only through reflection, to the library's
 * ChannelAdapter contract. init finds a static method on a class named from the channel's package
 * and SDK name and calls it with the app id and secret key. It records the outcome in the static
 * initialized flag. splashAd, interstitialAd and rewardAd each test that flag: when it is clear
 * they report code 102 to the strategy and log it; otherwise they build the matching library
 * adapter, give it the strategy and start loading. init must succeed before any ad request, and
 * because the flag is static, every F205 instance shares it.
 */
package com.fn.sdk.sdk.model.f205;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdEventListener;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.BaseStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ChannelConstants;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.InterstitialAdWrapper;
import com.fn.sdk.library.InterstitialEventListener;
import com.fn.sdk.library.RewardVideoAdapter;
import com.fn.sdk.library.SplashAdAdapter;
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.VideoEventListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F205 extends ChannelAdapter<F205> {

    // Set once the channel SDK has been initialised successfully
    public static volatile boolean initialized = false;

    /**
     * The four identity getters read ChannelConstants. init uses the package and SDK names to form
     * the reflective class name, and the ad methods pass all of them to each adapter and use them
     * as log tags.
     */
    @Override
    public String getPackageName() {
        return ChannelConstants.getPackageName();
    }

    @Override
    public String getSdkName() {
        return ChannelConstants.getSdkName();
    }

    @Override
    public String getVersion() {
        return ChannelConstants.getVersion();
    }

    @Override
    public String getChannel() {
        return ChannelConstants.getChannel();
    }

    @Override
    public F205 init(BaseStrategy strategy, Activity context, String positionId, AdBean adBean) {
        // The guard tests the app id, which is passed to the SDK with the secret key. A null bean
        // skips straight to the log and never reaches the strategy.
        if (adBean != null && !TextUtils.isEmpty(adBean.getThirdAppId())) {

            // Failures are split into three catch groups, all reported with code 106 and a final
            // flag of false, and each is also logged under the SDK name: a missing class, a
            // missing method with the (Context, String, String) signature, and any failure raised
            // while accessing or running the method.
            try {
                // The channel SDK is initialised reflectively so that it stays optional
                Method method = getStaticMethod(String.format("%s.%s", getPackageName(), ChannelConstants.getSdkName()),
                        ChannelConstants.getInitMethodName(),
                        Context.class,
                        String.class,
                        String.class);
                // The method is static, so the receiver is null. The class name joins the package
                // and SDK name with a dot; for example, package p.q and SDK name Sdk give p.q.Sdk.
                // The arguments follow the looked-up signature: context, then app id, then secret
                // key.
                method.invoke(null, context, adBean.getThirdAppId(), adBean.getSecretKey());
                // Set only once invoke returns normally; an exception thrown inside the SDK's init
                // arrives as InvocationTargetException and leaves the flag to be cleared below.
                initialized = true;
                // Returning here is the only way to skip the reset at the end of the method.
                return this;
            } catch (ClassNotFoundException e) {
                // The channel library is absent from the app; the exception text is appended so
                // the report carries the class name that could not be loaded.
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
                // The class loaded but exposes no static method of that name taking Context,
                // String, String.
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
            } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
                // Covers access and call failures. An InvocationTargetException wraps whatever the
                // SDK init threw, and a null message is concatenated as the text null.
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
                                "unknown error " + e.getMessage()),
                        false);
                AdLog.logErrorTagged(getSdkName(),
                        new SdkError(106, "unknown error " + e.getMessage()));
            }

        } else {
            // This branch only logs, passing true to logErrorWhen; nothing is sent to the strategy
            // for either a null bean or a blank app id.
            AdLog.logErrorWhen(new SdkError(106, getChannel() + " appId empty error"), true);
        }

        // Reached by every path that did not return early: a blank app id, a null bean, or any
        // caught failure. Each of these clears the shared flag, so a failed re-init also disables
        // ads that an earlier init had enabled.
        initialized = false;
        // The same object is returned whether init worked or not, so callers learn the outcome
        // from initialized, not from the return value.
        return this;
    }

    /**
     * Requests a splash ad inside parent. A non-null listener must implement
     * InterstitialEventListener or the cast throws ClassCastException, while null reaches the
     * adapter as a null listener. adBean is read on both branches, so it must be non-null.
     */
    public void splashAd(BaseStrategy strategy,
                         Activity context,
                         ViewGroup parent,
                         String positionId,
                         AdBean adBean,
                         StrategyCallback listener) {
        InterstitialEventListener interstitialEventListener = null;
        if (listener != null) {
            interstitialEventListener = (InterstitialEventListener) listener;
        }
        // The flag is static, so a successful init on any F205 instance enables this call, and a
        // later failed init disables it again.
        if (!initialized) {
            // Code 102 marks a request made before a successful init, kept apart from the 106
            // codes used by init; here the final flag is true, where init's catches pass false.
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
            // Of the three ad kinds, only the splash adapter receives parent. setStrategy runs
            // before createAd().load(), so the strategy is already set when loading begins.
            SplashAdAdapter adapter = new SplashAdAdapter(context, getSdkName(), getChannel(), getPackageName(), parent, positionId, adBean, interstitialEventListener);
            adapter.setStrategy(strategy);
            adapter.createAd().load();
        }
    }

    /**
     * Same gate as splashAd. A non-null listener must be an AdEventListener; parent is accepted
     * but not passed to the wrapper.
     */
    public void interstitialAd(BaseStrategy strategy,
                               Activity context,
                               ViewGroup parent,
                               String positionId,
                               AdBean adBean,
                               StrategyCallback listener) {
        AdEventListener adEventListener = null;
        if (listener != null) {
            adEventListener = (AdEventListener) listener;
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
            // Built without parent; createAd returns the object whose loadAd starts the request.
            InterstitialAdWrapper wrapper = new InterstitialAdWrapper(context, getSdkName(), getChannel(), getPackageName(), positionId, adBean, adEventListener);
            wrapper.setStrategy(strategy);
            wrapper.createAd().loadAd();
        }
    }

    /**
     * Same gate as the other ad methods. A non-null listener must be a VideoEventListener, and
     * parent goes unused.
     */
    public void rewardAd(BaseStrategy strategy,
                         Activity context,
                         ViewGroup parent,
                         String positionId,
                         AdBean adBean,
                         StrategyCallback listener) {
        VideoEventListener videoEventListener = null;
        if (listener != null) {
            videoEventListener = (VideoEventListener) listener;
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
            // The strategy is attached before createAd().load() so it is in place once loading
            // starts.
            RewardVideoAdapter adapter = new RewardVideoAdapter(context, getSdkName(), getChannel(), getPackageName(), positionId, adBean, videoEventListener);
            adapter.setStrategy(strategy);
            adapter.createAd().load();
        }
    }
}
