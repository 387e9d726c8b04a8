/*
 * Checks the static state one FnAdSDK.initFnSDK call leaves behind: the channel registry that maps
 * channel numbers to adapter classes, the collected device info, and the headers HttpClient sends
 * with its requests.
 */
package com.fn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.fn.sdk.config.FnConfig;
import com.fn.sdk.library.HttpClient;
import com.fn.sdk.library.SdkInitializer;
import com.fn.sdk.sdk.model.f10.F10;
import com.fn.sdk.sdk.model.f2.F2;
import com.fn.sdk.sdk.model.f4.F4;
import com.fn.sdk.sdk.model.f5.F5;
import com.fn.sdk.sdk.model.f6.F6;
import com.fn.sdk.sdk.model.f7.F7;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FnAdSDKInitTest {

    @Test
    public void initRegistersChannelAdaptersAndCollectsDeviceInfo() {
        Application app = RuntimeEnvironment.getApplication();
        FnAdSDK.initFnSDK(app, new FnConfig.Builder().appId("app-1").build());

        // The registry is keyed by channel number as a string, so channel ten is looked up as
        // "10".
        assertEquals(F2.class, SdkInitializer.channelRegistry.findClass("2"));
        assertEquals(F4.class, SdkInitializer.channelRegistry.findClass("4"));
        assertEquals(F5.class, SdkInitializer.channelRegistry.findClass("5"));
        assertEquals(F6.class, SdkInitializer.channelRegistry.findClass("6"));
        assertEquals(F7.class, SdkInitializer.channelRegistry.findClass("7"));
        assertEquals(F10.class, SdkInitializer.channelRegistry.findClass("10"));

        assertNotNull(FnConfig.deviceInfo);
        // The headers are filled in from the application and the device at init: the package name,
        // a non-empty device id and the build's model.
        Map<String, String> headers = HttpClient.getHeaders();
        assertEquals(app.getPackageName(), headers.get("App-Package"));
        assertFalse(headers.get("Device-Id").isEmpty());
        assertEquals(android.os.Build.MODEL, headers.get("M-Model"));
    }
}
