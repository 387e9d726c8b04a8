// Stand-in for the Kuaishou ad SDK's KsSplashScreenAd (not served by any registry): getView makes the
// placeholder; once the caller has put it in place its showing is reported; click and close (as a
// skip) are reported.
package com.kwad.sdk.api;

import adnetwork.Placeholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class KsSplashScreenAd {

    KsSplashScreenAd() {
    }

    public boolean isAdEnable() {
        return true;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        final FrameLayout view = Placeholder.dress(new FrameLayout(context), "Kuaishou", v -> listener.onAdClicked(), listener::onSkippedAd);
        Placeholder.post(() -> {
            if (view.getParent() != null) listener.onAdShowStart();
        });
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowStart();

        void onSkippedAd();

        void onAdShowEnd();
    }
}
