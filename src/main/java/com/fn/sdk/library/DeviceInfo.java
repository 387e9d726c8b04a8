/*
 * Carries nine strings about the host app (name, package, version name and code), the device
 * (model, brand, OS version, ID) and an SDK version, each with one getter and one setter.
 */
package com.fn.sdk.library;

/**
 * Plain holder of the host app and device details. Every field is public and starts null. The
 * accessors add no checks, so direct field access behaves the same.
 */
public class DeviceInfo {
    public String model;
    public String appName;
    public String packageName;
    /**
     * No format is enforced; any string, including an empty one, is stored as given.
     */
    public String deviceId;
    public String brand;
    public String versionName;
    /**
     * The version code is held as a String, so numeric comparisons must parse it first.
     */
    public String versionCode;
    public String osVersion;
    /**
     * Kept apart from osVersion; neither value is filled in by this class.
     */
    public String sdkVersion;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
