/*
 * Connects a reward-video-only ad SDK to the ChannelAdapter family and reaches that SDK only
 * through reflection. init must run before rewardAd: it builds the SDK's config class name from
 * getPackageName and YdSdkConstants, gets its singleton through getInstance, calls init on that
 * singleton, and records the result in the static initialized flag. rewardAd reads that flag. If
 * it is false, rewardAd reports code 102 and stops; otherwise it passes the request to a new
 * YdRewardVideoAdapter, which builds and loads the ad. Any reflective failure during init is
 * reported as code 106 both to the strategy and to AdLog.
 */
package com.fn.sdk.sdk.model.f5;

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
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.VideoEventListener;
import com.fn.sdk.library.YdRewardVideoAdapter;
import com.fn.sdk.library.YdSdkConstants;

import java.lang.reflect.InvocationTargetException;

/**
 * 只包含激励视频广告的渠道
 */
public class F5 extends ChannelAdapter<F5> {

    /**
     * Static, so every F5 instance in the process shares one flag; volatile, so a value written by
     * init on one thread is seen by rewardAd on another. Each init call overwrites it, so a failed
     * init after a successful one blocks later rewardAd calls.
     */
    public static volatile boolean initialized;

    @Override
    public String getVersion() {
        return YdSdkConstants.getSdkVersion();
    }

    @Override
    public String getChannel() {
        return YdSdkConstants.getChannel();
    }

    @Override
    public String getSdkName() {
        return YdSdkConstants.getSdkName();
    }

    @Override
    public F5 init(BaseStrategy strategy, Activity activity, String adKey, AdBean adBean) {
        // The check is on the app id, which the SDK is started with below.
        if (adBean == null || TextUtils.isEmpty(adBean.getThirdAppId())) {
            AdLog.logErrorWhen(new SdkError(106, getChannel() + " appId empty error"), true);
            initialized = false;
            return this;
        }

        try {
            // getInstance is invoked with a null receiver, which works because it is a static
            // method. The class name is formatted as package plus class, e.g. "a.b" and "C" give
            // "a.b.C".
            Object sdkInstance = getStaticMethod(String.format("%s.%s", getPackageName(), YdSdkConstants.getConfigClassName()),
                    "getInstance").invoke(null);

            // The same class is looked up again, but this time init is invoked on the singleton
            // from the previous step, passing the activity as Context, the app id, and false as
            // the boolean argument.
            getStaticMethod(String.format("%s.%s", getPackageName(), YdSdkConstants.getConfigClassName()),
                    "init", Context.class, String.class, boolean.class).invoke(
                    sdkInstance, activity, adBean.getThirdAppId(), Boolean.FALSE);
            // Reached only when both reflective calls return without throwing, so true means the
            // SDK's init ran to completion.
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
        } catch (IllegalAccessException | InvocationTargetException e) {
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
     * Requires that init was called earlier, because this method never calls init itself. A null
     * callback gives a null listener to the adapter; a non-null callback that is not a
     * VideoEventListener throws ClassCastException before the init check runs.
     */
    public void rewardAd(BaseStrategy strategy, Activity activity, ViewGroup container, String adKey, AdBean adBean, StrategyCallback callback) {
        VideoEventListener videoEventListener = null;
        if (callback != null)
            videoEventListener = (VideoEventListener) callback;
        // Unlike the init failures, this report passes true as its final argument.
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), adKey, adBean.getThirdAppId(),
                    adBean.getThirdAdsId(), 102,
                    ErrorFormatter.formatError(
                            adBean.getChannelName(), adBean.getChannelNumber(), 102,
                            "sdk init error"), true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }

        // A new adapter is built for every request, and the strategy is attached before loading so
        // the adapter can report through it.
        YdRewardVideoAdapter rewardVideoAdapter = new YdRewardVideoAdapter(activity, getSdkName(),
                getChannel(), getPackageName(), adKey, adBean, videoEventListener);
        rewardVideoAdapter.setStrategy(strategy);
        rewardVideoAdapter.buildVideoAd().loadAd();
    }

    @Override
    public String getPackageName() {
        // This prefix is used to form the reflective class names in init and is also passed to the
        // adapter.
        return YdSdkConstants.getPackageName();
    }
}
