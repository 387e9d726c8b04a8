// Stand-in for the Pangle (ByteDance) ad SDK's TTRewardVideoAd (not served by any registry): shows
// the placeholder over the activity; a click is reported, and the close reports a verified reward,
// completion and close; its child tagged "skip" removes it and reports the skip and then the close,
// without the reward.
package com.bytedance.sdk.openadsdk;

import adnetwork.Placeholder;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final FrameLayout ad = Placeholder.show(content, "Pangle", v -> listener.onAdVideoBarClick(), () -> {
            listener.onRewardVerify(true, 1, "", 0, "");
            listener.onVideoComplete();
            listener.onAdClose();
        });
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setTag("skip");
        skip.setOnClickListener(v -> {
            content.removeView(ad);
            listener.onSkippedVideo();
            listener.onAdClose();
        });
        ad.addView(skip);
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
