// Stand-in for the Sigmob ad SDK's WindAds (not served by any registry): the shared instance that
// the F2 adapter starts by reflection; starting only records that it was called.
package com.sigmob.windad;

import android.app.Activity;

public class WindAds {
    private static final WindAds SHARED = new WindAds();
    public static boolean started;

    public static WindAds sharedAds() {
        return SHARED;
    }

    public boolean startWithOptions(Activity activity, WindAdOptions options) {
        started = true;
        return true;
    }
}
