/*
 * Application entry point that keeps a static handle to itself and creates the QuickLogin instance
 * at once. It waits to set up push and the ad SDK until the privacy clause is accepted. A stored
 * allowClause flag repeats that acceptance on later launches.
 */
package com.obrevex;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.fn.sdk.FnAdSDK;
import com.fn.sdk.config.FnConfig;
import com.netease.nis.quicklogin.QuickLogin;
import com.obrevex.util.SharedPreferencesUtils;

public class MyWebApplication extends Application {

    private static MyWebApplication sInstance;

    public QuickLogin mQuickLogin;

    public static MyWebApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate so getInstance works from here on; it is null until
        // onCreate runs.
        sInstance = this;
        mQuickLogin = QuickLogin.getInstance(this, Constants.quickLoginBusinessId);
        //之前已同意隐私条款
        if ((boolean) SharedPreferencesUtils.getParam(this, "allowClause", false)) {
            useAllowClauseFinish();
        }
    }

    /**
     * 用户同意隐私条款后，再初始化各个SDK
     */
    public void useAllowClauseFinish() {
        SharedPreferencesUtils.setParam(this, "allowClause", true);
        JPushInterface.init(this);
        FnAdSDK.initFnSDK(this, new FnConfig.Builder()
                .appId(Constants.fnAdAppId)
                .build());
    }
}
