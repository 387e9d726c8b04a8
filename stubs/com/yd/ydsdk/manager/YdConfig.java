// Stand-in for the Yd ad SDK's YdConfig (not served by any registry): the instance that the F5
// adapter gets and inits by reflection; init only records that it was called.
package com.yd.ydsdk.manager;

import android.content.Context;

public class YdConfig {
    private static final YdConfig INSTANCE = new YdConfig();
    public static boolean initialized;

    public static YdConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean debug) {
        initialized = true;
    }
}
