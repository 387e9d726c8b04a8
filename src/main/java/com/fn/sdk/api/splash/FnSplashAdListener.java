/*
 * Callbacks a splash ad reports; WelcomeAdActivity finishes itself on onClose or onError.
 */
package com.fn.sdk.api.splash;

/**
 * 开屏广告事件监听
 */
public interface FnSplashAdListener {
    void onLoaded();

    void onExposure();

    void onClick();

    void onClose();

    void onError(int code, String msg);
}
