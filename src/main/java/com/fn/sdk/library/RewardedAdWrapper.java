/*
 * Wraps one rewarded-video placement of the Oneway SDK. createAd builds an OWRewardedAd by
 * reflection from packageName and hands it rewardedListener. loadAd then checks the ad id,
 * notifies the VideoEventListener and starts a load. The listener shows the video when it is ready
 * and checkAndFinish allows. It maps click, show, close and finish events onto the callback,
 * choosing reward or completion by close type. Each failure path in loadAd and createAd calls
 * initState before reporting to the inherited reporter and AdLog.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class RewardedAdWrapper extends BaseAdLoader<RewardedAdWrapper> {

    public String tag = "";
    public String packageName = "";
    public String placementId = "";
    public AdBean adConfig;
    public VideoEventListener callback;

    public Activity activity;
    /**
     * Null until createAd succeeds; loadAd reports 105 while it is null.
     */
    public OWRewardedAd rewardedAd;

    public RewardedAdWrapper(Activity activity, String tag, String channel, String packageName,
                             String placementId, AdBean adConfig,
                             VideoEventListener callback) {
        this.activity = activity;
        this.tag = tag;
        this.packageName = packageName;
        this.placementId = placementId;
        this.adConfig = adConfig;
        this.callback = callback;
        // initState runs here and again on every failure path in loadAd and createAd, so any logic
        // added to it runs both on construction and after each such failure.
        initState();
    }

    // Intentionally empty.
    public final void initState() {
    }

    /**
     * The ad id check returns before rewardedAd is looked at, so it takes priority over the 105
     * case.
     */
    public RewardedAdWrapper loadAd() {
        // A null adConfig is reported like an empty ad id, with an empty bean standing in for it.
        if (adConfig == null
                || TextUtils.isEmpty(adConfig.getThirdAdsId())) {
            initState();
            AdBean config = adConfig != null ? adConfig : new AdBean();
            reporter.reportError(config.getChannelNumber(), placementId,
                    config.getThirdAppId(), config.getThirdAdsId(),
                    107,
                    ErrorFormatter.formatError(config.getChannelName(),
                            config.getChannelNumber(),
                            107,
                            "adId empty error"), true);
            AdLog.logErrorTagged(tag, new SdkError(107, "adId empty error"));
            return this;
        }

        if (rewardedAd != null) {
            // The request is announced before loadAd(), so the callback sees it ahead of onAdReady
            // or onSdkError.
            if (callback != null) {
                callback.onAdRequest(adConfig);
            }
            rewardedAd.loadAd();
        } else {
            initState();
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    105,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            105,
                            "ad api object null"), false);
            AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
        }
        return this;
    }

    /**
     * Looks up the constructor only while rewardedAd is null, so repeated calls reuse one
     * instance. For example, packageName mobi.oneway.export yields the class
     * mobi.oneway.export.Ad.OWRewardedAd. Its (Activity, String, OWRewardedAdListener) constructor
     * receives the activity, the ad id and rewardedListener. adConfig must be non-null before this
     * call. Each reflective failure is reported and logged with code 106, leaving rewardedAd null.
     */
    public RewardedAdWrapper createAd() {
        try {
            if (rewardedAd == null) {
                rewardedAd = (OWRewardedAd) findConstructor(String.format("%s.%s", packageName,
                        "Ad.OWRewardedAd"),
                        Activity.class, String.class, OWRewardedAdListener.class)
                        .newInstance(activity, adConfig.getThirdAdsId(), rewardedListener);
            }
        } catch (ClassNotFoundException e) {
            initState();
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "No channel package at present " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "No channel package at present " + e.getMessage()));
        } catch (NoSuchMethodException e) {
            initState();
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "Channel interface error " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "Channel interface error " + e.getMessage()));
        } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
            initState();
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    106,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(),
                            106,
                            "unknown error " + e.getMessage()), false);
            AdLog.logErrorTagged(tag, new SdkError(106,
                    "unknown error " + e.getMessage()));
        }
        return this;
    }

    /**
     * Initialized as a field before the constructor body runs, so it is already non-null when
     * createAd passes it to the SDK.
     */
    public final OWRewardedAdListener rewardedListener = new OWRewardedAdListener() {
        @Override
        public void onAdReady() {
            // Showing the video and onVideoPrepared both depend on checkAndFinish. When it returns
            // true, onVideoPrepared fires even if isReady() was false and nothing was shown.
            if (reporter.checkAndFinish(adConfig.getChannelNumber(),
                    placementId,
                    adConfig.getThirdAppId(),
                    adConfig.getThirdAdsId())) {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.show(activity);
                }

                if (callback != null) {
                    callback.onVideoPrepared(adConfig);
                }
            }
        }

        @Override
        public void onAdClick(String placementId) {
            AdLog.logInfoTagged(tag, "onAdClick");
            if (callback != null) {
                callback.onAdClick(adConfig);
            }
        }

        @Override
        public void onAdShow(String placementId) {
            AdLog.logInfoTagged(tag, "onAdShow");
            if (callback != null) {
                callback.onAdShow(adConfig);
            }
        }

        @Override
        public void onAdClose(String placementId, OnewayAdCloseType type) {
            AdLog.logInfoTagged(tag, "onAdClose");
            if (callback != null) {
                callback.onAdClose(adConfig);
            }
        }

        @Override
        public void onAdFinish(String placementId, OnewayAdCloseType type, String reward) {
            AdLog.logInfoTagged(tag, "onAdFinish");
            // The COMPLETED close type yields onVideoReward; every other type yields
            // onVideoCompleted instead. The reward string is not forwarded.
            if (type == OnewayAdCloseType.COMPLETED) {
                if (callback != null) {
                    callback.onVideoReward(adConfig);
                }
            } else {
                if (callback != null) {
                    callback.onVideoCompleted(adConfig);
                }
            }
        }

        // Unlike the failure paths in loadAd and createAd, this one does not call initState.
        @Override
        public void onSdkError(OnewaySdkError sdkError, String errorMsg) {
            // Every SDK error uses code 107; the message is the SDK's error message (the listener's
            // second argument), and the sdkError value is not passed on.
            int errorCode = 107;
            reporter.reportError(adConfig.getChannelNumber(), placementId,
                    adConfig.getThirdAppId(), adConfig.getThirdAdsId(),
                    errorCode,
                    ErrorFormatter.formatError(adConfig.getChannelName(),
                            adConfig.getChannelNumber(), errorCode, errorMsg), true);
            AdLog.logErrorTagged(tag, new SdkError(errorCode, String.format("onSdkError: on ad error, %d, %s",
                    errorCode, errorMsg)));
        }
    };
}
