// Stand-in for the GDT (Tencent) ad SDK's UnifiedBannerView (not served by any registry): the banner
// is itself the placeholder view; it loads when the position id is non-empty and reports its
// exposure once the receiver has put it in a container; click and close are reported.
package com.qq.e.ads.banner2;

import adnetwork.Placeholder;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        Placeholder.dress(this, "GDT", v -> listener.onADClicked(), listener::onADClosed);
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(1, "empty posId"));
                return;
            }
            listener.onADReceive();
            if (getParent() != null) {
                listener.onADExposure();
            }
        });
    }
}
