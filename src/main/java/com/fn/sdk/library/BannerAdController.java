/*
 * Loads a banner for one ad position. It fetches a strategy through BannerRequests, turns each
 * strategy entry into an AdBean queue, and hands the queue to AdStrategyManager, which loads ads
 * into the container. init stores the activity, container, position id and listener, and must run
 * before requestBanner because that method reads those fields. Strategy events come back through
 * the shared callback, which reports some of them to the server and posts others to the Handler;
 * handleMessage then passes them to the listener. orderId is taken from each strategy response and
 * ties the error reports to that request.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.banner.FnBannerAdListener;
import com.fn.sdk.httpapi.databean.banner.BannerRequestResponse;

import java.util.ArrayList;
import java.util.List;

public class BannerAdController extends AdInfoBase<FnBannerAdListener> {
    /**
     * Set by init; every handler case checks it for null, so events that arrive while it is null
     * are dropped.
     */
    public FnBannerAdListener listener;
    public static BannerAdController instance;

    public BannerAdController() {

    }

    /**
     * Creates the controller only on the first call; later calls return the same object, and each
     * init overwrites its fields.
     */
    public static BannerAdController getInstance() {
        if (instance == null) {
            instance = new BannerAdController();
        }
        return instance;
    }

    public Activity activity;

    public ViewGroup container;
    public String posId;


    /**
     * Stores the arguments and then requests at once, so a second init on the shared instance
     * sends later events to the new listener and container.
     */
    public void init(Activity activity, ViewGroup container, String posId, FnBannerAdListener listener) {
        this.activity = activity;
        this.container = container;
        this.posId = posId;
        this.listener = listener;
        requestBanner();
    }


    /**
     * A failure and an error from the position request both go to callback.onError, which posts
     * code 5, so the listener sees them as onError; a success passes the response and sign on to
     * requestAds.
     */
    public final void requestBanner() {
        BannerRequests.requestBanner(activity, posId, new LoadCallback<BannerRequestResponse>() {
            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }

            @Override
            public void onSuccess(BannerRequestResponse response, String sign) {
                requestAds(response, sign, activity, container, callback);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /**
     * Reports 107 when the response is null. Otherwise it builds one AdBean per strategy entry, in
     * the same order, so an array of two entries gives a queue of two beans.
     */
    public final void requestAds(BannerRequestResponse response, String sign, Activity activity, ViewGroup container, AdEventCallback callback) {
        if (response == null) {
            if (callback != null) {
                callback.onError(107, "ad load error");
            }
            return;
        }
        // Assigned before the strategy check, so a 110 error sent through onError still carries
        // this response's order id.
        orderId = response.getOrderId();
        List<AdBean> adQueue = new ArrayList<>();
        // A strategy string with no strategy array is empty too (110).
        if (response.getStrategyStr() != null && response.getStrategyArr() != null && response.getStrategyArr().size() > 0) {
            for (int i = 0, m = response.getStrategyArr().size(); i < m; i++) {
                BannerRequestResponse.StrategyArrDTO strategyBean = response.getStrategyArr().get(i);
                // The channel identifier fills both of the first two fields, and every bean shares
                // the current orderId and the 5000L value.
                AdBean bean = new AdBean(strategyBean.getChannelIdentifier(), strategyBean.getChannelIdentifier(), "",
                        strategyBean.getSecretKey(), strategyBean.getThirdAppId(), strategyBean.getThirdAdsId(),
                        orderId, 5000L);
                adQueue.add(bean);
            }
            StrategyParam strategyParam = new StrategyParam();
            strategyParam.setStrategyWay(response.getStrategyIdentifier());
            strategyParam.setStrategyExecNum(response.getParallelNumber());
            // setStrategy returns the manager, so the strategy way and parallel count are set
            // before setup receives the queue and load starts.
            AdStrategyManager.getInstance().setStrategy(strategyParam)
                    .setup(activity, container, adQueue, "bannerAd", callback)
                    .load();
        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }


    /**
     * Some events go to two places. dispatch reports to the server, and sendMessage posts to the
     * handler. The two use different codes, for example the request (onAdLoaded) dispatches 4
     * and a received ad posts 1.
     */
    public final AdEventCallback callback = new AdEventCallback() {
        @Override
        public void onLoadFailed(int code, String msg) {
            // Posts the error for the listener but, unlike onError, sends no report to the server.
            sendMessage(handler, 5, new ApiResult(code, msg));
        }

        @Override
        public void onAdLoaded(AdBean item) {
            // Only reported to the server; this event never reaches the listener.
            BannerRequests.dispatch(4, new AdEventData(item));
        }

        @Override
        public void onAdExposed(AdBean item) {
            BannerRequests.dispatch(1, new AdEventData(item));
            sendMessage(handler, 2, item);
        }

        @Override
        public void onAdClicked(AdBean item) {
            BannerRequests.dispatch(3, new AdEventData(item));
            sendMessage(handler, 4, item);
        }

        @Override
        public void onAdClosed(AdBean item) {
            sendMessage(handler, 3, item);
        }

        @Override
        public void onAdReceived(AdBean item) {
            sendMessage(handler, 1, item);
        }

        @Override
        public void onError(int code, String msg) {
            // orderId starts empty, so an error raised before any strategy response arrives
            // reaches the listener but is not reported to the server.
            if (!TextUtils.isEmpty(orderId)) {
                BannerRequests.dispatch(2, new AdEventData(orderId, code, msg));
            }
            sendMessage(handler, 5, new ApiResult(code, msg));
        }
    };
    public String orderId = "";
    /**
     * Built without an explicit Looper, so it uses the looper of the thread that constructs the
     * controller, and listener calls run on that thread.
     */
    public Handler handler = new Handler(message -> handleMessage(message));

    // 1 接收, 2 曝光, 3 关闭, 4 点击, 5 错误
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (listener != null) {
                    listener.onReceive();
                }
                break;
            case 2:
                if (listener != null) {
                    listener.onExposure();
                }
                break;
            case 4:
                if (listener != null) {
                    listener.onClicked();
                }
                break;
            case 3:
                if (listener != null) {
                    listener.onClosed();
                }
                break;
            case 5:
                // Both senders of code 5 in this class pass an ApiResult, so the cast holds for
                // those messages.
                ApiResult result = (ApiResult) msg.obj;
                if (listener != null) {
                    listener.onError(result.getCode(), result.getMessage());
                }
                break;
            default:
                // Any other code reaches the listener as error -1.
                if (listener != null) {
                    listener.onError(-1, "unKnow api handler");
                }
                break;
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing on a
        // plain Handler.
        return false;
    }
}
