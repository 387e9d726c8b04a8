/*
 * Callbacks for a rewarded video ad, covering load, cache, display, reward grant, completion,
 * close and errors.
 */
package com.fn.sdk.api.reward;

/**
 * 激励视频事件监听
 */
public interface FnRewardAdListener {
    void onLoaded();

    void onCached();

    void onShow();

    void onExpose();

    void onReward();

    void onClick();

    void onComplete();

    void onClose();

    void onError(int code, String msg);
}
