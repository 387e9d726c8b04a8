/*
 * Loads feed ads for one placement and passes their lifecycle to a FnFlowAdListener. load stores
 * the activity, container, placement id and listener, then requestAd fetches strategy data through
 * FeedAdService. requestFeed turns each strategy entry into an AdBean and starts AdStrategyManager
 * with the shared callback. That callback sends shown, error, clicked and ready to
 * FeedAdService.dispatchEvent as codes 1 to 4, and queues numbered messages for handler, which
 * calls the listener.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.fn.sdk.httpapi.databean.feed.FeedRequestResponse;

import java.util.ArrayList;
import java.util.List;

public class FlowAdManager  extends AdInfoBase<FnFlowAdListener> {

    /**
     * Created lazily by getInstance without locking; all loads share this one object, so its
     * fields hold only the latest request.
     */
    public static FlowAdManager instance;

    public static FlowAdManager getInstance() {
        if (null == instance) {
            instance = new FlowAdManager();
        }
        return instance;
    }

    /**
     * Sent as the strategy's param count in requestFeed, so set it through setAdCount before load,
     * which starts the request at once.
     */
    public int adCount = 1;
    public Activity activity;
    public ViewGroup container;

    public String posId;
    public String orderId = "";

    public FlowAdManager setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public FnFlowAdListener listener;

    public void load(Activity activity, ViewGroup container, String posId, FnFlowAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        // requestAd reads these fields, so they must be assigned first; a second load replaces the
        // listener that earlier results will reach.
        requestAd();

    }

    /**
     * A Handler built from a Callback with no Looper binds to the creating thread's Looper, so
     * getInstance must first run on a thread that has one, and listener calls run there.
     */
    public Handler handler = new Handler(this::handleMessage);

    private boolean handleMessage(Message message) {

        // Codes: 1 loaded (obj is a FlowAdResult holding a list), 2 exposure, 3 close (obj is a
        // FlowAdResult holding one item), 4 click, 5 error (obj is an ApiResult); any other code
        // becomes onError(-1, ...).
        switch (message.what) {
            case 1:
                FlowAdResult flowResult = (FlowAdResult) message.obj;
                if (listener != null) {
                    listener.onLoaded(flowResult.getFlowDataList());
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onExposure();
                }
                break;
            case 3:
                FlowAdResult closeResult = (FlowAdResult) message.obj;
                if (listener != null) {
                    listener.onClose(closeResult.getFlowData());
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onClick();
                }
                break;
            case 5:
                ApiResult error = (ApiResult) message.obj;
                if (listener != null) {
                    listener.onError(error.getCode(), error.getMessage());
                }
                break;
            default:
                if (listener != null) {
                    listener.onError(-1, "unKnow api handler");
                }
                break;
        }
        return false;
    }

    public final void requestAd() {
        // Both failure paths go to callback.onError, so they reach the listener as message 5 and
        // also dispatch error event 2 when orderId is not empty.
        FeedAdService.loadFeed(activity, posId, new LoadCallback<FeedRequestResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                callback.onError(code, msg);
            }

            @Override
            public void onSuccess(FeedRequestResponse data, String sign) {
                requestFeed(data, sign, activity, container, callback);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }


    /**
     * onFlowAdShown posts exposure (2), onFlowAdClicked posts click (4) and onFlowAdClosed posts
     * close (3).
     */
    public final FlowAdCallback callback = new FlowAdCallback() {
        @Override
        public void onLoadFailed(int code, String error) {
            // Unlike onError, this queues only message 5 and dispatches no error event.
            sendMessage(handler, 5, new ApiResult(code, error));
        }

        @Override
        public void onFlowAdShown(FnFlowData flowData, AdBean config) {
            // The event is dispatched whether or not a listener is set; only the queued message
            // depends on the listener.
            FeedAdService.dispatchEvent(1, new AdEventData(config));
            sendMessage(handler, 2, config);
        }

        @Override
        public void onFlowAdReady(AdBean config) {
            FeedAdService.dispatchEvent(4, new AdEventData(config));
        }

        @Override
        public void onFlowAdsLoaded(List<FnFlowData> flowDataList, AdBean config) {
            FlowAdResult flowAdResult = new FlowAdResult(flowDataList, config);
            sendMessage(handler, 1, flowAdResult);
        }

        @Override
        public void onFlowAdClicked(FnFlowData ad, AdBean config) {
            FeedAdService.dispatchEvent(3, new AdEventData(config));
            sendMessage(handler, 4, config);
        }

        @Override
        public void onFlowAdClosed(FnFlowData ad, AdBean config) {
            FlowAdResult flowAdResult = new FlowAdResult(ad, config);
            sendMessage(handler, 3, flowAdResult);
        }

        @Override
        public void onError(int code, String error) {
            if (!TextUtils.isEmpty(orderId)) {
                // Error events need an order id, so a failure while orderId is still empty reaches
                // only the listener.
                FeedAdService.dispatchEvent(2, new AdEventData(orderId, code, error));
            }
            sendMessage(handler, 5, new ApiResult(code, error));
        }
    };

    public final void requestFeed(FeedRequestResponse data, String sign, Activity activity, ViewGroup container,
                             FlowAdCallback callback) {
        // A null response fails with 107 before orderId is touched, leaving any earlier order id
        // in place.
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
            // One AdBean per strategy entry, in array order; the channel identifier fills both of
            // the first two slots, and each bean gets this response's order id and 5000.
            for (int i = 0; i < size; i++) {
                FeedRequestResponse.StrategyArrDTO strategyArrDTO = data.getStrategyArr().get(i);
                configs.add(new AdBean(strategyArrDTO.getChannelIdentifier(), strategyArrDTO.getChannelIdentifier()
                        , "", strategyArrDTO.getSecretKey()
                        , strategyArrDTO.getThirdAppId(), strategyArrDTO.getThirdAdsId(), orderId, 5000));
            }
            StrategyParam param = new StrategyParam();
            param.setStrategyWay(data.getStrategyIdentifier());
            param.setStrategyExecNum(data.getParallelNumber());
            param.setParamCount(adCount);
            AdStrategyManager.getInstance().setStrategy(param)
                    .setup(activity, container, configs, "fLowAd", callback)
                    .load();
        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }


}
