/*
 * Entry point for splash ads behind one shared instance. load stores the activity, container,
 * placement and listener, then requestSplash asks SplashApi for a strategy. On success
 * loadSplashAd turns each strategy entry into an AdBean and hands the list to AdStrategyManager
 * with the callback field. That callback sends tracking events through SplashApi.dispatchEvent and
 * posts numbered messages to handler, which calls the FnSplashAdListener. All of this reads the
 * fields at the moment it runs, so the latest load call decides where events go.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.httpapi.databean.splash.SplashRequestResponse;

import java.util.ArrayList;
import java.util.List;

public class SplashAdManager extends AdInfoBase<FnSplashAdListener> {

    /**
     * Starts empty and is set from each response; onError dispatches an error event only when it
     * is non-empty, so errors before any response send none.
     */
    public String orderId = "";
    public static SplashAdManager instance;
    /**
     * Created on first call; all callers share this one instance and its fields.
     */
    public static SplashAdManager getInstance() {
        if(instance==null) instance = new SplashAdManager();
        return instance;
    }

    //展示图片或视频的容器
    public ViewGroup container;
    //当前activity
    public Activity activity;
    //广告位
    public String placementId;
    //广告事件
    public FnSplashAdListener listener;

    /**
     * Each call overwrites the shared fields, so events from an earlier request reach the listener
     * of the latest call.
     */
    public void load(Activity activity, ViewGroup container, String placementId, FnSplashAdListener listener){
        this.activity = activity;
        this.container = container;
        this.placementId = placementId;
        this.listener = listener;
        requestSplash();
    }

    /**
     * Handler(Callback) binds to the looper of the creating thread, so the instance must first be
     * created on a thread that has a Looper, or construction throws.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1://关闭
                    if(listener!=null) listener.onClose();
                    break;
                case 2://点击
                    if(listener!=null) listener.onClick();
                    break;
                case 3://曝光
                    if(listener!=null) listener.onExposure();
                    break;
                case 4://加载完成
                    if(listener!=null) listener.onLoaded();
                    break;
                case 5://广告错误
                    // Both senders of what 5, onLoadFailed and onError, pass an ApiResult, which
                    // this cast relies on.
                    ApiResult result = (ApiResult) msg.obj;
                    if(listener!=null)listener.onError(result.getCode(),result.getMessage());
                    break;
                default:
                    // Any other message code becomes onError(-1, ...).
                    if(listener!= null)listener.onError(-1,"unKnow api handler");
                    break;
            }
            return false;
        }
    });


    /**
     * Uses the fields set by load. Both failure paths end as handler message 5; only onError also
     * dispatches an error event.
     */
    public final void requestSplash() {
        SplashApi.requestSplash(activity,placementId, new LoadCallback<SplashRequestResponse>() {
            @Override
            public void onFailure(int code, String message) {
                callback.onLoadFailed(code,message);
            }

            @Override
            public void onSuccess(SplashRequestResponse response, String sign) {
                loadSplashAd(response,sign,activity,container,callback);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code,message);
            }
        });
    }


    /**
     * Uses two numbering schemes: dispatchEvent codes are 4 for request, 3 for click, 1 for show
     * and 2 for error, while handler codes are 1 for close, 2 for click, 3 for show, 4 for
     * complete and 5 for error. Close and complete post to the handler without dispatching an
     * event.
     */
    public final InterstitialEventListener callback = new InterstitialEventListener() {

        @Override
        public void onLoadFailed(int code, String message) {
            sendMessage(handler, 5, new ApiResult(code,message));
        }

        @Override
        public void onAdRequest(AdBean adBean) {
            SplashApi.dispatchEvent(4,new AdEventData(adBean));
        }

        @Override
        public void onAdClick(AdBean adBean) {
            SplashApi.dispatchEvent(3,new AdEventData(adBean));
            sendMessage(handler, 2, adBean);
        }

        @Override
        public void onAdClose(AdBean adBean) {
            sendMessage(handler, 1, adBean);
        }

        @Override
        public void onAdShow(AdBean adBean) {
            SplashApi.dispatchEvent(1,new AdEventData(adBean));
            sendMessage(handler, 3, adBean);
        }

        @Override
        public void onAdComplete(AdBean adBean) {
            sendMessage(handler, 4, adBean);
        }

        @Override
        public void onError(int code, String message) {
            if(!TextUtils.isEmpty(orderId))SplashApi.dispatchEvent(2,new AdEventData(orderId,code,message));
            sendMessage(handler, 5, new ApiResult(code,message));
        }
    };


    /**
     * A null response reports 107. Otherwise orderId is stored before the strategy check, and a
     * null strategyStr or an empty strategyArr reports 110. With three entries, three AdBeans
     * sharing orderId are built, each using its channel identifier for both first arguments and
     * the constant 5000L.
     */
    public final void loadSplashAd(SplashRequestResponse response, String sign, Activity activity, ViewGroup parentView, InterstitialEventListener callback) {
        if (response == null) {
            if (callback != null)
                callback.onError(107,"ad load error");
            return;
        }else{
            orderId = response.getOrderId();
            List<AdBean> list = new ArrayList<>();
            if(response.getStrategyStr()!=null&&response.getStrategyArr()!=null&&response.getStrategyArr().size()>0){
                int total = response.getStrategyArr().size();
                for(int i = 0; i< total; i++){
                    SplashRequestResponse.StrategyArrDTO arrDTO = response.getStrategyArr().get(i);
                    list.add(new AdBean(arrDTO.getChannelIdentifier(),arrDTO.getChannelIdentifier(),"",arrDTO.getSecretKey(),arrDTO.getThirdAppId(),arrDTO.getThirdAdsId(),orderId,5000L));
                }
                StrategyParam strategyParams = new StrategyParam();
                strategyParams.setStrategyWay(response.getStrategyIdentifier());
                strategyParams.setStrategyExecNum(response.getParallelNumber());
                // The strategy way comes from strategyIdentifier and the parallel count from
                // parallelNumber; "splashAd" is one of the names AdMethodValidator.isAdMethod
                // accepts.
                AdStrategyManager.getInstance().setStrategy(strategyParams).setup(activity,parentView,list,"splashAd",callback).load();
            }else{
                if(callback!=null) callback.onError(110, "strategy data empty");
            }
        }
    }

}
