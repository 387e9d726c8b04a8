// Stand-in for Netease one-tap login's QuickLoginPreMobileListener (com.netease.nis.quicklogin, not
// served by any registry).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {
    void onGetMobileNumberSuccess(String ydToken, String mobileNumber);

    void onGetMobileNumberError(String ydToken, String msg);
}
