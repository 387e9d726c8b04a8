// Stand-in for Netease one-tap login's QuickLoginTokenListener (com.netease.nis.quicklogin, not served
// by any registry).
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {
    void onGetTokenSuccess(String ydToken, String accessToken);

    void onGetTokenError(String ydToken, String msg);
}
