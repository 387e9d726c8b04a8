/*
 * Runs rewarded-ad requests for the app through one shared instance. load stores the Activity,
 * slot id and app listener and asks RewardApi for a strategy. processResponse turns the strategy's
 * channel entries into AdBean objects and hands them, with the strategy type and parallel count,
 * to AdStrategyManager, using callback as the event sink. callback reports selected events through
 * RewardApi.dispatchEvent and passes each event to handler with a numeric code through
 * sendMessage. handler then calls the matching FnRewardAdListener method on the thread of the
 * Looper it was created with. activity, slotId, orderId and listener are plain fields of that one
 * instance, so each new load replaces them.
 */
package com.fn.sdk.library;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.httpapi.databean.reward.RewardRequestResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励广告统一管理入口类。
 * 负责处理策略请求、广告调度、事件转发等逻辑。
 * 采用单例模式。
 */
public class RewardAdManager extends AdInfoBase<FnRewardAdListener> {

    // 单例实例
    public static RewardAdManager instance;

    // 当前操作的Activity
    public Activity activity;

    // 广告位ID
    public String slotId;

    // 当前广告请求的订单号
    public String orderId;

    // 激励广告事件监听器
    public FnRewardAdListener listener;

    /**
     * 获取单例对象。
     *
     * @return RewardAdManager单例实例
     */
    public static RewardAdManager getInstance() {
        // Created on first call and then reused. The handler field is built with the instance, so
        // the first call must come from a thread that has a Looper, and that thread receives every
        // listener callback.
        if (null == instance) {
            instance = new RewardAdManager();
        }
        return instance;
    }

