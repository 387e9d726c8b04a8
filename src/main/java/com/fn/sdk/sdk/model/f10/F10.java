/*
 * Adapts one ad channel SDK to the ChannelAdapter contract: init starts the SDK through
 * reflection, and the three ad methods build interstitial, reward video and splash wrappers on
 * demand. Channel, SDK and package names all come from ChannelConstants, and init joins package
 * and SDK name into a class path whose static init method receives the activity, app id and secret
 * key. The static initialized flag is the only state shared between init and the ad methods, so
 * init must succeed first, or each ad call reports code 102 and returns without building an ad.
 */
package com.fn.sdk.sdk.model.f10;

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

public class F10 extends ChannelAdapter<F10> {
    /**
     * Static, so every F10 instance shares it; volatile, so a value written by init on one thread
     * is seen by ad calls on another. Each init call overwrites it, so a failed later init turns
     * ad loading off again even after an earlier success.
     */
    public volatile static boolean initialized = false;

    @Override
    public String getChannel() {
        // Each name getter delegates to ChannelConstants, so the class path built in init follows
        // those constants.
        return ChannelConstants.getChannel();
    }

    @Override
    public String getSdkName() {
        return ChannelConstants.getSdkName();
    }

    @Override
    public String getPackageName() {
        return ChannelConstants.getPackageName();
    }

    @Override
    public String getVersion() {
        return ChannelConstants.getVersion();
    }

    @Override
    public F10 init(BaseStrategy strategy, Activity activity, String codeId, AdBean adBean) {
        // Init goes ahead only when adBean is non-null and its third app id is non-empty.
        // Otherwise the failure is only logged, because there is no adBean to report against.
        if (adBean!=null && !TextUtils.isEmpty(adBean.getThirdAppId())) {
            try {
                // Initialise the channel SDK through reflection
                String sdkNamePath = String.format("%s.%s", getPackageName(), getSdkName());
                // The receiver is null because the method is looked up as static; the activity
                // fills the Context parameter, then app id and secret key fill the two String
                // parameters in that order.
                getStaticMethod(sdkNamePath, ChannelConstants.getInitMethodName(), Context.class, String.class, String.class).invoke(null, activity, adBean.getThirdAppId(), adBean.getSecretKey());
                initialized = true;
                return this;
            } catch (ClassNotFoundException e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "No channel package at present "+e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "No channel package at present "+e.getMessage()));
            } catch (NoSuchMethodException e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "Channel interface error "+e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "Channel interface error "+e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationError e) {
                strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId()
                        , 106, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(),
                                106, "unknown error "+e.getMessage()), false);
                AdLog.logErrorTagged(getSdkName(), new SdkError(106, "unknown error "+e.getMessage()));
            }
        }else{
            // adBean may be null on this path, so nothing goes to the strategy; an empty app id
            // ends here with initialized set to false.
            AdLog.logErrorWhen(new SdkError(106, getChannel()+" appId empty error"), true);
        }
        initialized = false;
        return this;
    }

    public void interstitialAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId, AdBean adBean, StrategyCallback callback) {
        // callback must be null or an AdEventListener, or the cast throws ClassCastException; null
        // gives the wrapper a null listener.
        AdEventListener listener = null;
        if (callback != null) {
            listener = (AdEventListener) callback;
        }
        // adBean is read with no null check, so callers must pass one. After init hit an empty app
        // id, for example, this reports 102 and no ad is created.
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error")
                    , true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        InterstitialAdWrapper interstitialAd = new InterstitialAdWrapper(activity, getSdkName(), getChannel(), getPackageName(),
                codeId, adBean, listener);
        // The strategy is attached before the create-and-load chain, so it is in place once
        // loading starts.
        interstitialAd.setStrategy(strategy);
        interstitialAd.createAd().loadAd();
    }

    public void rewardAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId, AdBean adBean, StrategyCallback callback) {
        // Same guard-then-build flow as interstitialAd, but the callback must be a
        // VideoEventListener and the adapter starts with load.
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
        RewardVideoAdapter rewardVideoAdapter = new RewardVideoAdapter(activity, getSdkName(), getChannel(), getPackageName(),
                codeId, adBean, listener);
        rewardVideoAdapter.setStrategy(strategy);
        rewardVideoAdapter.createAd().load();
    }

    public void splashAd(BaseStrategy strategy, Activity activity, ViewGroup viewGroup, String codeId, AdBean adBean, StrategyCallback callback) {
        // Splash callbacks are cast to InterstitialEventListener, so a callback of any other type
        // throws ClassCastException.
        InterstitialEventListener listener = null;
        if (callback != null) {
            listener = (InterstitialEventListener) callback;
        }
        if (!initialized) {
            strategy.reportError(adBean.getChannelNumber(), codeId, adBean.getThirdAppId(), adBean.getThirdAdsId(),
                    102, ErrorFormatter.formatError(adBean.getChannelName(), adBean.getChannelNumber(), 102, "sdk init error")
                    , true);
            AdLog.logErrorTagged(getSdkName(), new SdkError(102, String.format("sdk init error [%s]", getChannel())));
            return;
        }
        // Only this adapter also receives viewGroup, placed after the package name in its
        // arguments.
        SplashAdAdapter splashAd = new SplashAdAdapter(activity, getSdkName(), getChannel(), getPackageName(), viewGroup,
                codeId, adBean, listener);
        splashAd.setStrategy(strategy);
        splashAd.createAd().load();
    }
}
