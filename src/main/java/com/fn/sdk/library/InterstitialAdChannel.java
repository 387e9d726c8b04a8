/*
 * Drives one interstitial ad from the com.qq.e SDK. createAd builds the SDK object by reflection,
 * loadAd requests it, and adListener turns the SDK's events into log lines, reporter errors and
 * AdEventListener calls. The SDK object is the state these steps share: createAd must succeed
 * before loadAd, and destroyAd clears it on close or no-fill. A received ad is shown at once, but
 * only when it is still valid and reporter.checkAndFinish returns true. Each failure path reports
 * through reporter with a code and ErrorFormatter text and also writes an error log.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.InvocationTargetException;

public class InterstitialAdChannel extends BaseAdLoader<InterstitialAdChannel> {
    public Activity activity;
    public AdBean adInfo;
    public String logTag = "";
    public String packageName = "";
    public String placementId = "";
    /**
     * Null until createAd succeeds and again after destroyAd. loadAd and onADReceive report error
     * 105 while it is null.
     */
    public UnifiedInterstitialAD interstitialAD;
    public AdEventListener callback;

    // the third argument is accepted but not used
    public InterstitialAdChannel(Activity activity, String tag, String channel, String packageName, String placement, AdBean adInfo, AdEventListener callback){
        this.activity = activity;
        this.logTag = tag;
        this.packageName = packageName;
        this.placementId = placement;
        this.adInfo = adInfo;
        this.callback = callback;
    }


    /**
     * Nulling the field after destroy makes repeated calls, such as a close after a no-fill, do
     * nothing.
     */
    public final void destroyAd() {
        if (interstitialAD != null) {
            interstitialAD.destroy();
            interstitialAD = null;
        }
    }


    /**
     * Built together with the object so createAd can pass it to the SDK constructor. Each callback
     * checks callback for null, but adInfo is read directly, so adInfo must be non-null.
     */
    public final UnifiedInterstitialADListener adListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADClicked() {
            AdLog.logInfoTagged(logTag, "onADClicked");
            if (callback != null) {
                callback.onAdClick(adInfo);
            }
        }

        @Override
        public void onADClosed() {
            // Releases the SDK object before notifying, so a listener reacting to the close
            // already sees interstitialAD as null.
            destroyAd();
            AdLog.logInfoTagged(logTag, "onADClosed");
            if (callback != null) {
                callback.onAdClose(adInfo);
            }
        }

        @Override
        public void onADExposure() {
            AdLog.logInfoTagged(logTag, "onADExposure");
            if (callback != null) {
                callback.onAdShow(adInfo);
            }
        }


        // Leaving the app and the render outcomes are only logged; no listener call is made for
        // them.
        @Override
        public void onADLeftApplication() {
            AdLog.logInfoTagged(logTag, "onADLeftApplication");
        }

        @Override
        public void onADOpened() {
            AdLog.logInfoTagged(logTag, "onADOpened");
            if (callback != null) {
                // onAdOpen is not declared in AdEventCallback; it comes from AdEventListener.
                callback.onAdOpen(adInfo);
            }
        }

        @Override
        public void onADReceive() {
            AdLog.logInfoTagged(logTag, "onADReceive");
            if (interstitialAD != null) {
                if (interstitialAD.isValid()) {
                    if (reporter.checkAndFinish(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                        interstitialAD.show();
                    }
                } else {
                    reporter.reportError(adInfo.getChannelNumber(),
                            placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 111,
                            ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 111, "invalid advertising! please request try again"), true);
                    AdLog.logErrorTagged(logTag, new SdkError(111, "invalid advertising! please request try again"));
                }
            } else {
                reporter.reportError(adInfo.getChannelNumber(),
                        placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,
                        ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object empty error"), false);
                AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object empty error"));
            }
        }

        @Override
        public void onNoAD(AdError error) {
            // Clears the SDK object first, then reports 107. The formatted text carries the SDK's
            // own error code and message rather than 107.
            destroyAd();
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), error.getErrorCode(), error.getErrorMsg()), true);
            // The log message puts the SDK's numeric code and message into the format, for example
            // "onNoAD: on ad error, 5004, ...".
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onNoAD: on ad error, %d, %s", error.getErrorCode(), error.getErrorMsg())));
        }

        @Override
        public void onRenderFail() {
            AdLog.logInfoTagged(logTag, "onRenderFail");
        }

        @Override
        public void onRenderSuccess() {
            AdLog.logInfoTagged(logTag, "onRenderSuccess");
        }

        @Override
        public void onVideoCached() {
            AdLog.logInfoTagged(logTag, "onVideoCached");
            if (callback != null) {
                callback.onAdCached(adInfo);
            }
        }
    };

    /**
     * Returns this in every branch so it can be chained after createAd.
     */
    public InterstitialAdChannel loadAd() {
        // Checked in order. An empty third-party ad id reports 107 without touching the SDK. An
        // existing SDK object is requested after onAdRequest fires. Otherwise 105 is reported,
        // because createAd did not run or did not succeed.
        if (TextUtils.isEmpty(adInfo.getThirdAdsId())) {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 107, "adId empty error"), true);
            // With true, logErrorWhen writes even outside debug mode, and without the tag or a
            // caller trace.
            AdLog.logErrorWhen(new SdkError(107, "adId empty error"), true);
        } else if (interstitialAD != null) {
            if (callback != null) {
                callback.onAdRequest(adInfo);
            }
            interstitialAD.loadAD();
        } else {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 105, "ad api object null"), false);
            AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object null"));
        }
        return this;
    }


    /**
     * A failed createAd assigns nothing, so when there was no earlier object, a following loadAd
     * reports 105.
     */
    public InterstitialAdChannel createAd() {
        try {
            // The class name is built from packageName plus a fixed suffix, so packageName has to hold a
            // package prefix here rather than an application id.
            String className = String.format("%s.%s", packageName, "interstitial2.UnifiedInterstitialAD");
            // Looks up the constructor taking an Activity, an ad id and a listener, and passes the
            // ad's thirdAdsId and this object's adListener.
            interstitialAD = (UnifiedInterstitialAD) findConstructor(className, Activity.class, String.class, UnifiedInterstitialADListener.class)
                    .newInstance(activity, adInfo.getThirdAdsId(), adListener);
        } catch (NoSuchMethodException ex) {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "Channel interface error " + ex.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "Channel interface error " + ex.getMessage()));
        } catch (ClassNotFoundException ex) {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "No channel package at present " + ex.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "No channel package at present " + ex.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException ex) {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "unknown error " + ex.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "unknown error " + ex.getMessage()));
        } catch (InstantiationException iex) {
            reporter.reportError(adInfo.getChannelNumber(), placementId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 106,
                    ErrorFormatter.formatError(adInfo.getChannelName(), adInfo.getChannelNumber(), 106, "class init error " + iex.getMessage()), false);
            AdLog.logErrorTagged(logTag, new SdkError(106, "class init error " + iex.getMessage()));
        }
        // Returns this even after a failure, so a caller can still chain loadAd, which then
        // reports the missing object.
        return this;
    }
}
