// Stand-in for the Sigmob ad SDK's splash ad (not served by any registry): loads when the placement
// id is non-empty, shows the placeholder in the container; click and close are reported.
package com.sigmob.windad.Splash;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;

public class WindSplashAD {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;

    public WindSplashAD(Activity activity, WindSplashAdRequest request, WindSplashADListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void loadAdOnly() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onSplashAdFailToLoad(new WindAdError(1, "empty placement id"), request.getPlacementId());
            } else {
                listener.onSplashAdSuccessLoad();
            }
        });
    }

    public void showAd(ViewGroup container) {
        Placeholder.show(container, "Sigmob", v -> listener.onSplashAdClicked(), listener::onSplashClosed);
        listener.onSplashAdSuccessPresent();
    }
}
