/*
 * Wraps one rewarded-video placement of the ATRewardVideoAd SDK for a single AdBean. createAd
 * builds the SDK object by reflection and attaches adListener. load checks the ads id and the
 * built object, notifies onAdRequest and starts the SDK load. adListener turns SDK events into
 * VideoEventListener calls, and failures into reporter.reportError calls with code 107. When the
 * SDK reports a load, the shared reporter decides through checkAndFinish whether this request
 * wins; only then is the ad shown and loaded set.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RewardVideoAdapter extends BaseAdLoader<RewardVideoAdapter> {

    public Activity activity;
    public String logTag = "";
    public ATRewardVideoAd rewardVideoAd;
    public String slotId = "";
    public AdBean adRequest;
    /**
     * Every callback notification is skipped when this is null; error reporting through reporter
     * happens regardless.
     */
    public VideoEventListener callback;
    /**
     * Set only after reporter.checkAndFinish accepts the load; volatile so that reads from other
     * threads see the SDK callback's write.
     */
    public volatile boolean loaded;

    public RewardVideoAdapter(Activity activity, String channelName, String channel, String packageName,
                              String slotId, AdBean adRequest, VideoEventListener listener) {
        this.activity = activity;
        this.logTag = channelName;
        this.slotId = slotId;
        this.adRequest = adRequest;
        this.callback = listener;
        init();
    }

    /**
     * Built in a field initializer, so it exists before the constructor body runs and before
     * createAd or load attach it.
     */
    public ATRewardVideoExListener adListener = new ATRewardVideoExListener() {
        @Override
        public void onReward(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onVideoAdPlayonReward");
            if (callback != null) {
                callback.onVideoReward(adRequest);
            }
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onVideoAdPlayStart");
            if (callback != null) {
                callback.onAdExpose(adRequest);
            }
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            // Play failures are logged only when the tracker still lets this request proceed, and
            // reported like a load failure: 107, with the SDK's own code in the message.
            if (reporter.canProceed(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId())) {
                AdLog.logInfoTagged(logTag, "onVideoAdPlayError");
            }
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(),
                    107, ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(),
                            Integer.parseInt(adError.getCode()), adError.getDesc()), true);
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onVideoAdPlayEnd");
            if (callback != null) {
                callback.onVideoCompleted(adRequest);
            }
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onVideoAdClicked");
            if (callback != null) {
                callback.onAdClick(adRequest);
            }
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            AdLog.logInfoTagged(logTag, "onVideoAdLoadSuccess");
            // Only the request the tracker accepts goes on. It is shown at once if the SDK reports
            // it ready, then onVideoPrepared is notified, and only then is loaded set. A rejected
            // load does none of these, so loaded stays false.
            if (reporter.checkAndFinish(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId())) {
                if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
                    // show runs before onVideoPrepared, so the listener learns the ad is ready
                    // after playback has already been requested.
                    rewardVideoAd.show(activity, null);
                }
                if (callback != null) {
                    callback.onVideoPrepared(adRequest);
                }
                loaded = true;
            }
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            // Reports before logging. The report carries the formatted SDK code and description,
            // and the log line repeats them with the log tag; parseInt expects the SDK code to be
            // numeric text.
            AdLog.logInfoTagged(logTag, "onVideoAdLoadError");
            init();
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(),
                    107, ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(),
                            Integer.parseInt(adError.getCode()), adError.getDesc()), true);
            AdLog.logErrorTagged(logTag, new SdkError(107, String.format("[%s] onVideoAdLoadError: on ad error, %d, %s",
                    logTag, Integer.parseInt(adError.getCode()), adError.getDesc())));
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            AdLog.logInfoTagged(logTag, "onVideoAdClosed");
            if (callback != null) {
                callback.onAdClose(adRequest);
            }
        }

        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean success) {
            AdLog.logInfoTagged(logTag, "onVideoAdPlayonRewardonDeeplinkCallback");
        }
    };

    /**
     * Does nothing once rewardVideoAd exists. The class is looked up by name at runtime, so a
     * missing SDK class lands in the ClassNotFoundException branch. Every failure is reported as
     * 106 with its own message and leaves rewardVideoAd null, which load later reports as 105.
     */
    public RewardVideoAdapter createAd() {
        if (rewardVideoAd == null) {
            try {
                Constructor<?> constructor;
                String className = String.format("%s.%s", "com.anythink.rewardvideo", "api.ATRewardVideoAd");
                // Looks up a constructor taking (Context, String); the activity is passed as the
                // Context and the bean's third-party ads id as the String.
                constructor = findConstructor(className, Context.class, String.class);
                rewardVideoAd = (ATRewardVideoAd) constructor.newInstance(activity, adRequest.getThirdAdsId());
                rewardVideoAd.setAdListener(adListener);
            } catch (ClassNotFoundException e) {
                init();
                // Construction failures here, like the 105 in load, pass false as the last
                // reportError argument, while the empty-id and SDK-event failures pass true.
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "No channel package at present " + e.getMessage())
                        , false);
            } catch (NoSuchMethodException e) {
                init();
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "Channel interface error " + e.getMessage())
                        , false);
            } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                init();
                reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 106
                        , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 106, "unknown error " + e.getMessage())
                        , false);
            }
        }
        return this;
    }

    /**
     * Must follow createAd: called without it, or after createAd failed, it reports 105 and
     * returns without loading. It returns this in every case so calls can chain.
     */
    public RewardVideoAdapter load() {
        // A null adRequest is reported like an empty ads id, with an empty bean standing in for it.
        if (adRequest == null || TextUtils.isEmpty(adRequest.getThirdAdsId())) {
            init();
            AdBean request = adRequest != null ? adRequest : new AdBean();
            reporter.reportError(request.getChannelNumber(), slotId, request.getThirdAppId(), request.getThirdAdsId(), 107
                    , ErrorFormatter.formatError(request.getChannelName(), request.getChannelNumber(), 107, "adId empty error")
                    , true);
            AdLog.logErrorTagged(logTag, new SdkError(107, "adId empty error"));
            return this;
        }
        if (rewardVideoAd == null) {
            init();
            reporter.reportError(adRequest.getChannelNumber(), slotId, adRequest.getThirdAppId(), adRequest.getThirdAdsId(), 105
                    , ErrorFormatter.formatError(adRequest.getChannelName(), adRequest.getChannelNumber(), 105, "ad api object null")
                    , false);
            AdLog.logErrorTagged(logTag, new SdkError(105, "ad api object null"));
            return this;
        }

        rewardVideoAd.setAdListener(adListener);
        if (callback != null) {
            // onAdRequest fires only after both checks pass, just before the SDK load starts.
            callback.onAdRequest(adRequest);
        }
        rewardVideoAd.load();
        return this;
    }

    public final void init() {
    }
}
