// Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open, not served by any
// registry). Not signed in: the Douyin app is not installed here, so authorize goes nowhere, unless a
// test's own call to setAuthCode makes it "installed" and granting that code. Then authorize starts
// the request's callerLocalEntry activity (a full class name) with the response in the intent's
// extras "douyin.type" (int, 2), "douyin.errorCode" (int, 0 = success), "douyin.authCode" and
// "douyin.grantedPermissions", as Douyin would; handleIntent reads them back.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {

    private static String sAuthCode;

    private final Activity mActivity;

    public DouYinOpenApi(Activity activity) {
        mActivity = activity;
    }

    /** For tests only: the code a sign-in grants from now on; null means Douyin is not installed. */
    public static void setAuthCode(String code) {
        sAuthCode = code;
    }

    public boolean isAppInstalled() {
        return sAuthCode != null;
    }

    public boolean authorize(Authorization.Request request) {
        if (sAuthCode == null || request.callerLocalEntry == null) {
            return false;
        }
        Intent intent = new Intent().setClassName(mActivity, request.callerLocalEntry)
                .putExtra("douyin.type", Authorization.Response.TYPE)
                .putExtra("douyin.errorCode", 0)
                .putExtra("douyin.authCode", sAuthCode)
                .putExtra("douyin.grantedPermissions", request.scope);
        mActivity.startActivity(intent);
        return true;
    }

    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || intent.getIntExtra("douyin.type", 0) != Authorization.Response.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = intent.getIntExtra("douyin.errorCode", -2);
        response.authCode = intent.getStringExtra("douyin.authCode");
        response.grantedPermissions = intent.getStringExtra("douyin.grantedPermissions");
        handler.onResp(response);
        return true;
    }
}
