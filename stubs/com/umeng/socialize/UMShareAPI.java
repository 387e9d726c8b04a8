// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served by any registry): sign-in
// through QQ / WeChat. Not signed in: getPlatformInfo answers onCancel, unless a test's own call to
// setAuthResult gives the user data that signing in returns. Callbacks come on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;

    private static UMShareAPI sInstance;
    private static Map<String, String> sAuthResult;

    private final Set<SHARE_MEDIA> mAuthorized = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** For tests only: the user data a sign-in returns from now on; null means cancelled. */
    public static void setAuthResult(Map<String, String> data) {
        sAuthResult = data;
    }

    /**
     * Empty here. Umeng's needs this call to pass results from the platform's app back to its
     * listeners.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = sAuthResult;
        mHandler.post(() -> {
            listener.onStart(platform);
            if (data == null) {
                listener.onCancel(platform, ACTION_GET_INFO);
            } else {
                mAuthorized.add(platform);
                listener.onComplete(platform, ACTION_GET_INFO, data);
            }
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mHandler.post(() -> {
            mAuthorized.remove(platform);
            listener.onStart(platform);
            listener.onComplete(platform, ACTION_DELETE, null);
        });
    }
}
