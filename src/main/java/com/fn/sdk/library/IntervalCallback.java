/*
 * Receives countdown events: one start, repeated ticks with milliseconds left, one finish.
 */
package com.fn.sdk.library;

public interface IntervalCallback {
    void onStart();
    void onTick(long millisLeft);
    void onFinish();
}
