// Stand-in for the AnyThink ad SDK's ATSDK (not served by any registry): init, called by reflection,
// only records that it was called.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    public static boolean initialized;

    public static void init(Context context, String appId, String appKey) {
        initialized = true;
    }
}
