// Stand-in for the GDT (Tencent) ad SDK's UnifiedInterstitialAD (not served by any registry): loads
// when the position id is non-empty (cached, then received), shows the placeholder over the
// activity; click and close are reported.
package com.qq.e.ads.interstitial2;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "empty posId"));
            } else {
                valid = true;
                listener.onVideoCached();
                listener.onADReceive();
            }
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void show() {
        valid = false;
        Placeholder.show(activity.findViewById(android.R.id.content), "GDT", v -> listener.onADClicked(), listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        valid = false;
    }
}
