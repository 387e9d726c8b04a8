/*
 * Starts navigation to a coordinate in one of three external map apps. Each method builds that
 * app's URI scheme and sends a VIEW intent limited to the app's package; isAvilible lets callers
 * check first that the package is installed.
 */
package com.obrevex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * 外部地图导航，坐标为高德(GCJ-02)坐标
 */
public class NavigationUtil {

    /**
     * 是否安装了该应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flags 0 requests no extra information; all that matters is whether the package
            // exists, and a missing package raises NameNotFoundException.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToGaoDeMap(Activity activity, LatLng latLng) {
        // Latitude and longitude are passed unchanged as separate lat and lon parameters.
        start(activity, "com.autonavi.minimap", "androidamap://navi?sourceApplication=" + activity.getPackageName()
                + "&lat=" + latLng.latitude + "&lon=" + latLng.longitude + "&dev=0&style=2");
    }

    //coord_type=gcj02由百度地图自行转换坐标
    public static void goToBaiDuMap(Activity activity, LatLng latLng) {
        start(activity, "com.baidu.BaiduMap", "baidumap://map/direction?destination=" + latLng.latitude + ","
                + latLng.longitude + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
    }

    public static void goGugeMap(Activity activity, LatLng latLng) {
        // This scheme takes the destination as one comma-separated q value, for example
        // 39.9,116.4.
        start(activity, "com.google.android.apps.maps", "google.navigation:q=" + latLng.latitude + "," + latLng.longitude);
    }

    private static void start(Activity activity, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage limits the intent to the named app; if that app is not installed,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
