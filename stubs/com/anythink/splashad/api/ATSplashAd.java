// Stand-in for the AnyThink ad SDK's ATSplashAd (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder in the container; click and close are reported.
package com.anythink.splashad.api;

import adnetwork.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("1", "empty placement id"));
            } else {
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity, ViewGroup container) {
        final ATAdInfo info = new ATAdInfo();
        Placeholder.show(container, "AnyThink", v -> listener.onAdClick(info), () -> listener.onAdDismiss(info, null));
        listener.onAdShow(info);
    }
}
