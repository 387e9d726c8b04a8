/*
 * Mirrors the info-flow service for interstitial ads, using the /interstitial paths.
 * loadInterstitial fetches ads for a placement after the init check. The report methods send
 * request, success, click and error events as signed maps through HttpClient without a callback.
 * dispatchEvent picks the report method from an integer event type.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.interstitial.InterstitialRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdService {
    /**
     * Event codes are 1 success, 2 error, 3 click and 4 request. Any other value is ignored. Type
     * 2 reads the order id, code and message from data, while the other types pass
     * data.getConfig().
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
     * The error report sends the numeric code as text together with the order id and the error
     * info, without the bean's channel fields.
     */
    public static void reportError(String orderId, int errorCode, String errInfo) {
        String url = ApiHost.getApiUrl("/interstitial/error");

        Map<String, String> errParams = new HashMap<>();
        errParams.put("code", String.valueOf(errorCode));
        errParams.put("order_id", orderId);
        errParams.put("err_info", errInfo);
        HttpClient.request(url, SignUtils.addSignParams(errParams), null);
    }


    public static void reportSuccess(AdBean adBean) {
        String url = ApiHost.getApiUrl("/interstitial/success");
        Map<String, String> params;
        // A null bean still sends the report with an empty map before signing.
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            // toParamMap returns a new map, so adding order_id here leaves the bean unchanged. The
            // order id ends up under both orderId and order_id.
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void reportRequest(AdBean adBean) {
        String url = ApiHost.getApiUrl("/interstitial/request");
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
        String url = ApiHost.getApiUrl("/interstitial/click");
        Map<String, String> params;
        if (adBean == null) {
            params = new HashMap<>();
        } else {
            params = adBean.toParamMap();
            params.put("order_id", adBean.getOrderId());
        }
        HttpClient.request(url, SignUtils.addSignParams(params), null);
    }

    public static void loadInterstitial(Context context, String adId, LoadCallback<InterstitialRequestResponse> callback) {
        // This check has to come first, because appId is read from FnConfig.config() below.
        // Failing it yields error 102 through the callback, if there is one, and nothing is sent.
        if (FnConfig.config() == null || !FnConfig.config().getIsInitializeSkd()) {
            Log.e("init error", "sdk 未正常初始化");
            if (callback != null) {
                callback.onError(102, "sdk 未正常初始化");
            }
            return;
        }

        String appId = FnConfig.config().getAppId();
        String url = ApiHost.getApiUrl("/interstitial");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("ads_id", adId);
        // The callback receives the HTTP result. The report methods above pass null instead.
        HttpClient.request(url, SignUtils.addSignParams(params), callback);
    }
}
