/*
 * Sends the reward video's HTTP traffic: requestReward asks the server for an ad config for an ads
 * id and hands the reply to the caller's callback, while the report methods post lifecycle events
 * to paths under /reward. Each request's parameters pass through SignUtils.addSignParams before
 * HttpClient.request. The reports pass a null callback, so their results are never observed.
 * dispatchEvent turns a numeric event type into the matching report.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.reward.RewardRequestResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频相关 API
 */

public class RewardApi {

    public static void requestReward(Context context, String ads_id, LoadCallback<RewardRequestResponse> callback) {
        // A request is made only when a config exists and reports itself initialized; otherwise
        // the callback, if given, receives code 102 and nothing is sent.
        if (FnConfig.config() != null && FnConfig.config().getIsInitializeSkd()) {

            String appId = FnConfig.config().getAppId();
            String url = ApiHost.getApiUrl("/reward");

            Map<String, String> params = new HashMap<>();
            params.put("app_id", appId);
            params.put("ads_id", ads_id);
            // Only app_id and ads_id are sent before signing, and HttpClient delivers the reply
            // through callback.
            HttpClient.request(url, SignUtils.addSignParams(params), callback);
        } else {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
        }
    }

    public static void reportClick(AdBean adBean) {
        HttpRequestManager.log("reportReward", String.valueOf(adBean));
        String url = ApiHost.getApiUrl("/reward/click");

        Map<String, String> params;
        // A null bean still sends a signed request with no ad fields; otherwise the bean's
        // parameters plus order_id are sent. reportSuccess, reportRequest and reportSend build
        // their parameters the same way.
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * Unlike the other reports, this takes plain values rather than a bean; a null orderId or
     * errInfo becomes a null map value, which HashMap accepts.
     */
    public static void reportError(String orderId, int errCode, String errInfo) {

        String url = ApiHost.getApiUrl("/reward/error");

        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(errCode));
        params.put("order_id", orderId);
        params.put("err_info", errInfo);
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * 上报激励视频: 成功
     */
    public static void reportSuccess(AdBean adBean) {
        String url = ApiHost.getApiUrl("/reward/success");

        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }

        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * 上报激励视频: 请求
     */
    public static void reportRequest(AdBean adBean) {
        HttpRequestManager.log("reportReward", String.valueOf(adBean));
        String url = ApiHost.getApiUrl("/reward/request");

        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }

        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void reportSend(AdBean adBean) {
        HttpRequestManager.log("reportReward", String.valueOf(adBean));
        String url = ApiHost.getApiUrl("/reward/send");

        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * Event types map to reports as 1 success, 2 error, 3 send, 4 click and 5 request, and any
     * other value is ignored. data must be non-null for the handled types. SplashApi.dispatchEvent
     * numbers its events differently, so codes cannot be shared between the two.
     */
    public static void dispatchEvent(int eventType, AdEventData data) {
        switch (eventType) {
            case 4:
                reportClick(data.getConfig());
                break;
            case 2:
                reportError(data.getOrderId(), data.getErrorCode(), data.getErrorMessage());
                break;
            case 3:
                reportSend(data.getConfig());
                break;
            case 1:
                reportSuccess(data.getConfig());
                break;
            case 5:
                reportRequest(data.getConfig());
                break;
            default:
                break;
        }
    }
}
