package com.fn.sdk.library;

/**
 * Ad event listener
 */
public interface AdEventCallback extends StrategyCallback {
	/**
	 * ad loaded callback
	 *
	 * @param ad ad object
	 */
	void onAdLoaded(AdBean ad);
	/**
	 * Ad Exposed
	 *
	 * @param ad ad object
	 */
	void onAdExposed(AdBean ad);

	/**
	 * ad clicked
	 *
	 * @param ad ad object
	 */
	void onAdClicked(AdBean ad);

	/**
	 * Ad closed
	 *
	 * @param ad ad object
	 */
	void onAdClosed(AdBean ad);
	/**
	 * Ad load failed
	 *
	 * @param bean ad object
	 */
	void onAdFailed(AdBean bean);
}
