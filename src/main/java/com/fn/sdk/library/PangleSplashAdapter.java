/*
 * Loads and shows a splash ad through an external SDK. init calls the static getAdManager on
 * sdkPackage + ".TTAdSdk", creates a TTAdNative from it and builds an AdSlot sized to the screen;
 * load sends the request with adListener. When the ad arrives, an interaction listener forwards
 * clicks, shows and closes to InterstitialEventListener, and if reporter.checkAndFinish approves,
 * the splash view is added to container. Calls must run in the order setStrategy, init, load.
 * Failures are reported with code 106 for setup, 105 for missing objects, 107 for an empty ad ID
 * or SDK error, and 122 for a timeout.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PangleSplashAdapter extends BaseAdLoader<PangleSplashAdapter> {

    public String logTag = "";
    public String sdkPackage = "";
    public Activity activity;
    /**
     * Receives the splash view, so it must be non-null whenever an ad passes checkAndFinish.
     */
    public ViewGroup container;
    public String sdkNumber = "";
    public AdBean adInfo;
    /**
     * May be null; every use is checked first.
     */
    public InterstitialEventListener callback;
    /**
     * Set in init; load needs both this and adSlot to be non-null.
     */
    public TTAdNative adNative;
    public AdSlot adSlot;

    public PangleSplashAdapter(Activity activity, String sdkName, String channel, String sdkPackage, ViewGroup container, String sdkNumber, AdBean adInfo, InterstitialEventListener callback) {
        this.logTag = sdkName;
        this.sdkPackage = sdkPackage;
        this.activity = activity;
        this.container = container;
        this.sdkNumber = sdkNumber;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    /**
     * The guard checks only adNative, so a failure after createAdNative leaves adNative set and
     * adSlot null; later init calls then do nothing and load reports 105. Each failure is reported
     * with code 106 and logged.
     */
    public PangleSplashAdapter init() {
        if (adNative == null) {
            try {
                // Needs a non-null activity; the display size read here sets the slot size.
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // With sdkPackage equal to the imported com.bytedance.sdk.openadsdk, this resolves
                // to com.bytedance.sdk.openadsdk.TTAdSdk; no parameter types means the no-argument
                // getAdManager.
                Method getAdManager = this.findMethod(String.format("%s.%s",this.sdkPackage,"TTAdSdk"),"getAdManager");
                // A null receiver is passed because getAdManager is called as a static method.
                TTAdManager ttAdManager = (TTAdManager) getAdManager.invoke(null);
                adNative = ttAdManager.createAdNative(activity);
                // Class.forName needs the binary name of the nested class, so "AdSlot$Builder" is
                // used; "AdSlot.Builder" would not be found.
                Constructor<?> builderConstructor = this.findConstructor(String.format("%s.%s",this.sdkPackage,"AdSlot$Builder"));
                // Raw pixel size of the whole display, passed unchanged; a 1080×2340 screen gives
                // setExpressViewAcceptedSize(1080, 2340).
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                AdSlot.Builder builder = (AdSlot.Builder) builderConstructor.newInstance();
                adSlot = builder.setCodeId(adInfo.getThirdAdsId()).setExpressViewAcceptedSize(width,height).build();
            } catch (NoSuchMethodException e) {
                this.reporter.reportError(this.adInfo.getChannelNumber(), this.sdkNumber, this.adInfo.getThirdAppId(), this.adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(this.adInfo.getChannelName(), this.adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                this.reporter.reportError(this.adInfo.getChannelNumber(), this.sdkNumber, this.adInfo.getThirdAppId(), this.adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(this.adInfo.getChannelName(), this.adInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                this.reporter.reportError(this.adInfo.getChannelNumber(), this.sdkNumber, this.adInfo.getThirdAppId(), this.adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(this.adInfo.getChannelName(), this.adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(this.logTag, new SdkError(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    /**
     * Same three cases as other loaders: an empty or null ad ID reports 107; both objects present
     * fires onAdRequest and then starts the request; otherwise 105 is reported.
     */
    public PangleSplashAdapter load(){
        if(TextUtils.isEmpty(adInfo.getThirdAdsId())){
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),107,"adId empty error"),true);
            AdLog.logErrorTagged(logTag,new SdkError(107,"adId empty error"));
        }else if (adNative != null && adSlot != null) {
            if(callback !=null) callback.onAdRequest(adInfo);
            // The result arrives later through adListener, not as a return value.
            adNative.loadSplashAd(adSlot, adListener);
        } else {
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),105,"ad api object null"),false);
            AdLog.logErrorTagged(logTag,new SdkError(105,"ad api object null"));
        }
        return this;
    }

    /**
     * Receives the load result; success, error and timeout each end in exactly one of: view shown,
     * error reported, timeout reported.
     */
    public final TTAdNative.SplashAdListener adListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            // A null ad produces no callback and no report.
            if(ad != null){
                // Skip and time-over both map to onAdClose, so the caller sees one close event
                // either way.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdLog.logInfoTagged(logTag,"onAdClicked");
                        if(callback!=null){
                            callback.onAdClick(adInfo);
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdLog.logInfoTagged(logTag,"onAdShow");
                        if(callback != null){
                            callback.onAdShow(adInfo);
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        AdLog.logInfoTagged(logTag,"onAdSkip");
                        if(callback != null) callback.onAdClose(adInfo);
                    }

                    @Override
                    public void onAdTimeOver() {
                        AdLog.logInfoTagged(logTag,"onAdTimeOver");
                        if(callback != null) callback.onAdClose(adInfo);
                    }
                });
                // Only when checkAndFinish returns true is the view added and onAdComplete fired;
                // otherwise the loaded ad is not shown.
                if(reporter.checkAndFinish(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId())){
                    container.addView(ad.getSplashView());
                    if(callback!=null) callback.onAdComplete(adInfo);
                }
            }
        }

        @Override
        public void onError(int code, String msgs) {
            // The report code is always 107, while the SDK's own code goes into the formatted
            // message; an SDK code of 20001 gives reportError code 107 and formatError code 20001.
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),code,msgs),true);
            AdLog.logErrorTagged(logTag,new SdkError(107,String.format("onError: on ad error, %d, %s", code, msgs)));
        }

        //当开屏广告加载超时会触发该方法
        @Override
        public void onTimeout() {
            AdLog.logInfoTagged(logTag,"onTimeout");
            // Reported under code 122, while the log entry carries SdkError 107 with 122 in its
            // text.
            reporter.reportError(adInfo.getChannelNumber(),sdkNumber, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 122,ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),122,"sdk ad timeout"),true);
            AdLog.logErrorTagged(logTag,new SdkError(107,String.format("onTimeout: on ad error, %d, %s", 122, "sdk ad timeout")));
        }
    };
}
