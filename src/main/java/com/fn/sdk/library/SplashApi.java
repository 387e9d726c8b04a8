/*
 * Sends the splash ad's HTTP traffic: requestSplash fetches an ad config for an ads id into the
 * caller's callback, and the report methods post lifecycle events to paths under /splash. Each
 * request's parameters pass through SignUtils.addSignParams before HttpClient.request. The reports
 * use a null callback. dispatchEvent selects the report from a numeric event type.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.splash.SplashRequestResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * 开屏相关 API
 */

public class SplashApi {

    public static void requestSplash(Context context, String ads_id, LoadCallback<SplashRequestResponse> callback) {

        // The request is skipped when no config exists or it is not initialized; the callback, if
        // given, then receives 102.
        if (FnConfig.config() != null && FnConfig.config().getIsInitializeSkd()) {
            String appId = FnConfig.config().getAppId();

            String url = ApiHost.getApiUrl("/splash");

            Map<String, String> params = new HashMap<>();
            params.put("app_id", appId);
            params.put("ads_id", ads_id);
            HttpClient.request(url, SignUtils.addSignParams(params), callback);
        } else {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
        }
    }

    public static void reportClick(AdBean adBean) {
        String url = ApiHost.getApiUrl("/splash/click");

        Map<String, String> params;
        // A null bean still sends a signed request with no ad fields; otherwise the bean's
        // parameters plus order_id go out. reportSuccess and reportRequest do the same.
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * A null orderId or errInfo is stored as a null map value rather than failing.
     */
    public static void reportError(String orderId, int errCode, String errInfo) {

        String url = ApiHost.getApiUrl("/splash/error");

        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(errCode));
        params.put("order_id", orderId);
        params.put("err_info", errInfo);
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    /**
     * 上报开屏: 成功
     */
    public static void reportSuccess(AdBean adBean) {
        String url = ApiHost.getApiUrl("/splash/success");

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
     * 上报开屏: 请求
     */
    public static void reportRequest(AdBean adBean) {
        String url = ApiHost.getApiUrl("/splash/request");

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
     * Event types map as 1 success, 2 error, 3 click and 4 request; other values are ignored. This
     * numbering differs from RewardApi, which has a send event and uses 4 for click. data must be
     * non-null for handled types.
     */
    public static void dispatchEvent(int eventType, AdEventData data) {
        switch (eventType) {
            case 3:
                reportClick(data.getConfig());
                break;
            case 2:
                reportError(data.getOrderId(), data.getErrorCode(), data.getErrorMessage());
                break;
            case 1:
                reportSuccess(data.getConfig());
                break;
            case 4:
                reportRequest(data.getConfig());
                break;
            default:
                break;
        }
    }
}