    /**
     * Handler，负责分发广告事件回调。
     */
    public final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes 1 to 8 pass no data to the listener; only 9 reads msg.obj, which must be an
            // ApiResult. Codes outside 1 to 9 are ignored.
            switch (msg.what) {
                case 1: // onLoaded
                    if (null != listener) {
                        listener.onLoaded();
                    }
                    break;
                case 2: // onCached
                    if (null != listener) {
                        listener.onCached();
                    }
                    break;
                case 3: // onShow
                    if (null != listener) {
                        listener.onShow();
                    }
                    break;
                case 4: // onExpose
                    if (null != listener) {
                        listener.onExpose();
                    }
                    break;
                case 5: // onReward
                    if (null != listener) {
                        listener.onReward();
                    }
                    break;
                case 6: // onClick
                    if (null != listener) {
                        listener.onClick();
                    }
                    break;
                case 7: // onComplete
                    if (null != listener) {
                        listener.onComplete();
                    }
                    break;
                case 8: // onClose
                    if (null != listener) {
                        listener.onClose();
                    }
                    break;
                case 9: // onError
                    ApiResult res = (ApiResult) msg.obj;
                    if (null != listener) {
                        listener.onError(res.getCode(), res.getMessage());
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run afterwards, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * 激励视频回调处理器，将内部回调转换为Handler消息进行分发。
     */
    public final VideoEventListener callback = new VideoEventListener() {
        @Override
        public void onLoadFailed(int code, String message) {
            ApiResult errInfo = new ApiResult(code, message);
            sendMessage(handler, 9, errInfo);
        }

        @Override
        public void onAdRequest(AdBean ad) {
            // A request is only reported through event 5; the app's listener is not told.
            AdEventData bean = new AdEventData(ad);
            RewardApi.dispatchEvent(5, bean);
        }

        @Override
        public void onAdClick(AdBean ad) {
            // Clicks are both reported as event 4 and forwarded to the app as onClick with code 6.
            AdEventData bean = new AdEventData(ad);
            RewardApi.dispatchEvent(4, bean);
            sendMessage(handler, 6, ad);
        }

        @Override
        public void onAdClose(AdBean ad) {
            sendMessage(handler, 8, ad);
        }

        @Override
        public void onVideoPrepared(AdBean ad) {
            // onVideoPrepared is raised after the ad is shown and reaches the app as onLoaded with
            // code 1.
            sendMessage(handler, 1, ad);
        }

        @Override
        public void onVideoCached(AdBean ad) {
            // A cached video is forwarded to the app as onCached (code 2).
            sendMessage(handler, 2, ad);
        }

        @Override
        public void onVideoReward(AdBean ad) {
            AdEventData bean = new AdEventData(ad);
            // A reward is reported as event 3 before the app's onReward with code 5 is posted.
            RewardApi.dispatchEvent(3, bean);
            sendMessage(handler, 5, ad);
        }

        @Override
        public void onAdShow(AdBean ad) {
            sendMessage(handler, 3, ad);
        }

        @Override
        public void onAdExpose(AdBean ad) {
            AdEventData bean = new AdEventData(ad);
            RewardApi.dispatchEvent(1, bean);
            // The exposure is reported (success) and forwarded as onExpose (code 4).
            sendMessage(handler, 4, ad);
        }

        @Override
        public void onVideoCompleted(AdBean ad) {
            sendMessage(handler, 7, ad);
        }

        @Override
        public void onError(int code, String message) {
            // The error is reported only while orderId is non-empty, which needs a strategy
            // response that carried an order id; in every case the app still gets onError with
            // code 9.
            if (!TextUtils.isEmpty(orderId)) {
                AdEventData bean = new AdEventData(orderId, code, message);
                RewardApi.dispatchEvent(2, bean);
            }
            ApiResult errInfo = new ApiResult(code, message);
            sendMessage(handler, 9, errInfo);
        }
    };

    /**
     * 加载激励广告。
     * 自动请求策略并根据策略结果进行广告分发。
     *
     * @param activity 当前Activity
     * @param unused   未使用
     * @param slotId   广告位ID
     * @param listener 激励广告事件监听器
     */
    public void load(Activity activity, ViewGroup unused, String slotId, FnRewardAdListener listener) {
        this.activity = activity;
        this.slotId = slotId;
        this.listener = listener;

        requestStrategy();
    }

    /**
     * 处理策略返回的结果，并启动广告加载。
     *
     * @param response  策略响应实体
     * @param message   回调附带的字符串
     * @param activity  当前Activity
     * @param group     容器布局
     * @param callback  广告事件监听器
     */
    public final void processResponse(RewardRequestResponse response, String message, Activity activity, ViewGroup group, VideoEventListener callback) {
        // A null response fails with 107 before orderId is touched.
        if (null == response) {
            if (callback != null) {
                callback.onError(107, "ad load error");
            }
            return;
        }

        // orderId is set before the strategy is checked, so the 110 error below is reported under
        // this order.
        orderId = response.getOrderId();

        List<AdBean> adList = new ArrayList<>();

        // A strategy string with no strategy array is empty too (110).
        if (null != response.getStrategyStr() && null != response.getStrategyArr() && response.getStrategyArr().size() > 0) {
            int len = response.getStrategyArr().size();

            for (int i = 0; i < len; i++) {
                RewardRequestResponse.StrategyArrDTO data = response.getStrategyArr().get(i);

                // Each entry uses its channel identifier for both of the first two AdBean
                // arguments, an empty third argument and 5000L, and carries this response's order
                // id.
                AdBean ad = new AdBean(data.getChannelIdentifier(), data.getChannelIdentifier(), "", data.getSecretKey(), data.getThirdAppId(), data.getThirdAdsId(), orderId, 5000L);

                // getId and getName come from AdInfoBase; empty values leave the bean's user id
                // and extra info unset.
                if (!TextUtils.isEmpty(getId())) {
                    ad.setUserId(getId());
                }
                if (!TextUtils.isEmpty(getName())) {
                    ad.setExtraInfo(getName());
                }

                adList.add(ad);
            }

            // 策略参数
            StrategyParam param = new StrategyParam();
            // The strategy identifier and parallel number are copied as given. AdStrategyManager
            // then receives the beans in response order, the rewardAd type and callback, so loader
            // events come back through callback.
            param.setStrategyWay(response.getStrategyIdentifier());
            param.setStrategyExecNum(response.getParallelNumber());

            // 开始加载广告
            AdStrategyManager.getInstance().setStrategy(param).setup(activity, group, adList, "rewardAd", callback).load();
        } else {
            if (callback != null) {
                callback.onError(110, "strategy data empty");
            }
        }
    }

    /**
     * 请求策略，开始广告加载流程。
     */
    public final void requestStrategy() {
        // The result returns through this LoadCallback. Success goes to processResponse with a
        // null group, so the ViewGroup given to load never reaches the loaders.
        RewardApi.requestReward(activity, slotId, new LoadCallback<RewardRequestResponse>() {
            @Override
            public void onFailure(int code, String msg) {
                // A request failure reaches the listener through onLoadFailed, which skips the
                // reporting event sent by onError.
                callback.onLoadFailed(code, msg);
            }

            @Override
            public void onSuccess(RewardRequestResponse response, String message) {
                processResponse(response, message, activity, null, callback);
            }

            @Override
            public void onError(int code, String msg) {
                // Errors from the request go through callback.onError, which also reports event 2
                // when an orderId is already set.
                callback.onError(code, msg);
            }
        });
    }
}
