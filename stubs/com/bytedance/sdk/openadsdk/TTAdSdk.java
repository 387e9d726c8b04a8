// Stand-in for the Pangle (ByteDance) ad SDK's TTAdSdk (not served by any registry): init only
// records that it was called; getAdManager hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();
    public static boolean initialized;

    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
