// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk, not served by any registry). Not signed in:
// authV2 answers resultStatus 6001 (user cancelled) with an empty result, unless a test's own call to
// setResult gives the answer. It logs the auth info it is given.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    private static Map<String, String> sResult;

    public AuthTask(Activity activity) {
    }

    /** For tests only: the map authV2 returns from now on; null means cancelled. */
    public static void setResult(Map<String, String> result) {
        sResult = result;
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Log.d("AuthTask", "authV2 " + authInfo);
        // Returns at once; Alipay's authV2 blocks while the user signs in.
        if (sResult != null) {
            return new HashMap<>(sResult);
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "用户取消");
        return cancelled;
    }
}
