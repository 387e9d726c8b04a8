// Stand-in for the Pangle (ByteDance) ad SDK's TTSplashAd (not served by any registry):
// getSplashView makes the placeholder; once the caller has put it in place its showing is reported;
// click and close (as a skip) are reported.
package com.bytedance.sdk.openadsdk;

import adnetwork.Placeholder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class TTSplashAd {
    private final Context context;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        final FrameLayout view = Placeholder.dress(new FrameLayout(context), "Pangle", v -> listener.onAdClicked(v, 0), listener::onAdSkip);
        Placeholder.post(() -> {
            if (view.getParent() != null) listener.onAdShow(view, 0);
        });
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
