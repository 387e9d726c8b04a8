// Stand-in for the Sigmob ad SDK's interstitial ad (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder over the activity; click and close are reported.
package com.sigmob.windad.interstitial;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindInterstitialAd {
    private final String id;
    private WindInterstitialAdListener listener;
    private boolean ready;

    public WindInterstitialAd(Activity activity, WindInterstitialAdRequest request) {
        this.id = request.getPlacementId();
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            ready = !TextUtils.isEmpty(id);
            if (ready) {
                listener.onInterstitialAdLoadSuccess(id);
            } else {
                listener.onInterstitialAdLoadError(new WindAdError(1, "empty placement id"), id);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        Placeholder.show(activity.findViewById(android.R.id.content), "Sigmob", v -> listener.onInterstitialAdClicked(id),
                () -> listener.onInterstitialAdClosed(id));
        listener.onInterstitialAdPlayStart(id);
    }
}
