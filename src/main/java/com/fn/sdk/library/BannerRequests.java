/*
 * Talks to the banner endpoints of the ad API. requestBanner fetches banner data for a placement,
 * and the four report methods send request, success, click and error events. Every call builds a
 * parameter map, passes it through SignUtils.addSignParams and sends it with HttpClient.request.
 * The reports pass a null listener, so their responses are not handled here. dispatch maps a
 * numeric stage from AdEventData onto the matching report.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.util.Log;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.banner.BannerRequestResponse;

import java.util.HashMap;
import java.util.Map;

public class BannerRequests {

    public static void dispatch(int stage, AdEventData eventData) {
        // Stages 4, 1, 3 and 2 map to request, success, click and error; any other stage sends
        // nothing.
        switch (stage) {
            case 4:
                //横幅广告-请求数据
                BannerRequests.reportRequest(eventData.getConfig());
                break;
            case 1:
                //横幅广告-加载成功
                BannerRequests.reportSuccess(eventData.getConfig());
                break;
            case 3:
                //横幅广告-广告点击
                BannerRequests.reportClick(eventData.getConfig());
                break;
            case 2:
                //横幅广告-加载失败
                BannerRequests.reportError(eventData.getOrderId(), eventData.getErrorCode(), eventData.getErrorMessage());
                break;
        }
    }

    public static void requestBanner(Context context, final String placementId, final LoadCallback<BannerRequestResponse> listener) {

        // Needs an initialized config; otherwise the listener, if present, gets 102 and no request
        // is made.
        if (null == FnConfig.config() || !FnConfig.config().getIsInitializeSkd()) {
            Log.e("init error", "sdk 未正常初始化");
            if (null != listener) {
                listener.onError(102, "sdk 未正常初始化");
            }
            return;
        }
        String appId = FnConfig.config().getAppId();
        String url = ApiHost.getApiUrl("/banner");
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("ads_id", placementId);
        // Only app_id and ads_id are set before signing; the placement id is sent unchanged as
        // ads_id.
        Map<String, String> paramsMap = SignUtils.addSignParams(params);

        HttpClient.request(url, paramsMap, listener);
    }

    public static void reportClick(AdBean adRequest) {

        String url = ApiHost.getApiUrl("/banner/click");

        Map<String, String> params;

        // A null bean still sends a request that carries only the signing parameters; otherwise
        // the bean's own map plus order_id is sent. reportSuccess and reportRequest follow the
        // same pattern.
        if (null == adRequest) {
            params = new HashMap<>();
        } else {
            params = adRequest.toParamMap();
            params.put("order_id", adRequest.getOrderId());

        }
        Map<String, String> paramsMap = SignUtils.addSignParams(params);
        HttpClient.request(url, paramsMap, null);
    }

    public static void reportError(String orderId, int errorCode, String errorMsg) {

        String url = ApiHost.getApiUrl("/banner/error");

        // Unlike the other reports, this one takes the order id and error details directly, and
        // sends the code as a decimal string under "code".
        Map<String, String> params = new HashMap<>();
        params.put("code", String.valueOf(errorCode));
        params.put("order_id", orderId);
        params.put("err_info", errorMsg);
        Map<String, String> paramsMap = SignUtils.addSignParams(params);
        HttpClient.request(url, paramsMap, null);
    }

    public static void reportSuccess(AdBean adRequest) {

        String url = ApiHost.getApiUrl("/banner/success");

        Map<String, String> params;

        if (adRequest == null) {
            params = new HashMap<>();
        } else {
            params = adRequest.toParamMap();
            params.put("order_id", adRequest.getOrderId());
        }

        Map<String, String> paramsMap = SignUtils.addSignParams(params);

        HttpClient.request(url, paramsMap, null);
    }

    public static void reportRequest(AdBean adRequest) {

        String url = ApiHost.getApiUrl("/banner/request");

        Map<String, String> params;

        if (adRequest == null) {
            params = new HashMap<>();
        } else {
            params = adRequest.toParamMap();
            params.put("order_id", adRequest.getOrderId());
        }

        Map<String, String> paramsMap = SignUtils.addSignParams(params);

        HttpClient.request(url, paramsMap, null);
    }
}
