/*
 * Loads a rewarded video from an ad SDK class found by reflection under packageName and relays its
 * events, each with the same AdBean, to a VideoEventListener. create must run before load: create
 * builds the SDK object once, load requests the ad, and load without that object reports 105. When
 * the video is cached, the shared reporter decides separately whether this loader may notify the
 * listener (canProceed) and whether it calls showAD (checkAndFinish). Failures go to reporter and
 * AdLog with codes 105, 106 and 107.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class RewardVideoLoader extends BaseAdLoader<RewardVideoLoader> {
    public Context context;
    public String tag ="";
    public String packageName="";
    public RewardVideoAD rewardVideoAD;
    public AdBean adInfo;
    public String posId="";
    public volatile boolean videoCached;
    /**
     * adLoaded and videoCached are set at the start of their SDK callbacks, before any reporter
     * check, so they record the event even when this loader may not notify.
     */
    public volatile boolean adLoaded;
    public VideoEventListener callback;



    /**
     * channel is accepted but not stored. The SDK ad unit id always comes from
     * adInfo.getThirdAdsId(). This constructor does not build the SDK object.
     */
    public RewardVideoLoader(Context context, String tag, String channel, String packageName, String posId, AdBean adInfo, VideoEventListener callback) {
        this.context=context;
        this.tag=tag;
        this.packageName=packageName;
        this.posId=posId;
        this.adInfo=adInfo;
        this.callback=callback;
        init();
    }
    /**
     * An empty third-party ad id is reported as 107 with the final flag true and stops here;
     * otherwise onAdRequest fires just before loadAD is called.
     */
    public RewardVideoLoader load() {
        if(TextUtils.isEmpty(adInfo.getThirdAdsId())){
            init();
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),107,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),107,"adId empty error"), true);
            AdLog.logErrorWhen(new SdkError(107, "adId empty error"),true);
            return this;
        }

        if(rewardVideoAD!=null) {
            if (callback != null) {
                callback.onAdRequest(adInfo);
            }
            rewardVideoAD.loadAD();
        }else{
            init();
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),105,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),105,"ad api object null"), false);
            AdLog.logErrorTagged(tag,new SdkError(105,"ad api object null"));
        }
        return this;
    }

    public final void init(){
    }

    /**
     * A second call does nothing once rewardVideoAD is set. The class name is packageName plus
     * rewardvideo.RewardVideoAD, e.g. prefix com.example.ads gives
     * com.example.ads.rewardvideo.RewardVideoAD, and it needs a (Context, String,
     * RewardVideoADListener) constructor. Each reflection failure is reported as 106 with its
     * cause and leaves rewardVideoAD null, so a later load reports 105; a ClassCastException from
     * the cast is not among the caught exceptions.
     */
    public RewardVideoLoader create() {
        if(rewardVideoAD==null){
            try {
                String apiPath=String.format("%s.%s", packageName,"rewardvideo.RewardVideoAD");
                Constructor<?> constructor = findConstructor(apiPath,Context.class,String.class,RewardVideoADListener.class);
                rewardVideoAD =(RewardVideoAD) constructor.newInstance(context,adInfo.getThirdAdsId(),adListener);
            } catch (ClassNotFoundException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                        ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "No channel package at present "+e.getMessage()), false);
                AdLog.logErrorTagged(tag,new SdkError(106, "No channel package at present "+e.getMessage()));
            } catch (NoSuchMethodException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                        ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "Channel interface error "+e.getMessage()), false);
                AdLog.logErrorTagged(tag,new SdkError(106, "Channel interface error "+e.getMessage()));
            } catch (IllegalAccessException | InvocationTargetException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                        ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "unknown error "+e.getMessage()), false);
                AdLog.logErrorTagged(tag,new SdkError(106, "unknown error "+e.getMessage()));
            } catch (InstantiationException e) {
                init();
                reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),106,
                        ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),106, "class init error "+e.getMessage()), false);
                AdLog.logErrorTagged(tag,new SdkError(106, "class init error "+e.getMessage()));
            }
        }
        return this;
    }

    /**
     * Field initialisers run before the constructor body, so the listener exists when create hands
     * it to the SDK; it reads tag, posId, adInfo and callback at event time and so sees the
     * constructor's values.
     */
    public final RewardVideoADListener adListener=new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            adLoaded=true;
            if(reporter.canProceed(adInfo.getChannelNumber(),posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onADLoad");
                if (callback != null) {
                    callback.onVideoPrepared(adInfo);
                }
            }
        }

        @Override
        public void onVideoCached() {
            videoCached=true;
            if(reporter.canProceed(adInfo.getChannelNumber(),posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                AdLog.logInfoTagged(tag, "onVideoCached");
                if (callback != null) {
                    callback.onVideoCached(adInfo);
                }
            }
            // Showing is gated apart from notifying: only when checkAndFinish agrees does this
            // instance call showAD, whatever canProceed returned above.
            if(rewardVideoAD!=null){
                if(reporter.checkAndFinish(adInfo.getChannelNumber(),posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId())) {
                    rewardVideoAD.showAD();
                }
            }else {
                reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(), 105,
                        ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),105,"ad api object null"), false);
                AdLog.logErrorTagged(tag, new SdkError(105, "ad api object null"));
            }
        }

        @Override
        public void onADShow() {
            AdLog.logInfoTagged(tag, "onADShow");
            if (callback != null) {
                callback.onAdShow(adInfo);
            }
        }

        @Override
        public void onADExpose() {
            AdLog.logInfoTagged(tag, "onADExpose");
            if (callback != null) {
                callback.onAdExpose(adInfo);
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            AdLog.logInfoTagged(tag, "onReward");
            if (callback != null) {
                callback.onVideoReward(adInfo);
            }
        }

        @Override
        public void onADClick() {
            AdLog.logInfoTagged(tag, "onADClick");
            if (callback != null) {
                callback.onAdClick(adInfo);
            }
        }

        @Override
        public void onADClose() {
            AdLog.logInfoTagged(tag, "onADClose");
            if (callback != null) {
                callback.onAdClose(adInfo);
            }
        }

        @Override
        public void onVideoComplete() {
            AdLog.logInfoTagged(tag, "onVideoComplete");
            if (callback != null) {
                callback.onVideoCompleted(adInfo);
            }
        }

        @Override
        public void onError(final AdError adError) {
            init();
            reporter.reportError(adInfo.getChannelNumber(), posId, adInfo.getThirdAppId(), adInfo.getThirdAdsId(),107,
                    ErrorFormatter.formatError(adInfo.getChannelName(),adInfo.getChannelNumber(),adError.getErrorCode(),adError.getErrorMsg()), true);
            AdLog.logErrorTagged(tag, new SdkError(107, String.format("[%s] onNoAD: on ad error, %d, %s", tag, adError.getErrorCode(), adError.getErrorMsg())));
        }
    };
}
