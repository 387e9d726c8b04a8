// Stand-in for the AnyThink ad SDK's ATInterstitial (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder over the activity; click and close are reported.
package com.anythink.interstitial.api;

import adnetwork.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialExListener listener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onInterstitialAdLoaded();
            } else {
                listener.onInterstitialAdLoadFail(new AdError("1", "empty placement id"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenario) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        Placeholder.show(activity.findViewById(android.R.id.content), "AnyThink", v -> listener.onInterstitialAdClicked(info),
                () -> listener.onInterstitialAdClose(info));
        listener.onInterstitialAdShow(info);
        listener.onInterstitialAdVideoStart(info);
    }
}
