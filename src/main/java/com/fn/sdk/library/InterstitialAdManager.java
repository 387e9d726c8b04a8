/*
 * Loads an interstitial ad for one placement and passes its lifecycle to a
 * FnInterstitialAdListener. load stores the activity, placement id and listener, then requestAd
 * fetches strategy data through InterstitialAdService. requestInterstitial builds one AdBean per
 * strategy entry and starts AdStrategyManager with the shared callback. That callback sends show,
 * error, click and request to InterstitialAdService.dispatchEvent as codes 1 to 4, and queues
 * numbered messages for handler, which calls the listener.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.fn.sdk.httpapi.databean.interstitial.InterstitialRequestResponse;

import java.util.ArrayList;
import java.util.List;

public class InterstitialAdManager extends AdInfoBase<FnInterstitialAdListener> {

    public static InterstitialAdManager instance;

    public static InterstitialAdManager getInstance() {
        if (null == instance) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }
    public Activity activity;

    public String posId;
    public String orderId = "";

    public FnInterstitialAdListener listener;

    public void load(Activity activity, ViewGroup container, String posId, FnInterstitialAdListener listener) {
        this.activity = activity;
        // The container argument is not stored; requestAd hands null to requestInterstitial as the
        // container.
        this.posId = posId;
        this.listener = listener;
        requestAd();
    }

    public final void requestAd() {
        InterstitialAdService.loadInterstitial(activity, posId, new LoadCallback<InterstitialRequestResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                // A transport failure goes to onLoadFailed, reaching the listener as message 6
                // with no error event, while onError also dispatches event 2 when orderId is not
                // empty.
                callback.onLoadFailed(code, msg);
            }

            @Override
            public void onSuccess(InterstitialRequestResponse data, String sign) {
                requestInterstitial(data, sign, activity, null, callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    public final void requestInterstitial(InterstitialRequestResponse data, String sign, Activity activity, ViewGroup container,
                                     AdEventListener callback) {
        // A null response fails with 107 and leaves orderId as it was.
        if (data == null) {
            if (callback != null) {
                callback.onError(107, "ad load error");
            }
            return;
        }
        orderId = data.getOrderId();
        List<AdBean> configs = new ArrayList<>();
        // A strategy string with no strategy array is empty too (110).
        if (null != data.getStrategyStr() && null != data.getStrategyArr() && data.getStrategyArr().size() > 0) {
            int size = data.getStrategyArr().size();
            // One AdBean per strategy entry, in array order, each carrying the channel identifier
            // twice, this response's order id and 5000.
            for (int i = 0; i < size; i++) {
                InterstitialRequestResponse.StrategyArrDTO strategyArrDTO = data.getStrategyArr().get(i);
                configs.add(new AdBean(strategyArrDTO.getChannelIdentifier(), strategyArrDTO.getChannelIdentifier()
                        , "", strategyArrDTO.getSecretKey()
                        , strategyArrDTO.getThirdAppId(), strategyArrDTO.getThirdAdsId(), orderId, 5000));
            }
            // No param count is set here, unlike the feed path; only the strategy way and parallel
            // number come from the response.
            StrategyParam param = new StrategyParam();
            param.setStrategyWay(data.getStrategyIdentifier());
            param.setStrategyExecNum(data.getParallelNumber());
            AdStrategyManager.getInstance().setStrategy(param)
                    .setup(activity, container, configs, "interstitialAd", callback)
                    .load();

        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }

    /**
     * Built from a Callback with no Looper, so it binds to the thread that first calls
     * getInstance, which must have a Looper; listener calls run on that thread.
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Codes: 1 cached, 2 open, 3 exposure, 4 click, 5 close, 6 error (obj is an
            // ApiResult); other codes are ignored, and only code 6 reads obj.
            switch (message.what) {
                case 1:
                    if (listener != null) {
                        listener.onCached();
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onOpen();
                    }
                    break;
                case 3:
                    if (listener != null) {
                        listener.onExposure();
                    }
                    break;
                case 4:
                    if (listener != null) {
                        listener.onClick();
                    }
                    break;
                case 5:
                    if (listener != null) {
                        listener.onClose();
                    }
                    break;
                case 6:
                    ApiResult error = (ApiResult) message.obj;
                    if (listener != null) {
                        listener.onError(error.getCode(), error.getMessage());
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public final AdEventListener callback = new AdEventListener() {

        @Override
        public void onAdRequest(AdBean config) {
            // A request only dispatches event 4; the listener gets no message for it.
            InterstitialAdService.dispatchEvent(4, new AdEventData(config));

        }

        @Override
        public void onLoadFailed(int errorCode, String errorMessage) {
            sendMessage(handler, 6, new ApiResult(errorCode, errorMessage));
        }

        @Override
        public void onAdCached(AdBean config) {
            // Cached, open and close only queue listener messages and dispatch no event.
            sendMessage(handler, 1, config);
        }

        @Override
        public void onAdOpen(AdBean config) {
            sendMessage(handler, 2, config);
        }

        @Override
        public void onAdShow(AdBean config) {
            // Dispatched whether or not a listener is set; only the queued message depends on the
            // listener.
            InterstitialAdService.dispatchEvent(1, new AdEventData(config));
            sendMessage(handler, 3, config);

        }

        @Override
        public void onAdClick(AdBean config) {
            InterstitialAdService.dispatchEvent(3, new AdEventData(config));
            sendMessage(handler, 4, config);
        }

        @Override
        public void onAdClose(AdBean config) {
            sendMessage(handler, 5, config);
        }

        @Override
        public void onError(int errorCode, String message) {
            // Error events need an order id, so a failure while orderId is empty reaches only the
            // listener.
            if (!TextUtils.isEmpty(orderId)) {
                InterstitialAdService.dispatchEvent(2, new AdEventData(orderId, errorCode, message));
            }
            sendMessage(handler, 6, new ApiResult(errorCode, message));
        }
    };

}
