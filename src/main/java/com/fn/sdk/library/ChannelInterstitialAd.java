/*
 * Wraps one Wind interstitial ad for a single placement. createChannelAd builds the ad object by
 * reflection from channelPackage, and loadAd then checks the bean, attaches adListener and starts
 * a load. Results come back through adListener, which forwards click, close and show events to the
 * AdEventListener, reports load errors through the inherited reporter, and shows the ad after a
 * successful load once reporter.checkAndFinish returns true. createChannelAd has to run before
 * loadAd. Otherwise interstitialAd is still null and loadAd only reports error 105. The activity,
 * adBean and listener fields are read by all of these callbacks.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 插屏广告 WindInterstitial
 */

public class ChannelInterstitialAd extends BaseAdLoader<ChannelInterstitialAd> {

    public String tag = "";
    public String channelPackage = "";
    public String adsId = "";
    /**
     * Stays null until createChannelAd succeeds, and loadAd and the callbacks check it before use.
     */
    public WindInterstitialAd interstitialAd;
    public Activity activity;
    public AdBean adBean;
    public AdEventListener listener;

    /**
     * channel is accepted but not stored.
     */
    public ChannelInterstitialAd(Activity act, String tag, String channel, String channelPackage, String adsId, AdBean channelBean, AdEventListener listener) {
        this.activity = act;
        this.tag = tag;
        this.channelPackage = channelPackage;
        this.adsId = adsId;
        this.adBean = channelBean;
        this.listener = listener;
    }


    /**
     * Runs two guards in order and returns this in every case so calls can be chained. An empty
     * third-party ad id reports 107 with true as the last argument. A null ad object reports 105
     * with false. Only after both pass does it attach the listener and start the load.
     */
    public ChannelInterstitialAd loadAd() {
        if (TextUtils.isEmpty(adBean.getThirdAdsId())) {//第三方广告id不能为空
            reporter.reportError(
                    adBean.getChannelNumber(),
                    adsId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adBean.getChannelName(),
                            adBean.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }
        if (interstitialAd == null) {//广告api 为空
            reporter.reportError(
                    adBean.getChannelNumber(),
                    adsId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    105,
                    ErrorFormatter.formatError(adBean.getChannelName(),
                            adBean.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
            return this;
        }
        // The listener is attached before loadAd so that no load callback can arrive without a
        // handler.
        interstitialAd.setWindInterstitialAdListener(adListener);
        if (listener != null) {
            // onAdRequest fires when the request starts, before any load result arrives.
            listener.onAdRequest(adBean);
        }
        interstitialAd.loadAd();
        return this;
    }


    /**
     * Final and created with the instance, so it already exists when loadAd attaches it. Its
     * callbacks read the outer fields at the time they fire.
     */
    public final WindInterstitialAdListener adListener = new WindInterstitialAdListener() {


        @Override
        public void onInterstitialAdClicked(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdClicked");
            if (listener != null) {
                listener.onAdClick(adBean);
            }
        }


        // Closing starts a new load right away. When that load succeeds it goes through
        // onInterstitialAdLoadSuccess again and may show once more if checkAndFinish allows it.
        // onAdClose is still delivered after the reload call.
        @Override
        public void onInterstitialAdClosed(String s) {
            if (interstitialAd != null) {
                interstitialAd.loadAd();
            }
            AdLog.logInfoTagged(tag, "onInterstitialAdClosed");
            if (listener != null) {
                listener.onAdClose(adBean);
            }
        }


        @Override
        public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdLoadError");
            reporter.reportError(
                    adBean.getChannelNumber(),
                    adsId,
                    adBean.getThirdAppId(),
                    adBean.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adBean.getChannelName(),
                            adBean.getChannelNumber(), windAdError.getErrorCode(), windAdError.getMessage()), true);
            //请求失败
            AdLog.logErrorTagged(tag, new SdkError(107,
                    String.format("onInterstitialAdLoadError: on ad error, %d, %s", windAdError.getErrorCode(), windAdError.getMessage())));
        }


        @Override
        public void onInterstitialAdLoadSuccess(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdLoadSuccess");
            // The ad is shown only when checkAndFinish returns true for this channel, placement
            // and third-party ids, and only if the ad object says it is ready.
            if (reporter.checkAndFinish(adBean.getChannelNumber(), adsId, adBean.getThirdAppId(), adBean.getThirdAdsId())) {
                //加载成功
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.show(activity, null);
                }
            }
        }


        @Override
        public void onInterstitialAdPlayEnd(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayEnd");
        }


        @Override
        public void onInterstitialAdPlayError(WindAdError windAdError, String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayError");
        }


        // Show is signalled to the listener at play start, not when show() is called.
        @Override
        public void onInterstitialAdPlayStart(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPlayStart");
            if (listener != null) {
                listener.onAdShow(adBean);
            }
        }


        @Override
        public void onInterstitialAdPreLoadFail(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPreLoadFail");
        }


        @Override
        public void onInterstitialAdPreLoadSuccess(String s) {
            AdLog.logInfoTagged(tag, "onInterstitialAdPreLoadSuccess");
        }
    };

    /**
     * Does nothing if the ad object already exists, so repeated calls reuse the first instance.
     */
    public ChannelInterstitialAd createChannelAd() {
        if (interstitialAd == null) {
            try {
                // The class name is built from channelPackage: a package "a.b" gives
                // "a.b.interstitial.WindInterstitialAdRequest". The request is constructed with
                // the third-party ad id and nulls for the String and Map parameters.
                Constructor<?> adRequestConstructor = findConstructor(String.format("%s.%s", channelPackage, "interstitial.WindInterstitialAdRequest"), String.class, String.class, Map.class);
                Object adRequest = adRequestConstructor.newInstance(adBean.getThirdAdsId(), null, null);
                // The ad constructor is looked up with the request's runtime class as its second
                // parameter type, so it has to match the object just created.
                Constructor<?> adConstructor = findConstructor(String.format("%s.%s", channelPackage, "interstitial.WindInterstitialAd"), Activity.class, adRequest.getClass());
                interstitialAd = (WindInterstitialAd) adConstructor.newInstance(activity, adRequest);
            } catch (NoSuchMethodException e) {
                reporter.reportError(
                        adBean.getChannelNumber(),
                        adsId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adBean.getChannelName(),
                                adBean.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (ClassNotFoundException e) {
                reporter.reportError(
                        adBean.getChannelNumber(),
                        adsId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adBean.getChannelName(),
                                adBean.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (IllegalAccessException ex) {
                reporter.reportError(
                        adBean.getChannelNumber(),
                        adsId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adBean.getChannelName(),
                                adBean.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
            } catch (InvocationTargetException e) {
                reporter.reportError(
                        adBean.getChannelNumber(),
                        adsId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adBean.getChannelName(),
                                adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            } catch (InstantiationException e) {
                reporter.reportError(
                        adBean.getChannelNumber(),
                        adsId,
                        adBean.getThirdAppId(),
                        adBean.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adBean.getChannelName(),
                                adBean.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

}
