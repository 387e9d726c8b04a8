/*
 * Per-ad lifecycle callbacks, each given the ad's AdBean, layered on StrategyCallback.
 */
package com.fn.sdk.library;

public interface AdEventListener extends StrategyCallback {

    void onAdCached(AdBean info);

    void onAdOpen(AdBean info);

    void onAdClick(AdBean info);

    void onAdClose(AdBean info);

    void onAdRequest(AdBean info);

    void onAdShow(AdBean info);


}
