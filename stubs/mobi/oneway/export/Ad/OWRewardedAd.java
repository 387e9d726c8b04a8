// Stand-in for the Oneway ad SDK's OWRewardedAd (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder over the activity; a click is reported, and the
// close reports a completed finish (the reward) and the close.
package mobi.oneway.export.Ad;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OWRewardedAd {
    private final String placementId;
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onAdReady();
            } else {
                listener.onSdkError(OnewaySdkError.LOAD_FAILED, "empty placement id");
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        Placeholder.show(activity.findViewById(android.R.id.content), "Oneway", v -> listener.onAdClick(placementId), () -> {
            listener.onAdFinish(placementId, OnewayAdCloseType.COMPLETED, "");
            listener.onAdClose(placementId, OnewayAdCloseType.COMPLETED);
        });
        listener.onAdShow(placementId);
    }
}
