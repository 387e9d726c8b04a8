/*
 * Receives strategy failures; ParallelStrategy calls onError with code 110 and its collected
 * errors.
 */
package com.fn.sdk.library;

/**
 * 策略回调
 */
public interface StrategyCallback {
    void onLoadFailed(int code, String message);
    void onError(int code, String message);
}
