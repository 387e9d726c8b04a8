// Stand-in for the Pangle (ByteDance) ad SDK's TTAdNative (not served by any registry): a load gives
// one ad when the slot's code id is non-empty, and the error callback otherwise.
package com.bytedance.sdk.openadsdk;

import adnetwork.Placeholder;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        Placeholder.post(() -> {
            // Unlike the Pangle SDK, which fetches ads from its servers, this stub makes no
            // request: any non-empty code id gets one ad after the post, and only a null slot or
            // empty id errs.
            if (slot == null || TextUtils.isEmpty(slot.codeId)) {
                listener.onError(1, "empty code id");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadInteractionExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        Placeholder.post(() -> {
            if (slot == null || TextUtils.isEmpty(slot.codeId)) {
                listener.onError(1, "empty code id");
                return;
            }
            listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd()));
        });
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        Placeholder.post(() -> {
            if (slot == null || TextUtils.isEmpty(slot.codeId)) {
                listener.onError(1, "empty code id");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onSplashAdLoad(TTSplashAd ad);

        void onError(int code, String message);

        void onTimeout();
    }
}
