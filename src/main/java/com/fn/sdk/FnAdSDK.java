package com.fn.sdk;

import android.content.Context;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.SdkError;
import com.fn.sdk.library.AdLog;

/**
 * fn sdk 的初始化入口
 * 相关参数请使用 FnConfig.Builder 构建
 */
public class FnAdSDK {
    private final static String TAG=FnAdSDK.class.getName();
    public static FnConfig fnConfig;

    private FnAdSDK(){
    }

    /**
     * 初始化 fn sdk
     * @param config 初始化参数
     */
    public static void initFnSDK(Context context,FnConfig config){
        // A null config is only logged here, not returned from, so the config.init() call below
        // still runs with it.
        if(config==null){
            AdLog.logErrorWhen(new SdkError(101,"init error config null"),true);

        }
        // Stored before init() so the static field holds the same config as FnConfig.config().
        fnConfig=config;
        config.init().loader(context);
    }
}
