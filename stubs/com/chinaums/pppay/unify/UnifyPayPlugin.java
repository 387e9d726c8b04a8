// Stand-in for ChinaUMS pay's UnifyPayPlugin (com.chinaums.pppay.unify, not served by any registry).
// Unpaid: no pay app is reachable here, so a request pays nothing and reports nothing (the app sets
// no listener); it logs the request.
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    private static UnifyPayPlugin sInstance;

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UnifyPayPlugin();
        }
        return sInstance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        Log.d("UnifyPayPlugin", "unpaid: channel " + request.payChannel + ", data " + request.payData);
    }
}
