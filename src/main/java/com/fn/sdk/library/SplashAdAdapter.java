/*
 * Wraps one splash placement of the ATSplashAd SDK for a single AdBean, shown inside a given
 * container. createAd builds the SDK object by reflection and passes adListener to its
 * constructor. load checks the ads id and that object, notifies onAdRequest and calls loadAd. On a
 * successful load the shared reporter decides through checkAndFinish whether this request is
 * shown. Failures go to reporter.reportError: 106 for construction, 105 for a missing object, and
 * 107 for an empty id or an SDK load error.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.IATSplashEyeAd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SplashAdAdapter extends BaseAdLoader<SplashAdAdapter> {
    public Activity activity;
    public ViewGroup container;
    public String logTag = "";
    public ATSplashAd splashAd;
    public String slotId = "";
    public AdBean adRequest;
    public InterstitialEventListener callback;

    /**
     * Only stores its arguments; createAd must run before load, or load reports 105.
     */
    public SplashAdAdapter(Activity activity, String tag, String channelNumber, String packageName
                            , ViewGroup container, String slotId, AdBean adRequest, InterstitialEventListener listener) {
        this.logTag = tag;
        this.activity = activity;
        this.container = container;
        this.slotId = slotId;
        this.adRequest = adRequest;
        this.callback = listener;
    }

    /**
     * Does nothing once splashAd exists. Every failure reports and logs 106 with a message naming
     * the cause and leaves splashAd null.
     */
    public SplashAdAdapter createAd() {
        if (splashAd == null) {
            Constructor<?> constructor;
            try {
                String className = String.format("%s.%s", "com.anythink.splashad", "api.ATSplashAd");
                // Looks up a constructor taking (Context, String, ATSplashAdListener), so the
                // listener is bound when the object is built rather than set afterwards.
                constructor = findConstructor(className, Context.class, String.class, ATSplashAdListener.class);
                // adListener is already non-null here because field initializers run before the
                // constructor body, and so before any call to createAd.
                splashAd = (ATSplashAd) constructor.newInstance(activity, adRequest.getThirdAdsId(), adListener);
            } catch (NoSuchMethodException e) {
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "Channel interface error " + e.getMessage())
                        , false);
                AdLog.logErrorTagged(logTag,new SdkError(106, "Channel interface error " + e.getMessage()));
            } catch (ClassNotFoundException e) {
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "No channel package at present " + e.getMessage())
                        , false);
                AdLog.logErrorTagged(logTag,new SdkError(106, "No channel package at present " + e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "unknown error " + e.getMessage())
                        , false);
                AdLog.logErrorTagged(logTag,new SdkError(106, "unknown error " + e.getMessage()));
            }
        }
        return this;
    }

    public SplashAdAdapter load() {
        // adRequest must be non-null here.
        if (TextUtils.isEmpty(adRequest.getThirdAdsId())) {
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107
                    , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 107, "adId empty error")
                    , true);
            AdLog.logErrorTagged(logTag,new SdkError(107, "adId empty error"));
            return this;
        }
        if (splashAd == null) {
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 105
                    , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 105, "ad api object null")
                    , false);
            AdLog.logErrorTagged(logTag,new SdkError(105, "ad api object null"));
            return this;
        }
        // onAdRequest fires only after both checks pass, right before the SDK load starts.
        if (callback != null) {
            callback.onAdRequest(adRequest);
        }
        splashAd.loadAd();
        return this;
    }

    public final ATSplashAdListener adListener = new ATSplashAdListener() {

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, IATSplashEyeAd eyeAd) {
            // Dismissal, show and click each forward the same AdBean to the matching callback, and
            // skip it when the callback is null.
            AdLog.logInfoTagged(logTag, "onSplashClosed");
            if (callback != null) {
                callback.onAdClose(adRequest);
            }
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onSplashAdSuccessPresent");
            if (callback != null) {
                callback.onAdShow(adRequest);
            }
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onSplashAdClicked");
            if (callback != null) {
                callback.onAdClick(adRequest);
            }
        }

        @Override
        public void onAdLoaded() {
            AdLog.logInfoTagged(logTag, "onSplashAdSuccessLoad");
            // Only the request the tracker accepts is shown in the container; onAdComplete below
            // fires whether or not it was accepted.
            if (reporter.checkAndFinish(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId())) {
                if (splashAd != null) {
                    splashAd.show(activity, container);
                }
            }
            if (callback != null) {
                callback.onAdComplete(adRequest);
            }
        }

        @Override
        public void onNoAdError(AdError adError) {
            // parseInt needs the SDK error code to be numeric text. That code and the description
            // go into the formatted message, while 107 is the code reported, and the log line
            // repeats them.
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 107,
                    ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(),
                    Integer.parseInt(adError.getCode()), adError.getDesc()), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("onSplashAdFailToLoad: on ad error, %d, %s"
                    , Integer.parseInt(adError.getCode()), adError.getDesc())));
        }
    };
}
