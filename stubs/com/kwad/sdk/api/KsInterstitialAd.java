// Stand-in for the Kuaishou ad SDK's KsInterstitialAd (not served by any registry): shows the
// placeholder over the activity; click and close are reported.
package com.kwad.sdk.api;

import adnetwork.Placeholder;

import android.app.Activity;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    KsInterstitialAd() {
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        Placeholder.show(activity.findViewById(android.R.id.content), "Kuaishou", v -> listener.onAdClicked(), listener::onAdClosed);
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdClosed();

        void onAdShow();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }
}
