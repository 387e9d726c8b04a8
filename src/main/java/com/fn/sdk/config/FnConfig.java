package com.fn.sdk.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdLog;
import com.fn.sdk.library.DeviceInfo;
import com.fn.sdk.library.SdkInitializer;

/**
 * fn sdk 参数配置
 * 提供 fn sdk 的全局参数，建议使用 FnConfig.Builder 初始化并调用 FnAdSDK.initFnSDK 方法，进行 sdk 初始化
 *
 * 通过 Builder 构造出 FnConfig 对象后，建议使用 FnAdSDK.initFnSDK 进行 sdk 初始化
 */
public class FnConfig {
    /**
     * appId
     */
    private String appId="";
    /**
     * 是否处于测试环境
     */
    private boolean isTest=false;
    /**
     * app 是否处于 debug 模式
     */
    private boolean isDebug=false;
    /**
     * sdk 是否处于 debug 模式
     */
    private boolean sdkDebug=false;
    public static final String sdkPackageName="com.fn.sdk";
    private static boolean initializeSkd=false;
    private static FnConfig config;
    private Context applicationContext;

    /**
     * Holds a single quote character, not an empty string.
     */
    private String brand="'";
    /**
     * 设备信息
     */
    public static DeviceInfo deviceInfo;

    /**
     * Each build overwrites the static config, so the most recently built FnConfig is the one
     * FnConfig.config() returns.
     */
    private FnConfig(Builder builder) {
        this.appId = builder.appId;
        this.isTest = builder.isTest;
        this.isDebug = builder.isDebug;
        config=this;
    }

    /**
     * Returns null, after logging code 102, when no FnConfig has been built yet.
     */
    public static FnConfig config(){
        if(config==null)
        {
            Log.e("fn sdk init",String.format("sdk was not init(%d)",102));
        }
        return config;

    }

    public String getAppId() {
        return appId;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public boolean getIsInitializeSkd(){
        return initializeSkd;
    }
    public FnConfig init(){
        if(TextUtils.isEmpty(getAppId()))
        {
            AdLog.logErrorWhen(new SdkError(103,"init error appId empty"),true);
            // loader() does not initialise the sdk without an appId.
            initializeSkd=false;
        }
        return  this;
    }


    public boolean isDebug() {
        return isDebug;
    }

    public boolean isTest() {
        return isTest;
    }

    /**
     * 保存 applicationContext 并初始化 sdk
     * @param context Context
     */
    public void loader(Context context){
        this.applicationContext = context;
        // The static flag makes the SdkInitializer call run at most once per process, while the
        // context is replaced on every call. Without an appId the sdk is not initialised.
        if(!initializeSkd && !TextUtils.isEmpty(appId))
        {
            initializeSkd=true;
            SdkInitializer.getInstance().init(context);
        }
    }

    public boolean sdkDebug() {
        return sdkDebug;
    }

    public static class Builder {
        private String appId;
        private boolean isTest = false;
        private boolean isDebug = false;
        public Builder(){

        }

        /**
         * 应用申请的 app Id
         * @param appId 应用申请的 app Id
         * @return Builder
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * 设置应用是否处于测试环境
         * @param test 应用是否处于测试环境，默认：false
         * @return Builder
         */
        public Builder test(boolean test) {
            isTest = test;
            return this;
        }

        public Builder debug(boolean debug) {
            isDebug = debug;
            return this;
        }

        /**
         * 创建 FnConfig
         * @return FnConfig
         */
        public FnConfig build(){
            // An empty appId is logged but still yields a config; the build is never refused.
            if(TextUtils.isEmpty(appId)){
                AdLog.logErrorWhen(new SdkError(103,"appId was error"),true);
                initializeSkd=false;
                return new FnConfig(this);
            }

            return new FnConfig(this);
        }

        public String getAppId() {
            return appId;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
