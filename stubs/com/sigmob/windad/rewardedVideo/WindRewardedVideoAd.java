// Stand-in for the Sigmob ad SDK's rewarded video ad (not served by any registry): loads when the
// placement id is non-empty, shows the placeholder over the activity; a click is reported, and the
// close reports play end and a completed reward; its child tagged "skip" (a close before the end)
// removes it and reports the close without a completed reward.
package com.sigmob.windad.rewardedVideo;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sigmob.windad.WindAdError;

import java.util.Map;

public class WindRewardedVideoAd {
    private final String id;
    private WindRewardedVideoAdListener listener;
    private boolean ready;

    public WindRewardedVideoAd(Activity activity, WindRewardAdRequest request) {
        this.id = request.getPlacementId();
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Placeholder.post(() -> {
            ready = !TextUtils.isEmpty(id);
            if (ready) {
                listener.onVideoAdLoadSuccess(id);
            } else {
                listener.onVideoAdLoadError(new WindAdError(1, "empty placement id"), id);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, Map<String, String> options) {
        ready = false;
        Placeholder.show(activity.findViewById(android.R.id.content), "Sigmob", v -> listener.onVideoAdClicked(id), () -> {
            listener.onVideoAdPlayEnd(id);
            listener.onVideoAdClosed(new WindRewardInfo(true), id);
        });
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final ViewGroup ad = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        TextView skip = new TextView(activity);
        skip.setText("skip");
        skip.setTag("skip");
        skip.setOnClickListener(v -> {
            content.removeView(ad);
            listener.onVideoAdClosed(new WindRewardInfo(false), id);
        });
        ad.addView(skip);
        listener.onVideoAdPlayStart(id);
    }
}
