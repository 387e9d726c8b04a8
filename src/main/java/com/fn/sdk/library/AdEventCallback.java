package com.fn.sdk.library;

/**
 * Ad event listener
 */
public interface AdEventCallback extends StrategyCallback {
	/**
	 * ad requested: the load starts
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
	 * Ad received and put in the container
	 *
	 * @param bean ad object
	 */
	void onAdReceived(AdBean bean);
}
