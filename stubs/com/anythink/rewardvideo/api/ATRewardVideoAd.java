// Stand-in for the AnyThink ad SDK's ATRewardVideoAd (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder over the activity; a click is reported, and the
// close reports reward, play end and close.
package com.anythink.rewardvideo.api;

import adnetwork.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoExListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoExListener listener) {
        this.listener = listener;
    }

    public void load() {
        Placeholder.post(() -> {
            ready = !TextUtils.isEmpty(placementId);
            if (ready) {
                listener.onRewardedVideoAdLoaded();
            } else {
                listener.onRewardedVideoAdFailed(new AdError("1", "empty placement id"));
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, String scenario) {
        ready = false;
        final ATAdInfo info = new ATAdInfo();
        Placeholder.show(activity.findViewById(android.R.id.content), "AnyThink", v -> listener.onRewardedVideoAdPlayClicked(info), () -> {
            listener.onReward(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onRewardedVideoAdClosed(info);
        });
        listener.onRewardedVideoAdPlayStart(info);
    }
}
