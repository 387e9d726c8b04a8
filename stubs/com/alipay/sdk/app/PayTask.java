// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk, not served by any registry). Unpaid: payV2
// answers resultStatus 6001 (user cancelled) with an empty result, unless a test's own call to
// setResult gives the answer. It logs the order it is asked to pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> sResult;

    public PayTask(Activity activity) {
    }

    /** For tests only: the map payV2 returns from now on; null means cancelled. */
    public static void setResult(Map<String, String> result) {
        sResult = result;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Log.d("PayTask", "payV2 " + orderInfo);
        // Returns at once; Alipay's payV2 blocks while the user pays.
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
