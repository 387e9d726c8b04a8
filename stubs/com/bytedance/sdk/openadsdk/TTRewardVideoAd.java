// Stand-in for the Pangle (ByteDance) ad SDK's TTRewardVideoAd (not served by any registry): shows
// the placeholder over the activity; a click is reported, and the close reports a verified reward,
// completion and close.
package com.bytedance.sdk.openadsdk;

import adnetwork.Placeholder;

import android.app.Activity;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Placeholder.show(activity.findViewById(android.R.id.content), "Pangle", v -> listener.onAdVideoBarClick(), () -> {
            listener.onRewardVerify(true, 1, "", 0, "");
            listener.onVideoComplete();
            listener.onAdClose();
        });
        listener.onAdShow();
    }

    public interface RewardAdInteractionListener {
        void onAdClose();

        void onAdShow();

        void onAdVideoBarClick();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onVideoComplete();

        void onVideoError();
    }
}
