// Stand-in for the GDT (Tencent) ad SDK's GDTADManager (not served by any registry): the instance
// that the F4 adapter gets by reflection; initWith only records that it was called.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    public static boolean initialized;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        initialized = true;
        return true;
    }
}
