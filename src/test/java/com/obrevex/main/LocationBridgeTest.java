/*
 * Feeds simulated GPS fixes through Robolectric's location manager and checks the setCoor script
 * sent for each: latitude, longitude, speed, bearing and fix time. setUp switches location and the
 * GPS provider on for a fresh BridgeSupport. The tests grant or refuse fine location and move time
 * forward with the main looper.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.obrevex.BridgeSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** getCoor, continuousLocation and stopContinuousLocation: setCoor(...) from the platform's location. */
@RunWith(RobolectricTestRunner.class)
public class LocationBridgeTest {
    private BridgeSupport s;
    private ShadowLocationManager gps;

    @Before
    public void setUp() {
        s = BridgeSupport.start();
        gps = shadowOf((LocationManager) s.activity.getSystemService(Context.LOCATION_SERVICE));
        gps.setLocationEnabled(true);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Every fix has speed 2.5 and bearing 90 and carries the current elapsed realtime. time is
     * passed through as setCoor's last argument.
     */
    private void fix(double lat, double lon, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setSpeed(2.5f);
        location.setBearing(90f);
        location.setTime(time);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
    }

    @Test
    public void oneFixAndContinuousFixesUntilStopped() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // idle lets the request register before the fix arrives, and a single fix is reported
        // once.
        s.bridge.getCoor();
        BridgeSupport.idle();
        fix(30.5, 114.25, 1700000000000L);
        assertEquals("javascript:setCoor(30.5,114.25,2.5,90.0,1700000000000)", s.lastJs());

        // With an interval of 5, a fix after 5 seconds of looper time is reported too.
        s.bridge.continuousLocation(5);
        BridgeSupport.idle();
        fix(30.6, 114.3, 1700000005000L);
        assertEquals("javascript:setCoor(30.6,114.3,2.5,90.0,1700000005000)", s.lastJs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fix(30.7, 114.35, 1700000010000L);
        assertEquals("javascript:setCoor(30.7,114.35,2.5,90.0,1700000010000)", s.lastJs());

        // After stopping, a later fix leaves the last script unchanged.
        s.bridge.stopContinuousLocation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        fix(30.8, 114.4, 1700000015000L);
        assertEquals("javascript:setCoor(30.7,114.35,2.5,90.0,1700000010000)", s.lastJs());
    }

    @Test
    public void refusedPermissionAndNoProvider() {
        // Refusing the permission sends configAuthSate(1,0).
        s.bridge.continuousLocation(5);
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(1,0)", s.lastJs());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission granted but both GPS and network providers off, getCoor ends in the
        // failure toast.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        s.bridge.getCoor();
        BridgeSupport.idle();
        assertEquals("定位获取失败", ShadowToast.getTextOfLatestToast());
    }
}
