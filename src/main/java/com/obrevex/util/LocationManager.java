/*
 * Wraps the platform location manager and acts as its listener. location picks the GPS provider if
 * it is enabled, otherwise the network provider, registers this object for updates on the main
 * looper, and turns each fix into a MapModel for the caller's listener. One-shot mode unregisters
 * on the first fix, while repeating mode stays registered until stopLocation. Each location call
 * first removes any earlier registration, so only the latest listener receives fixes.
 */
package com.obrevex.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.obrevex.model.MapModel;

/**
 * 系统定位：interval为0时只定位一次，大于0时每interval秒回调一次直到stopLocation
 */
public class LocationManager implements LocationListener {

    private android.location.LocationManager mManager;
    private MyLocationListener mListener;
    private boolean mOnce;

    public LocationManager(Context context) {
        mManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void location(int interval, MyLocationListener listener) {
        // Removing the previous registration means a second call replaces the updates rather than
        // adding a second set.
        stopLocation();
        mListener = listener;
        // An interval of zero or less means a single fix.
        mOnce = interval <= 0;
        String provider;
        if (mManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            provider = android.location.LocationManager.GPS_PROVIDER;
        } else if (mManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
            provider = android.location.LocationManager.NETWORK_PROVIDER;
        } else {
            // If neither provider is enabled, the listener is told of failure at once and nothing
            // is registered.
            listener.onLocationFailure();
            return;
        }
        try {
            // The interval in seconds becomes the minimum time in milliseconds (5 gives 5000), and
            // a minimum distance of 0 lets any fix through. Without location permission,
            // requestLocationUpdates throws SecurityException, which becomes a failure callback.
            mManager.requestLocationUpdates(provider, mOnce ? 0 : interval * 1000L, 0, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            listener.onLocationFailure();
        }
    }

    public void stopLocation() {
        mManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mOnce) {
            // Unregistering before the callback means that if the listener calls location again,
            // its new registration is not removed afterwards.
            stopLocation();
        }
        if (mListener != null) {
            mListener.onLocation(new MapModel(location.getLatitude(), location.getLongitude(),
                    location.getSpeed(), location.getBearing(), location.getTime()));
        }
    }

    /**
     * These empty methods satisfy the LocationListener interface; provider and status changes are
     * ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface MyLocationListener {
        void onLocationFailure();

        void onLocation(MapModel model);
    }
}
