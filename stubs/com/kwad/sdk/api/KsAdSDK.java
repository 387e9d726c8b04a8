// Stand-in for the Kuaishou ad SDK's KsAdSDK (not served by any registry): init only records that it
// was called; getLoadManager hands out the load manager.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();
    public static boolean initialized;

    public static void init(Context context, SdkConfig config) {
        initialized = true;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
