package com.fn.sdk.library;

/**
 * Adds per-ad events to StrategyCallback. Each method receives the AdBean that the event concerns.
 */
public interface AdEventListener extends StrategyCallback {

    void onAdLoaded(AdBean info);

    void onAdShown(AdBean info);

    void onAdClicked(AdBean info);

    void onAdClosed(AdBean info);

    void onAdRewarded(AdBean info);

    void onAdExposed(AdBean info);


}
