// Stand-in for the GDT (Tencent) ad SDK's RewardVideoAD (not served by any registry): loads when the
// position id is non-empty, shows the placeholder over the activity it was made with; a click is
// reported, and the close reports reward, completion and close.
package com.qq.e.ads.rewardvideo;

import adnetwork.Placeholder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onError(new AdError(1, "empty posId"));
            } else {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        Placeholder.show(((Activity) context).findViewById(android.R.id.content), "GDT", v -> listener.onADClick(), () -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }
}
