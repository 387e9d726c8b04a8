// Stand-in for the Oneway ad SDK's OWSplashAd (not served by any registry): loads when the placement
// id is non-empty, shows the placeholder in the container; click and close (finish) are reported.
package mobi.oneway.export.Ad;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWSplashAd {
    private final String placementId;
    private final OWSplashAdListener listener;

    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadSplashAd() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onAdError(OnewaySdkError.LOAD_FAILED, "empty placement id");
            } else {
                listener.onAdReady();
            }
        });
    }

    public void showSplashAd(ViewGroup container) {
        Placeholder.show(container, "Oneway", v -> listener.onAdClick(), listener::onAdFinish);
        listener.onAdShow();
    }
}
