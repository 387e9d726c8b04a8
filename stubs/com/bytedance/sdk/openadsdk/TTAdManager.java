// Stand-in for the Pangle (ByteDance) ad SDK's TTAdManager (not served by any registry): makes the
// ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
