// Stand-in for Netease one-tap login's QuickLogin (com.netease.nis.quicklogin, not served by any
// registry). Not signed in: no carrier network is reachable here, so prefetchMobileNumber and onePass
// answer their error callbacks (with an empty token), unless a test's own call to setResult gives
// the Yidun token, the masked number and the carrier access token. No one-tap page is shown.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {

    private static QuickLogin sInstance;
    private static String sYdToken;
    private static String sMobileNumber;
    private static String sAccessToken;

    public static synchronized QuickLogin getInstance(Context context, String businessId) {
        if (sInstance == null) {
            sInstance = new QuickLogin();
        }
        return sInstance;
    }

    /** For tests only: what a one-tap sign-in returns from now on; a null ydToken means failure. */
    public static void setResult(String ydToken, String mobileNumber, String accessToken) {
        sYdToken = ydToken;
        sMobileNumber = mobileNumber;
        sAccessToken = accessToken;
    }

    public void setUnifyUiConfig(UnifyUiConfig config) {
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        if (sYdToken == null) {
            listener.onGetMobileNumberError("", "no carrier network");
        } else {
            listener.onGetMobileNumberSuccess(sYdToken, sMobileNumber);
        }
    }

    public void onePass(QuickLoginTokenListener listener) {
        if (sYdToken == null) {
            listener.onGetTokenError("", "no carrier network");
        } else {
            listener.onGetTokenSuccess(sYdToken, sAccessToken);
        }
    }

    public void quitActivity() {
    }
}
