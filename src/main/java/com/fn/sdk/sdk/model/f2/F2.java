/*
 * Adapts one ad channel SDK to the ChannelAdapter contract, reading its names from SdkConstants.
 * Init runs three reflective steps in a fixed order: fetch the SDK's shared instance from a
 * no-argument static accessor, construct an options object from app id, secret key and true, then
 * call start on that instance with the activity and options. Success sets the static initialized
 * flag, which interstitialAd, rewardAd and splashAd check before building a ChannelInterstitialAd,
 * RewardVideoAd or SplashAd; when the flag is false they report code 102 and return.
 */
package com.fn.sdk.sdk.model.f2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.library.AdBean;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdEventListener;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.BaseStrategy;
import com.fn.sdk.library.ChannelAdapter;
import com.fn.sdk.library.ChannelInterstitialAd;
import com.fn.sdk.library.ErrorFormatter;
import com.fn.sdk.library.InterstitialEventListener;
import com.fn.sdk.library.RewardVideoAd;
import com.fn.sdk.library.SdkConstants;
import com.fn.sdk.library.SplashAd;
import com.fn.sdk.library.StrategyCallback;
import com.fn.sdk.library.VideoEventListener;
import com.sigmob.windad.WindAdOptions;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class F2 extends ChannelAdapter<F2> {
    /**
     * Static and volatile, so all F2 instances share one value that init writes and every ad call
     * reads across threads; any failed init resets it to false.
     */
    public volatile static boolean initialized = false;

    @Override
    public String getChannel() {
        // These getters read SdkConstants, not the constants used by the document's other
        // adapters, so changing them affects this channel alone.
        return SdkConstants.getChannel();
    }

    @Override
    public String getSdkName() {
        return SdkConstants.getSdkName();
    }

    @Override
    public String getPackageName() {
        return SdkConstants.getPackageName();
    }

    @Override
    public String getVersion() {
        return SdkConstants.getVersion();
    }

    @Override
    public F2 init(BaseStrategy strategy, Activity activity, String codeId, AdBean adBean) {
        // Init goes ahead only when adBean is non-null and its third app id is non-empty.
        // Otherwise the failure is only logged, because there is no adBean to report against.
        if (adBean!=null && !TextUtils.isEmpty(adBean.getThirdAppId())) {
            try {
                // Obtain the shared SDK instance and start it with options built through reflection
                String sdkNamePath = String.format("%s.%s", getPackageName(), SdkConstants.getSdkClassName());
                // Looked up with no parameter types and invoked with no arguments and a null
                // receiver, so the accessor must be a static no-argument method; its result
                // becomes the receiver for start.
                Method sharedAds = getStaticMethod(sdkNamePath, SdkConstants.getSharedAdsMethodName());
                Object windAds = sharedAds.invoke(null);

                String optionsPath = String.format("%s.%s", getPackageName(), SdkConstants.getOptionsClassName());
                // The options class is found by name, but the next line casts the instance to
                // WindAdOptions, so a class of another type throws ClassCastException there.
                Constructor cons = getInstanceConstructor(optionsPath, String.class, String.class, boolean.class);
                // Arguments follow the constructor's (String, String, boolean) order: app id,
                // secret key, then the literal true.
                WindAdOptions options = (WindAdOptions) cons.newInstance(adBean.getThirdAppId(), adBean.getSecretKey(), true);
                // The second parameter type is the runtime class of options, so the lookup matches
                // start against exactly the class just constructed.
                Method start = getStaticMethod(sdkNamePath, SdkConstants.getStartMethodName(), Activity.class, options.getClass());
                // Unlike the accessor, start is invoked on the shared instance, so the two earlier
                // steps must both succeed before this call.
                start.invoke(windAds, activity, options);
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "unknown error " + e.getMessage()));
            }
        }else{
            // Reached when adBean is null or its app id empty; there is no adBean to report
            // against, so the error is only logged and initialized ends false.
            AdLog.logErrorWhen(new SdkError(106, getChannel()+" appId empty error"), true);
        }
        initialized = false;
        return this;
    }

    public void interstitialAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId
            , AdBean adBean, StrategyCallback callback) {
        AdEventListener listener = null;
        if (callback != null) {
            // The callback must be an AdEventListener or null; any other type throws
            // ClassCastException before the init check.
            listener = (AdEventListener) callback;
        }
        // adBean is dereferenced here without a null check, so callers must pass a non-null bean
        // even when reporting the init failure.
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error")
                    , true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        ChannelInterstitialAd interstitialAd = new ChannelInterstitialAd(activity, getSdkName(), getChannel()
                , getPackageName(), codeId, adBean, listener);
        interstitialAd.setStrategy(strategy);
        // This wrapper is built with createChannelAd rather than createAd, then loadAd starts the
        // request.
        interstitialAd.createChannelAd().loadAd();
    }

    public void rewardAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId
            , AdBean adBean, StrategyCallback callback) {
        VideoEventListener listener = null;
        if (callback != null) {
            listener = (VideoEventListener) callback;
        }
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error")
                    , true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        RewardVideoAd rewardVideoAd = new RewardVideoAd(activity, getSdkName(), getChannel(), getPackageName(), codeId, adBean, listener);
        rewardVideoAd.setStrategy(strategy);
        // createAd builds the reward ad and load starts it, after setStrategy has attached the
        // strategy.
        rewardVideoAd.createAd().load();
    }

    public void splashAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId
            , AdBean adBean, StrategyCallback callback) {
        InterstitialEventListener listener = null;
        if (callback != null) {
            // Splash callbacks are cast to InterstitialEventListener; other types throw
            // ClassCastException.
            listener = (InterstitialEventListener) callback;
        }
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error")
                    , true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        SplashAd splashAd = new SplashAd(activity, getSdkName(), getChannel(), getPackageName(), viewGroup,
                codeId, adBean, listener);
        splashAd.setStrategy(strategy);
        // SplashAd is the only wrapper given viewGroup; createSplashAd builds it and load starts
        // it.
        splashAd.createSplashAd().load();
    }
}
