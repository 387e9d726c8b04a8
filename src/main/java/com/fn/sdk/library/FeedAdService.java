/*
 * Talks to the info-flow endpoints. loadFeed requests ads for a placement once the sdk is
 * initialised. The report methods send request, success, click and error events, each as a signed
 * parameter map sent through HttpClient with no callback. dispatchEvent maps an integer event type
 * from AdEventData to one of the report methods.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.feed.FeedRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class FeedAdService {
    /**
     * Event codes are 1 success, 2 error, 3 click and 4 request. Any other value matches no case
     * and sends nothing. For example, type 3 calls reportClick with data.getConfig().
     */
    public static void dispatchEvent(int eventType, AdEventData data) {
        switch (eventType) {
            case 1:
                reportSuccess(data.getConfig());
                break;
            case 2:
                reportError(data.getOrderId(), data.getErrorCode(), data.getErrorMessage());
                break;

            case 3:
                reportClick(data.getConfig());
                break;

            case 4:
                reportRequest(data.getConfig());
                break;
        }
    }

    /**
     * Unlike the other reports, this one carries only code, order_id and err_info, not the bean
     * fields. An errorCode of 107 is sent as the string "107".
     */
    public static void reportError(String orderId, int errorCode, String errInfo) {
        String url = ApiHost.getApiUrl("/infoflow/error");

        Map<String, String> errParams = new HashMap<>();
        errParams.put("code", String.valueOf(errorCode));
        errParams.put("order_id", orderId);
        errParams.put("err_info", errInfo);
        HttpClient.request(url, SignUtils.addSignParams(errParams), null);
    }


    public static void reportSuccess(AdBean adBean) {
        String url = ApiHost.getApiUrl("/infoflow/success");
        Map<String, String> params;
        // A null bean still sends the report, with only what SignUtils.addSignParams adds to an
        // empty map.
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            // Adds the order id again under order_id, next to the camel-case orderId that
            // toParamMap already put in.
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void reportRequest(AdBean adBean) {
        String url = ApiHost.getApiUrl("/infoflow/request");
        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void reportClick(AdBean adBean) {
        String url = ApiHost.getApiUrl("/infoflow/click");
        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void loadFeed(Context context, String adId, LoadCallback<FeedRequestResponse> callback) {
        // A missing config and an uninitialised sdk both end here with error 102 and no network
        // call. The sdk is uninitialised, for example, when there is no appId, because
        // FnConfig.loader never sets the flag without one.
        if (FnConfig.config() == null || !FnConfig.config().getIsInitializeSkd()) {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
            return;
        }

        // Only app_id and ads_id are sent, before signing, and the response or failure goes to
        // callback.
        String appId = FnConfig.config().getAppId();
        String url = ApiHost.getApiUrl("/infoflow");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("ads_id", adId);
        HttpClient.request(url, SignUtils.addSignParams(params), callback);
    }
}
