/*
 * Fetches a splash ad from an SDK class found by reflection under packageName and shows it in
 * container when the shared reporter lets this loader finish. create builds the SDK object and
 * fires onAdRequest, load calls fetchAdOnly, and the listener maps dismissal to onAdClose, click
 * to onAdClick, exposure to onAdShow and load to onAdComplete. Reflection failures are reported as
 * 106, and an empty ad id or no fill as 107.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SplashAdLoader extends BaseAdLoader<SplashAdLoader> {
    public Activity activity;
    public String tag ="";
    public String packageName="";
    public ViewGroup container;
    public SplashAD splashAd;
    public String posId="";
    public AdBean adInfo;
    public InterstitialEventListener callback;


    public SplashAdLoader(Activity activity, String tag, String channel, String packageName, ViewGroup container, String posId, AdBean adInfo
            , InterstitialEventListener callback) {
        this.tag=tag;
        this.packageName=packageName;
        this.activity=activity;
        this.container=container;
        this.posId=posId;
        this.adInfo=adInfo;
        this.callback=callback;
    }

    /**
     * Builds a new SDK object on every call and fires onAdRequest before construction, so the
     * request is signalled even when construction then fails. The (Context, String,
     * SplashADListener, int) constructor receives the activity, the third-party ad id, the
     * listener and 0.
     */
    public SplashAdLoader create() {
        try {
            String apiPath=String.format("%s.%s", packageName,"splash.SplashAD");
            Constructor<?> constructor = findConstructor(apiPath,Context.class, String.class, SplashADListener.class,int.class);
            if(callback!=null){
                callback.onAdRequest(adInfo);
            }
            splashAd =(SplashAD) constructor.newInstance(activity,adInfo.getThirdAdsId(),splashListener,0);
        } catch (ClassNotFoundException e) {
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "Channel interface error "+e.getMessage()), false);
            AdLog.logErrorTagged(tag,new SdkError(106, "Channel interface error "+e.getMessage()));
        } catch (NoSuchMethodException e) {
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "No channel package at present "+e.getMessage()), false);
            AdLog.logErrorTagged(tag,new SdkError(106, "No channel package at present "+e.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException e) {
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "unknown error "+e.getMessage()), false);
            AdLog.logErrorTagged(tag,new SdkError(106, "unknown error "+e.getMessage()));
        } catch (InstantiationException e) {
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "api init error "+e.getMessage()), false);
            AdLog.logErrorTagged(tag,new SdkError(106, "class init error "+e.getMessage()));
        }
        return this;
    }

    /**
     * An empty ad id is reported as 107 with the final flag true; with splashAd still null load
     * does nothing at all. fetchAdOnly only fetches, and showing waits for onADLoaded.
     */
    public SplashAdLoader load() {
        if(TextUtils.isEmpty(adInfo.getThirdAdsId())){
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),107,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),107,"adId empty error"), true);
            AdLog.logErrorTagged(tag,new SdkError(107, "adId empty error"));
        }else {
            if(splashAd!=null){
                splashAd.fetchAdOnly();
            }
        }
        return this;
    }

    /**
     * Created by a field initialiser before the constructor body runs, and reads adInfo, callback
     * and container only when an event arrives.
     */
    public final SplashADListener splashListener=new SplashADListener() {
        @Override
        public void onADDismissed() {
            AdLog.logInfoTagged(tag,"onADDismissed");
            if (callback != null) {
                callback.onAdClose(adInfo);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),adError.getErrorCode(),adError.getErrorMsg()), true);
            AdLog.logErrorTagged(tag,new SdkError(107,
                    String.format("onNoAD: on ad error, %d, %s", adError.getErrorCode(), adError.getErrorMsg())));

        }

        @Override
        public void onADPresent() {
            AdLog.logInfoTagged(tag,"onADPresent");
        }

        @Override
        public void onADClicked() {
            AdLog.logInfoTagged(tag,"onADClicked");
            if (callback != null) {
                callback.onAdClick(adInfo);
            }
        }

        @Override
        public void onADTick(long millisUntilFinished) {
            AdLog.logInfoTagged(tag,"onADTick:"+millisUntilFinished);
        }

        @Override
        public void onADExposure() {
            AdLog.logInfoTagged(tag,"onADClicked");
            if (callback!= null) {
                callback.onAdShow(adInfo);
            }
        }

        @Override
        public void onADLoaded(long expireTimestamp) {
            if(reporter.canProceed(adInfo.getChannelNumber(),posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onADLoaded:" + expireTimestamp);
                if (callback != null) {
                    callback.onAdComplete(adInfo);
                }
            }
            if(reporter.checkAndFinish(adInfo.getChannelNumber(),posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                splashAd.showAd(container);
            }
        }
    };
}
