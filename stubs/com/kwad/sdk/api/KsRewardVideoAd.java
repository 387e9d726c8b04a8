// Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (not served by any registry): shows the
// placeholder over the activity; a click is reported, and the close reports reward, play end and
// page dismiss.
package com.kwad.sdk.api;

import adnetwork.Placeholder;

import android.app.Activity;

public class KsRewardVideoAd {
    private RewardAdInteractionListener listener;

    KsRewardVideoAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        Placeholder.show(activity.findViewById(android.R.id.content), "Kuaishou", v -> listener.onAdClicked(), () -> {
            listener.onRewardVerify();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        });
        listener.onVideoPlayStart();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
