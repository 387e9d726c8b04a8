/*
 * Loads and shows one express interstitial ad through the ad SDK classes found under a
 * caller-given package prefix. Callers construct the loader, call initAdNative to build the SDK
 * loader and request slot by reflection, and then call load. load sends the request with
 * expressAdListener. That listener keeps the first returned ad, attaches interaction callbacks and
 * renders it. After a successful render, the reporter's checkAndFinish decides whether this loader
 * shows the ad and raises onAdOpen. Failures at each stage are reported through reporter and
 * logged with codes 105, 106 or 107, and each step returns the loader so calls can be chained.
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
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * reporter, findMethod and findConstructor are not declared in this class and are used as members
 * inherited from BaseAdLoader.
 */
public class ExpressInteractionAdLoader extends BaseAdLoader<ExpressInteractionAdLoader> {
    //Activity 对象
    public Activity activity;
    //父布局容器
    public ViewGroup container;

    //日志标签，由上层传入
    public String logTag = "";
    //广告SDK包名，由上层传入
    public String sdkPackage = "";
    //广告场景Id
    public String sceneId = "";
    //广告信息实体对象
    public AdBean adInfo;
    //广告事件监听器
    public AdEventListener interactionListener;
    //穿山甲广告对象
    public TTAdNative adNative;
    /**
     * Request parameters built in initAdNative; load refuses to send a request while this or
     * adNative is null.
     */
    public AdSlot adSlot;
    //插屏广告对象
    public TTNativeExpressAd expressAd;

    /**
     * 初始化构造函数
     * @param act Activity对象
     * @param tag 日志标签
     * @param pkg SDK广告包名（com.xxx.xxx）
     * @param adId 广告场景Id
     * @param adInfo 广告信息配置实体对象
     * @param listener 事件监听对象
     */
    public ExpressInteractionAdLoader(Activity act, String tag, String channel, String pkg, String adId, AdBean adInfo, AdEventListener listener) {
        // The constructor only stores its arguments, so adNative and adSlot stay null until
        // initAdNative runs; calling load before that reports error 105.
        logTag = tag;
        sdkPackage = pkg;
        activity = act;
        // This assigns the field to itself, so container stays null; the channel parameter is never
        // stored.
        container = container;
        sceneId = adId;
        this.adInfo = adInfo;
        interactionListener = listener;
    }

    /**
     * 广告加载流程，此方法内处理广告请求及广告加载流程
     * @return 当前加载器
     */
    public ExpressInteractionAdLoader load() {
        // An empty third-party ad id is checked first and reported as 107 with the final flag
        // true, while the missing-SDK branch below passes false.
        if (TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
        } else {
            // initAdNative sets both objects only when every reflective step succeeds, so any
            // setup failure surfaces here as error 105.
            if (adNative != null && adSlot != null) {
                if (interactionListener != null) {
                    // The app's listener hears about the request before the SDK call, whether or
                    // not the SDK later answers.
                    interactionListener.onAdRequest(adInfo);
                }
                // The result arrives asynchronously in expressAdListener, not in the return value
                // of this method.
                adNative.loadInteractionExpressAd(adSlot, expressAdListener);
            } else {
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"), false);
                AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object null"));
            }
        }
        return this;
    }

    /**
     * 初始化穿山甲广告SDK广告
     * @return 当前加载器
     */
    public ExpressInteractionAdLoader initAdNative() {
        // Guarded by adNative, so a second call after a successful setup returns at once without
        // rebuilding the slot.
        if (adNative == null) {
            try {
                //设备像素信息
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                //创建穿山甲广告对象
                Method getManager = findMethod(String.format("%s.%s", sdkPackage, "TTAdSdk"), "getAdManager");
                // getAdManager is invoked with a null receiver, so it must be a static method of
                // the TTAdSdk class found under sdkPackage; the manager then creates the loader
                // bound to activity.
                adNative = ((TTAdManager) getManager.invoke(null)).createAdNative(activity);
                //创建穿山甲广告参数
                AdSlot.Builder builder = (AdSlot.Builder) findConstructor(String.format("%s.%s", sdkPackage, "AdSlot$Builder")).newInstance();
                // The accepted express size is the full screen width by half the screen height in
                // pixels; for example, a 1080×2340 display gives 1080×1170.
                adSlot = builder.setCodeId(adInfo.getThirdAdsId()).setExpressViewAcceptedSize(dm.widthPixels, dm.heightPixels / 2).build();
            } catch (NoSuchMethodException ex) {
                // Each setup failure is reported as 106 with the final flag false and leaves
                // adNative or adSlot null, so a following load reports 105.
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + ex.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + ex.getMessage()));
            } catch (ClassNotFoundException ex) {
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + ex.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "Channel interface error " + ex.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException ex) {
                reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + ex.getMessage()));
            }
        }
        return this;
    }

    public final TTAdNative.NativeExpressAdListener expressAdListener = new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            // The SDK's own code and message go into the formatted report text, while the report
            // and the log entry both carry 107.
            reporter.reportError(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), code, message), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onError: on ad error, %d, %s", code, message)));
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            // A null or empty list is ignored without any report, and only the first ad is kept.
            if (list != null && list.size() > 0) {
                expressAd = list.get(0);
                // The callbacks are attached before render is called so that render results and
                // later clicks reach this loader.
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        AdLog.logInfoTagged(logTag, "onAdClicked");
                        if (interactionListener != null) {
                            interactionListener.onAdClick(adInfo);
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        // The dismiss is logged as onAdSkip and forwarded to the app as a close.
                        AdLog.logInfoTagged(logTag, "onAdSkip");
                        if (interactionListener != null) {
                            interactionListener.onAdClose(adInfo);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        AdLog.logInfoTagged(logTag, "onAdShow");
                        if (interactionListener != null) {
                            interactionListener.onAdShow(adInfo);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                        // A render failure is only logged; the listener is not told and the ad is
                        // never shown.
                        AdLog.logInfoTagged(logTag, "onRenderFail");
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        AdLog.logInfoTagged(logTag, "onRenderSuccess");
                        // Showing is gated by checkAndFinish: only when it returns true is the ad
                        // shown and onAdOpen raised, otherwise the rendered ad stays in expressAd
                        // unshown.
                        if (reporter.checkAndFinish(adInfo.getChannelNumber(), sceneId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                            if (expressAd != null) {
                                expressAd.showInteractionExpressAd(activity);
                            }
                            if (interactionListener != null) {
                                interactionListener.onAdOpen(adInfo);
                            }
                        }

                    }
                });
                // Rendering finishes asynchronously through onRenderSuccess or onRenderFail above.
                expressAd.render();
            }
        }
    };
}
