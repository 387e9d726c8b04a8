// Stand-in for the GDT (Tencent) ad SDK's SplashAD (not served by any registry): fetches when the
// position id is non-empty, shows the placeholder in the container; click and close are reported.
package com.qq.e.ads.splash;

import adnetwork.Placeholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "empty posId"));
            } else {
                listener.onADLoaded(0);
            }
        });
    }

    public void showAd(ViewGroup container) {
        Placeholder.show(container, "GDT", v -> listener.onADClicked(), listener::onADDismissed);
        listener.onADPresent();
        listener.onADExposure();
    }
}
