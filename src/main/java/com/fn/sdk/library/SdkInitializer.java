/*
 * Sets up the ad layer. init stores the context and fills FnConfig.deviceInfo if it is still
 * empty. It then instantiates each class from AdapterClasses.getAll and registers it by name and
 * by channel number in two static ClassRegistry objects. Registration failures are logged as 106
 * and skipped, so one broken adapter does not stop the others from registering.
 */
package com.fn.sdk.library;

import android.content.Context;
import android.text.TextUtils;

import com.fn.sdk.config.FnConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SdkInitializer {
    public static SdkInitializer instance;
    public Context appContext;
    public List<Class<?>> sdkClasses;
    public static ClassRegistry sdkRegistry;
    public static ClassRegistry channelRegistry;

    public static SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * Every construction replaces both static registries with new empty ones, dropping anything
     * registered before.
     */
    public SdkInitializer() {
        sdkClasses = new ArrayList<>();
        sdkClasses = AdapterClasses.getAll();
        sdkRegistry = new ClassRegistry();
        channelRegistry = new ClassRegistry();
    }

    public final void loadSdks() {
        List<Class<?>> sdks = sdkClasses;
        if (sdks != null && sdks.size() > 0) {
            for (int i = 0; i < sdks.size(); i++) {
                registerSdk(sdks.get(i));
            }
        }
    }

    /**
     * 初始化广告sdk
     * @param context 上下文句柄
     */
    public void init(Context context) {
        // appContext must be set first because collectDeviceInfo reads it.
        appContext = context;
        collectDeviceInfo();
        loadSdks();
    }

    public final void registerSdk(Class<?> sdk) {
        try {
            String className = sdk.getName();
            // Each class is instantiated through its no-argument constructor and used as a
            // ChannelAdapter.
            Class<?> channel = Class.forName(className);
            ChannelAdapter adapter = (ChannelAdapter) channel.newInstance();
            String sdkCodeName = adapter.getSdkName();
            String sdkVersion = adapter.getVersion();
            String sdkPackage = adapter.getPackageName();
            String channelNumber = adapter.getChannel();
            // Name, version and package must all be non-empty. The channel number is not checked,
            // so an adapter with an empty channel is still registered under it.
            if (!TextUtils.isEmpty(sdkCodeName)
                    && !TextUtils.isEmpty(sdkVersion)
                    && !TextUtils.isEmpty(sdkPackage)) {
                sdkRegistry.registerClass(sdkCodeName, adapter.getClass());
                channelRegistry.registerClass(channelNumber, adapter.getClass());
            } else {
                AdLog.logFailure(new SdkError(106,
                        String.format("sdk:%s, sdkName:%s, sdkVersion:%s, sdkPackage:%s"
                                , channel, sdkCodeName, sdkVersion, sdkPackage)));
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            // Lookup and instantiation failures are logged as 106; nothing is thrown to the
            // caller.
            AdLog.logFailure(new SdkError(106, e.getMessage()));
        }
    }

    public final void collectDeviceInfo() {
        // Runs only while no device info exists, so later init calls keep the first result.
        if (FnConfig.deviceInfo == null) {
            String did;
            try {
                DeviceIdProvider identifier = new DeviceIdProvider(appContext);
                did = identifier.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
                // If the provider throws, a random UUID with its hyphens removed (32 hex
                // characters) is used instead; it is new each time this branch runs.
                did = UUID.randomUUID().toString().replace("-", "");
            }
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setPackageName(AppInfoUtils.getPackageName(appContext));
            deviceInfo.setAppName(AppInfoUtils.getAppName(appContext));
            deviceInfo.setVersionName(AppInfoUtils.getVersionName(appContext));
            deviceInfo.setVersionCode(String.valueOf(AppInfoUtils.getVersionCode(appContext)));
            deviceInfo.setModel(DeviceUtils.getModel());
            deviceInfo.setBrand(DeviceUtils.getBrand());
            deviceInfo.setOsVersion(DeviceUtils.getOsVersion());
            deviceInfo.setDeviceId(did);
            deviceInfo.setSdkVersion(AppInfoUtils.getSdkVersion());
            FnConfig.deviceInfo = deviceInfo;
        }
    }
}
