// Stand-in for the Yd ad SDK's rewarded video listener (not served by any registry).
package com.yd.base.interfaces;

import com.yd.config.exception.YdError;

public interface AdViewVideoListener {
    void onAdClick(String url);

    void onAdClose();

    void onAdFailed(YdError error);

    void onAdShow();

    void onSkipVideo();

    void onVideoCompleted();

    void onVideoPrepared();

    void onVideoReward();
}
