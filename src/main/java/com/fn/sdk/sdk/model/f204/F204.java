/*
 * Plugs one ad channel into the ChannelAdapter base. init reaches the channel SDK's static init
 * method through reflection and writes the outcome into the static isInit flag. The interstitial,
 * reward and splash entry points read the flag first. When it is false they report code 102
 * through the BaseStrategy and log it; when it is true they create a wrapper, hand it the strategy
 * and start a load. init has to succeed before any ad request, and because isInit is static all
 * F204 instances share the most recent init outcome.
 */
package com.fn.sdk.sdk.model.f204;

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

public class F204 extends ChannelAdapter<F204> {
    /**
     * Shared by every F204 instance and kept visible across threads through volatile; each init
     * call overwrites it. Because it starts false, ad requests fail with code 102 until an init
     * succeeds.
     */
    public static volatile boolean isInit = false;

    /**
     * All four getters forward to ChannelConstants static methods with no per-instance input. That
     * is the only source of the names used for reflection, wrappers and logs.
     */
    @Override
    public String getChannel() {
        return ChannelConstants.getChannel();
    }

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

    /**
     * The result is this on every path, for chaining. Callers learn the outcome only from isInit
     * and from the reports and logs.
     */
    @Override
    public F204 init(final BaseStrategy baseStrategy, Activity mActivity, final String logId, AdBean ad) {

        // A null ad or an empty third-party app id skips initialisation and falls through to the
        // else branch below.
        if (ad != null && !TextUtils.isEmpty(ad.getThirdAppId())) {
            try {
                // Initialize the channel SDK through its static init method, looked up by reflection
                getStaticMethod(String.format("%s.%s", getPackageName(), ChannelConstants.getSdkName()), ChannelConstants.getInitMethodName(), Context.class, String.class, String.class).invoke(null, mActivity, ad.getThirdAppId(), ad.getSecretKey());
                // Only reached when the reflective call completed without an exception.
                isInit = true;
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException
                    | InstantiationError e) {
                // The catch lists four checked exceptions and InstantiationError. An unchecked
                // exception from invoke, such as IllegalArgumentException, is not handled here and
                // does not change isInit.
                int err_code;
                String err_msg;
                // Code 106 and a last argument of false are used in every branch; only the message
                // prefix differs. The else branch catches IllegalAccessException,
                // InvocationTargetException and InstantiationError.
                if (e instanceof ClassNotFoundException) {
                    err_code = 106;
                    err_msg = "No channel package at present " + e.getMessage();
                    baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), err_code
                            , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), err_code, err_msg), false);
                    AdLog.logErrorTagged(getSdkName(), new SdkError(err_code, err_msg));
                } else if (e instanceof NoSuchMethodException) {
                    err_code = 106;
                    err_msg = "Channel interface error " + e.getMessage();
                    baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), err_code
                            , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), err_code, err_msg), false);
                    AdLog.logErrorTagged(getSdkName(), new SdkError(err_code, err_msg));
                } else {
                    err_code = 106;
                    err_msg = "unknown error " + e.getMessage();
                    baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), err_code
                            , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), err_code, err_msg), false);
                    AdLog.logErrorTagged(getSdkName(), new SdkError(err_code, err_msg));
                }
                // Set to false after any caught failure, undoing a success from an earlier init
                // call.
                isInit = false;
            }
        } else {
            // This path only logs: nothing goes to baseStrategy, so no report is made for a null
            // ad or an empty app id.
            SdkError error = new SdkError(106, getChannel() + " appId empty error");
            AdLog.logErrorWhen(error, true);
            isInit = false;
        }

        return this;
    }

    public void interstitialAd(BaseStrategy baseStrategy, Activity mActivity, ViewGroup adContainer, String logId, AdBean ad, StrategyCallback callback) {
        // A non-null callback that is not an AdEventListener throws ClassCastException here. A
        // null callback leaves the wrapper with a null listener.
        AdEventListener adEventListener = null;
        if (callback != null) {
            adEventListener = (AdEventListener) callback;
        }

        // If init has not succeeded, code 102 is reported with the last argument true and logged,
        // and no wrapper is created.
        if (!isInit) {
            baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), 102
                    , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), 102, "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(mActivity, getSdkName(), getChannel(), getPackageName(), logId, ad, adEventListener);
            // The strategy is set before createAd and loadAd, so it is already attached when
            // loading starts.
            interstitialAdWrapper.setStrategy(baseStrategy);
            interstitialAdWrapper.createAd().loadAd();
        }
    }

    public void rewardAd(BaseStrategy baseStrategy, Activity mActivity, ViewGroup adContainer, String logId, AdBean ad, StrategyCallback callback) {
        // The reward path requires a VideoEventListener, so a non-null callback of another type
        // fails here.
        VideoEventListener eventListener = null;
        if (callback != null) {
            eventListener = (VideoEventListener) callback;
        }

        if (!isInit) {
            baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), 102
                    , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), 102, "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            RewardVideoAdapter rewardVideoAd = new RewardVideoAdapter(mActivity, getSdkName(), getChannel(), getPackageName(), logId, ad, eventListener);
            // Follows the interstitial order: setStrategy, then createAd, then load on the
            // returned object.
            rewardVideoAd.setStrategy(baseStrategy);
            rewardVideoAd.createAd().load();
        }
    }

    public void splashAd(BaseStrategy baseStrategy, Activity mActivity, ViewGroup adContainer, String logId, AdBean ad, StrategyCallback callback) {
        // A splash callback must be an InterstitialEventListener for this cast to succeed.
        InterstitialEventListener eventListener = null;
        if (callback != null) {
            eventListener = (InterstitialEventListener) callback;
        }

        if (!isInit) {
            baseStrategy.reportError(ad.getChannelNumber(), logId, ad.getThirdAppId(), ad.getThirdAdsId(), 102
                    , ErrorFormatter.formatError(ad.getChannelName(), ad.getChannelNumber(), 102, "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
        } else {
            // Only the splash wrapper is given adContainer; the other two ad methods do not pass
            // it on.
            SplashAdAdapter adapter = new SplashAdAdapter(mActivity, getSdkName(), getChannel(), getPackageName(), adContainer, logId, ad, eventListener);
            adapter.setStrategy(baseStrategy);
            adapter.createAd().load();
        }
    }

}
