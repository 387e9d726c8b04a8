/*
 * Callbacks a banner ad reports during its life, from receipt to error.
 */
package com.fn.sdk.api.banner;

/**
 * 横幅广告事件监听
 */
public interface FnBannerAdListener {
    void onReceive();

    void onExposure();

    void onClicked();

    void onClosed();

    void onError(int code, String msg);
}
