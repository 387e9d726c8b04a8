/*
 * Drives one splash ad from the windad SDK. createSplashAd builds a request by reflection,
 * disables auto-hide, sets a fetch delay, and constructs the ad with splashListener attached. load
 * then calls loadAdOnly. On a successful load that passes checkAndFinish, the listener shows the
 * ad in container. Callbacks are forwarded to the InterstitialEventListener and to the inherited
 * reporter.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.WindAdError;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class SplashAd extends BaseAdLoader<SplashAd> {

    public Activity activity;
    public ViewGroup container;
    public AdBean adOrder;
    public String tag = "";
    public String channelPackage = "";
    public String placementId = "";
    public WindSplashAD splashAd;
    public InterstitialEventListener listener;

    /**
     * channel is not stored; container is where onSplashAdSuccessLoad displays the ad.
     */
    public SplashAd(Activity activity, String tag, String channel, String channelPackage, ViewGroup container, String placementId, AdBean adOrder, InterstitialEventListener interstitialEventListener) {

        this.tag = tag;
        this.channelPackage = channelPackage;
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        this.adOrder = adOrder;
        this.listener = interstitialEventListener;
    }

    /**
     * Requires a non-empty third ads id and a prior successful createSplashAd. Otherwise it
     * reports 107 or 105 and returns without requesting.
     */
    public SplashAd load() {
        if (TextUtils.isEmpty(adOrder.getThirdAdsId())) {
            this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adOrder.getChannelName(),
                            adOrder.getChannelNumber(),
                            107,
                            "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }

        if (splashAd != null) {
            if (listener != null) {
                listener.onAdRequest(adOrder);
            }
            // loadAdOnly fetches without displaying; display happens later in
            // onSplashAdSuccessLoad.
            splashAd.loadAdOnly();
        } else {
            this.reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(),
                    adOrder.getThirdAdsId(),
                    105,
                    ErrorFormatter.formatError(adOrder.getChannelName(),
                            adOrder.getChannelNumber(),
                            105,
                            "ad api object null"), false);
            AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
        }
        return this;
    }

    /**
     * The ad is built only once. Every reflective failure is both reported as 106 and logged, and
     * leaves splashAd null, so a later load reports 105.
     */
    public SplashAd createSplashAd() {
        if (splashAd == null) {
            try {
                //构建广告请求
                String requestClassName = String.format("%s.%s", channelPackage, "Splash.WindSplashAdRequest");
                // With channelPackage "com.sigmob.windad", this resolves
                // "com.sigmob.windad.Splash.WindSplashAdRequest", constructed from the third ads
                // id and two nulls.
                Object request = findConstructor(requestClassName, String.class, String.class, Map.class)
                        .newInstance(adOrder.getThirdAdsId(), null, null);

                // Method.invoke unwraps Boolean.TRUE and the boxed 5 into the primitive boolean
                // and int parameters that the lookups name.
                findMethod(requestClassName, "setDisableAutoHideAd", boolean.class).invoke(request, Boolean.TRUE);

                findMethod(requestClassName, "setFetchDelay", int.class).invoke(request, 5);

                //创建开屏广告
                splashAd = (WindSplashAD) findConstructor(String.format("%s.%s", channelPackage, "Splash.WindSplashAD"), Activity.class, request.getClass(), WindSplashADListener.class)
                        .newInstance(activity, request, splashListener);

            } catch (NoSuchMethodException e) {
                reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(),
                        adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(),
                                adOrder.getChannelNumber(),
                                106,
                                "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(tag, new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(),
                                adOrder.getChannelNumber(),
                                106,
                                "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(tag, new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                reporter.reportError(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                        106,
                        ErrorFormatter.formatError(adOrder.getChannelName(),
                                adOrder.getChannelNumber(),
                                106,
                                "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(tag, new SdkError(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    /**
     * It is handed to the WindSplashAD constructor, so it receives callbacks as soon as the ad
     * exists, before load.
     */
    public final WindSplashADListener splashListener = new WindSplashADListener() {
        @Override
        public void onSplashClosed() {
            AdLog.logInfoTagged(tag, "onSplashClosed");
            if (listener != null) {
                listener.onAdClose(adOrder);
            }
        }

        @Override
        public void onSplashAdSuccessPresent() {
            AdLog.logInfoTagged(tag, "onSplashAdSuccessPresent");
            if (listener != null) {
                listener.onAdShow(adOrder);
            }
        }

        // The ad is shown in container only when checkAndFinish returns true, but onAdComplete
        // reaches the listener either way.
        @Override
        public void onSplashAdSuccessLoad() {
            AdLog.logInfoTagged(tag, "onSplashAdSuccessLoad");
            if (reporter.checkAndFinish(adOrder.getChannelNumber(), placementId, adOrder.getThirdAppId(), adOrder.getThirdAdsId())) {
                if (splashAd != null) {
                    splashAd.showAd(container);
                }
            }
            if (listener != null) {
                listener.onAdComplete(adOrder);
            }
        }

        // Reported with code 107 while the message carries the SDK's own code; the listener is not
        // told.
        @Override
        public void onSplashAdFailToLoad(WindAdError winError, final String serviceProvider) {
            //加载失败
            reporter.reportError(adOrder.getChannelNumber(), placementId,
                    adOrder.getThirdAppId(), adOrder.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(adOrder.getChannelName(),
                            adOrder.getChannelNumber(),
                            winError.getErrorCode(),
                            winError.getMessage()), true);
            AdLog.logErrorTagged(tag, new SdkError(107, String.format("onSplashAdFailToLoad: on ad error, %d, %s",
                    winError.getErrorCode(), winError.getMessage())));
        }

        @Override
        public void onSplashAdClicked() {
            AdLog.logInfoTagged(tag, "onSplashAdClicked");
            if (listener != null) {
                listener.onAdClick(adOrder);
            }
        }
    };
}
