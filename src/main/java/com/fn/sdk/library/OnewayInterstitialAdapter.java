/*
 * Drives an interstitial ad of an external SDK. init builds an OWInterstitialAd by reflection from
 * sdkPackage and hands it the listener field; load starts the request; the listener then forwards
 * the SDK's events to the AdEventListener. When the ad is ready, reporter.checkAndFinish decides
 * whether this adapter's ad is shown. Calls must run in the order setStrategy, init, load, because
 * every failure path uses reporter and load needs the object init creates. Failures are reported
 * with code 106 for construction, 105 for a missing ad object and 107 for an empty ad ID or SDK
 * error.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWInterstitialAd;
import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayInterstitialAdapter extends BaseAdLoader<OnewayInterstitialAdapter> {

    /**
     * Holds the sdkName given to the constructor and tags every AdLog line.
     */
    public String logTag = "";
    /**
     * Prefix for the SDK class name: "mobi.oneway.export" yields
     * "mobi.oneway.export.Ad.OWInterstitialAd".
     */
    public String sdkPackage = "";
    public Activity activity;
    /**
     * Sent as the second argument of every reportError and checkAndFinish call.
     */
    public String sdkNumber = "";
    public AdBean adInfo;
    public AdEventListener callback;
    /**
     * Stays null until init succeeds; load checks it before requesting.
     */
    public OWInterstitialAd interstitialAd;

    public OnewayInterstitialAdapter(Activity activity, String sdkName, String channel, String sdkPackage, String sdkNumber, AdBean adInfo, AdEventListener listener) {
        this.activity = activity;
        this.logTag = sdkName;
        this.sdkPackage = sdkPackage;
        this.sdkNumber = sdkNumber;
        this.adInfo = adInfo;
        this.callback = listener;
    }

    /**
     * Builds the ad object only while it is null, so repeated calls reuse the first one. On any
     * failure it is reported with code 106 and stays null, so a later load reports 105.
     */
    public OnewayInterstitialAdapter init(){
        if(interstitialAd ==null){
            try {
                Constructor<?> constructor = this.findConstructor(String.format("%s.%s",this.sdkPackage,"Ad.OWInterstitialAd"),Activity.class,String.class,OWInterstitialAdListener.class);
                // The listener field is already set here, because field initializers run before
                // the constructor body and init runs only after construction.
                interstitialAd = (OWInterstitialAd) constructor.newInstance(activity,adInfo.getThirdAdsId(),listener);
            } catch (ClassNotFoundException e) {
                reporter.reportError(adInfo.getChannelNumber(), sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            } catch (NoSuchMethodException e) {
                reporter.reportError(adInfo.getChannelNumber(), sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                reporter.reportError(adInfo.getChannelNumber(), sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            }
        }
        return this;
    }

    /**
     * Picks one of three cases: an empty or null ad ID reports 107 even when the ad object exists;
     * a present object fires onAdRequest and then loadAd; otherwise 105 is reported.
     */
    public OnewayInterstitialAdapter load(){
        if(TextUtils.isEmpty(adInfo.getThirdAdsId())){
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),107,"adId empty error"),true);
            AdLog.logErrorTagged(logTag,new SdkError(107,"adId empty error"));
        }else if(interstitialAd != null){
            if(callback!=null) callback.onAdRequest(adInfo);
            interstitialAd.loadAd();
        }else{
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),105,"ad api object null"),false);
            AdLog.logErrorTagged(logTag,new SdkError(105,"ad api object null"));
        }
        return this;
    }

    /**
     * Bridges SDK callbacks to callback, which may be null, so each use is checked; onAdFinish
     * only logs.
     */
    public final OWInterstitialAdListener listener = new OWInterstitialAdListener() {
        @Override
        public void onAdClick(String adId) {
            AdLog.logInfoTagged(logTag,"onAdClick");
            if(callback!= null){
                callback.onAdClick(adInfo);
            }
        }

        @Override
        public void onAdClose(String adId, OnewayAdCloseType onewayAdCloseType) {
            AdLog.logInfoTagged(logTag,"onAdClose");
            if(callback!= null){
                callback.onAdClose(adInfo);
            }
        }

        @Override
        public void onAdFinish(String adId, OnewayAdCloseType onewayAdCloseType, String token) {
            AdLog.logInfoTagged(logTag,"onAdFinish");
        }

        @Override
        public void onAdReady() {
            // Only when checkAndFinish returns true is the ad shown and onAdCached fired; on false
            // the loaded ad is left unshown and no callback runs.
            if(reporter.checkAndFinish(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId())){
                // Checks isReady again before show, so a not-ready ad skips show but still fires
                // onAdCached.
                if(interstitialAd!=null && interstitialAd.isReady()){
                    interstitialAd.show(activity);
                }
                if(callback !=null) callback.onAdCached(adInfo);
            }
        }

        @Override
        public void onAdShow(String adId) {
            AdLog.logInfoTagged(logTag,"onAdShow");
            if(callback != null){
                callback.onAdShow(adInfo);
            }
        }

        @Override
        public void onSdkError(OnewaySdkError onewaySdkError, String msgs) {
            // Every SDK error is reported as code 107 with the SDK's message and final flag true,
            // unlike init failures, which pass false.
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),107,msgs),true);
            AdLog.logErrorTagged(logTag,new SdkError(107, String.format("onSdkError: on ad error, %d, %s", 107, msgs)));
        }
    };
}
