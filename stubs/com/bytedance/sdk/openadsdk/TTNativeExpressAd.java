// Stand-in for the Pangle (ByteDance) ad SDK's TTNativeExpressAd, as an interstitial (not served by
// any registry): render reports success; show puts the placeholder over the activity; click and
// close (dismiss) are reported.
package com.bytedance.sdk.openadsdk;

import adnetwork.Placeholder;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {
    private AdInteractionListener listener;

    TTNativeExpressAd() {
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        // Null view and zero size here; the real ad passes its rendered view and size.
        Placeholder.post(() -> listener.onRenderSuccess(null, 0, 0));
    }

    public void showInteractionExpressAd(Activity activity) {
        View ad = Placeholder.show(activity.findViewById(android.R.id.content), "Pangle", v -> listener.onAdClicked(v, 0), listener::onAdDismiss);
        listener.onAdShow(ad, 0);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdDismiss();

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
