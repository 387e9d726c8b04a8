/*
 * Loads native express (template) feed ads through the third-party SDK and hands them to a
 * FlowAdCallback as FnFlowData wrappers. createNativeAd builds the NativeExpressAD by reflection
 * with adListener attached and must precede loadAd, which otherwise reports code 105. loadAd
 * clamps the requested count and starts the request. adListener then forwards loaded views only if
 * reporter.checkAndFinish allows this ad, and relays failures, clicks, exposures and closes to the
 * callback. No flags guard against repeated events.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fn.sdk.api.flow.model.FnFlowData;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class GdtNativeExpressAd extends BaseAdLoader<GdtNativeExpressAd> {
    public String logTag = "";
    public String channelPackage = "";
    public NativeExpressAD nativeAd;
    public String channelId = "";
    public Activity activity;
    public int adCount = 1;
    public AdBean adInfo;
    public FlowAdCallback callback;
    /**
     * One listener instance is passed to the reflected constructor, so every event for this loader
     * arrives here.
     */
    public final NativeExpressAD.NativeExpressADListener adListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // When checkAndFinish refuses this ad, the whole list is dropped without any callback.
            // When it allows the ad, every returned view is wrapped in its own FnFlowData, in list
            // order.
            if (reporter.checkAndFinish(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                AdLog.logInfoTagged(logTag, "onADLoad");
                int size = list.size();
                List<FnFlowData> flowDataList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    NativeExpressADView adView = list.get(i);
                    FnFlowData flowData = new FnFlowData();
                    flowData.setViews(adView);
                    flowDataList.add(flowData);
                }
                if (callback != null) {
                    callback.onFlowAdsLoaded(flowDataList, adInfo);
                }
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // Reported as 107 with needLogError true, while the formatted message keeps the SDK's
            // own code. The callback then gets the SDK code and message directly, and this runs
            // again on every onNoAD.
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), adError.getErrorCode(), adError.getErrorMsg()), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onNoAD: on ad error, %d, %s", adError.getErrorCode(), adError.getErrorMsg())));
            if (callback != null) {
                callback.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADClicked");
            // A fresh FnFlowData wraps the clicked view, so the object passed here is not the
            // instance delivered by onFlowAdsLoaded; only the wrapped view links the two.
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (callback != null) {
                callback.onFlowAdClicked(flowData, adInfo);
            }
        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADExposure");
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (callback != null) {
                callback.onFlowAdShown(flowData, adInfo);
            }
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADClosed");
            FnFlowData flowData = new FnFlowData();
            flowData.setViews(nativeExpressADView);
            if (callback != null) {
                callback.onFlowAdClosed(flowData, adInfo);
            }
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onADCloseOverlay");
        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // A render failure is only logged; neither the reporter nor the callback is told.
            AdLog.logInfoTagged(logTag, "xxx onRenderFail:");
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            AdLog.logInfoTagged(logTag, "onRenderSuccess");
        }
    };

    public GdtNativeExpressAd(Activity activity, String logTag, String channel, String gdtPackage, String channelId, AdBean adInfo, int count, FlowAdCallback callback) {
        this.activity = activity;
        this.logTag = logTag;
        this.channelPackage = gdtPackage;
        this.channelId = channelId;
        this.adInfo = adInfo;
        this.adCount = count;
        this.callback = callback;
    }

    /**
     * 加载广告
     *
     * @return 链式调用对象
     */
    public GdtNativeExpressAd loadAd() {
        // An empty ad id is reported with needLogError true, and no request is made.
        if (TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
            return this;
        }
        // nativeAd stays null until createNativeAd succeeds.
        if (nativeAd == null) {
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(logTag, new SdkError(105, "ad adpi object null"));
            return this;
        }
        if (callback != null) {
            // Fired before the request, so it announces that loading has started; loaded ads
            // arrive through onFlowAdsLoaded.
            callback.onFlowAdReady(adInfo);
        }
        // The count is clamped into 1..3 and stored back before being passed to loadAD, e.g. 0
        // becomes 1 and 5 becomes 3.
        if (adCount <= 0) adCount = 1;
        if (adCount > 3) adCount = 3;
        nativeAd.loadAD(adCount);
        return this;
    }

    /**
     * 创建原生模板广告对象
     *
     * @return 链式调用
     */
    public GdtNativeExpressAd createNativeAd() {
        // There is no null check here, so each call builds a new NativeExpressAD that replaces the
        // previous one.
        try {
            // The class name is channelPackage plus "nativ.NativeExpressAD", and the constructor
            // must accept (Context, ADSize, String, listener); the activity serves as the Context
            // and the ad id as the String.
            Constructor<?> constructor = findConstructor(String.format("%s.%s", channelPackage, "nativ.NativeExpressAD"), Context.class, ADSize.class, String.class, NativeExpressAD.NativeExpressADListener.class);
            nativeAd = (NativeExpressAD) constructor.newInstance(activity, new ADSize(-1, -2), adInfo.getThirdAdsId(), adListener);
            // Video options are set only after construction succeeds; any reflection failure skips
            // them and leaves nativeAd as it was.
            nativeAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
            nativeAd.setVideoPlayPolicy(1);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
            e.printStackTrace();
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + e.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + e.getMessage()));
        } catch (InstantiationException e) {
            e.printStackTrace();
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "api init error " + e.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "class init error " + e.getMessage()));
        }
        return this;
    }

}
