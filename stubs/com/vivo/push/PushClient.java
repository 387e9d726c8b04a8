// Stand-in for vivo push's PushClient (com.vivo.push, not served by any registry). Plain: this host
// has no vivo push service, so isSupport answers false.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    private static PushClient sInstance;

    public static synchronized PushClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushClient();
        }
        return sInstance;
    }

    public boolean isSupport() {
        return false;
    }
}
