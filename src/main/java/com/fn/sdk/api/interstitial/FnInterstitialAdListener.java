/*
 * Callbacks an interstitial ad reports, from being cached through to close or error.
 */
package com.fn.sdk.api.interstitial;

/**
 * 插屏广告事件监听
 */
public interface FnInterstitialAdListener {
    void onCached();

    void onOpen();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
