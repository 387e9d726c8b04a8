/*
 * Loads one banner ad through the third-party banner SDK and shows it in a given container.
 * createBannerView must run first: it builds the UnifiedBannerView by reflection with adListener
 * attached, and loadAd refuses with code 105 while bannerView is null. loadAd validates the ad id,
 * resets adLoaded, notifies the callback and requests the ad. Results then arrive on adListener,
 * which reports failures to the inherited reporter and places a banner in the container only if
 * reporter.checkAndFinish allows it. The volatile flags keep listener events from acting twice.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class GdtBannerAd extends BaseAdLoader<GdtBannerAd> {
    public String logTag = "";
    public String channelPackage = "";
    public UnifiedBannerView bannerView;
    public String channelId = "";
    public Activity activity;
    /**
     * adLoaded is reset by each loadAd; errorReported and exposed are only ever set to true in
     * this class, so onNoAD and onADExposure act at most once per object.
     */
    public volatile boolean adLoaded = false, errorReported = false, exposed = false;
    public ViewGroup container;
    public AdBean adInfo;
    public AdEventCallback callback;
    public final UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
        @Override
        public void onADReceive() {
            // Without a container the banner cannot be shown, so the ad is reported as failed with
            // code 109 and needLogError false.
            if (container == null) {
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 109, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 109, "ad show view container error"), false);
            } else if (!adLoaded) {
                AdLog.logInfoTagged(logTag, "onADReceive");
                adLoaded = true;
                // adLoaded is set before the check, so a repeated onADReceive does nothing. The
                // view replaces the container's contents only when checkAndFinish allows this ad;
                // otherwise the received banner stays unshown and the callback is not told.
                if (reporter.checkAndFinish(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                    container.removeAllViews();
                    container.addView(bannerView, buildLayoutParams(activity));
                    if (callback != null) {
                        callback.onAdReceived(adInfo);
                    }
                }
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            if (!errorReported) {
                errorReported = true;
                // The formatted message keeps the SDK's own error code while the reported code is
                // 107; needLogError is true, so this failure's text is logged.
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), adError.getErrorCode(), adError.getErrorMsg()), true);
                AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onNoAD: on ad error, %d, %s", adError.getErrorCode(), adError.getErrorMsg())));
            }
        }

        @Override
        public void onADExposure() {
            if (!exposed) {
                exposed = true;
                AdLog.logInfoTagged(logTag, "onADExposure");
                if (callback != null) {
                    callback.onAdExposed(adInfo);
                }
            }
        }

        @Override
        public void onADClosed() {
            AdLog.logInfoTagged(logTag, "onADClosed");
            if (callback != null) {
                callback.onAdClosed(adInfo);
            }
        }

        @Override
        public void onADClicked() {
            AdLog.logInfoTagged(logTag, "onADClicked");
            if (callback != null) {
                callback.onAdClicked(adInfo);
            }
        }

        @Override
        public void onADLeftApplication() {
            AdLog.logInfoTagged(logTag, "onADLeftApplication");
        }

        @Override
        public void onADOpenOverlay() {
            AdLog.logInfoTagged(logTag, "onADOpenOverlay");
        }

        @Override
        public void onADCloseOverlay() {
            AdLog.logInfoTagged(logTag, "onADCloseOverlay");
        }
    };

    public GdtBannerAd(Activity activity, String logTag, String channel, String gdtPackage, ViewGroup container, String channelId, AdBean adInfo, AdEventCallback callback) {
        this.logTag = logTag;
        this.channelPackage = gdtPackage;
        this.activity = activity;
        this.container = container;
        this.channelId = channelId;
        this.adInfo = adInfo;
        this.callback = callback;
    }

    /**
     * 构建banner大小
     *
     * @param activity
     * @return 布局属性对象
     */
    public final FrameLayout.LayoutParams buildLayoutParams(Activity activity) {
        Point point = new Point();
        // getSize fills the display size in pixels; the banner spans the full width at a 6.4:1
        // ratio, e.g. width 1080 gives height round(168.75) = 169.
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int bannerHeight = Math.round(screenWidth / 6.4f);
        return new FrameLayout.LayoutParams(screenWidth, bannerHeight);
    }

    /**
     * 加载广告
     *
     * @return 链式调用对象
     */
    public GdtBannerAd loadAd() {
        // An empty ad id is reported with needLogError true, and nothing is requested.
        if (TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 107, "adId empty error"), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
            return this;
        }
        // bannerView stays null when createBannerView was not called or its reflection failed.
        if (bannerView == null) {
            reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(logTag, new SdkError(105, "ad adpi object null"));
            return this;
        }
        // Cleared so the listener accepts the banner received for this request.
        adLoaded = false;
        if (callback != null) {
            // Fired before loadAD is called, so it signals that a request is starting, not that an
            // ad arrived; arrival comes through onAdReceived.
            callback.onAdLoaded(adInfo);
        }
        bannerView.loadAD();
        return this;
    }

    /**
     * 创建banner广告对象
     *
     * @return 链式调用
     */
    public GdtBannerAd createBannerView() {
        // Guarded so that repeated calls reuse the first view instead of building another.
        if (bannerView == null) {
            try {
                // The class is resolved from channelPackage plus "banner2.UnifiedBannerView" and
                // needs an (Activity, String, UnifiedBannerADListener) constructor; the ad id is
                // passed as the String.
                Constructor<?> constructor = findConstructor(String.format("%s.%s", channelPackage, "banner2.UnifiedBannerView"), Activity.class, String.class, UnifiedBannerADListener.class);
                bannerView = (UnifiedBannerView) constructor.newInstance(activity, adInfo.getThirdAdsId(), adListener);
            } catch (ClassNotFoundException e) {
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (NoSuchMethodException e) {
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + e.getMessage()));
            } catch (InstantiationException e) {
                reporter.reportError(adInfo.getChannelNumber(), channelId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106, ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "api init error " + e.getMessage()), false);
                AdLog.logErrorTagged(logTag, new SdkError(106, "class init error " + e.getMessage()));
            }
        }
        return this;
    }
}
