/*
 * Runs the device-side bridge calls under Robolectric, each test on a fresh BridgeSupport, and
 * checks each call through what it leaves behind: files in the cache directory, the push
 * registration id, activities started from the host activity, the clipboard, standard output, the
 * web view's last loaded data and the secure settings. Calls that need a permission are run with
 * it granted and with it denied, and refusePermissions answers the prompt as refused.
 * BridgeSupport.idle drains posted main-thread work before each check that depends on it.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import cn.jpush.android.api.JPushInterface;

import com.dueeeke.player.VideoActivity;
import com.obrevex.BridgeSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Locale;

/** Bridge jobs on the device: cache, push id, dial, clipboard, offline page, device id, the video player. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceTest {

    /**
     * Grants, denials and system services in these tests are all set on this application object.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cacheIsTheSizeOfSmartHrInMegabytesUntilCleared() throws Exception {
        BridgeSupport s = BridgeSupport.start();
        File dir = new File(app.getCacheDir(), "smart_hr");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "page.bin"))) {
            // 1310720 bytes is 1.25 × 1024 × 1024, so the bridge is expected to report this one
            // file as "1.25".
            out.write(new byte[1310720]);
        }
        assertEquals("1.25", s.bridge.getCache());
        // The default locale is swapped and then restored in finally, so later tests keep the
        // original locale. Getting "1.25" under a comma-decimal locale shows the number is
        // formatted the same whatever the locale.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // decimal comma
        try {
            assertEquals("1.25", s.bridge.getCache());
        } finally {
            Locale.setDefault(locale);
        }
        // Clearing deletes the smart_hr folder itself, not only its files, and a missing folder
        // reads as "0.0".
        s.bridge.clearCache();
        assertFalse(dir.exists());
        assertEquals("0.0", s.bridge.getCache());
    }

    @Test
    public void applicationIdIsThePushIdFromRegistrationOrLogin() {
        BridgeSupport s = BridgeSupport.start();
        // Before any registration the id is an empty string, not null.
        assertEquals("", s.bridge.getApplicationId());
        // The broadcast is limited to the app's own package, and idle lets its receiver run before
        // the id is read.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.REGISTRATION_ID", "reg-1"));
        BridgeSupport.idle();
        assertEquals("reg-1", s.bridge.getApplicationId());

        // Login takes the id again from the push library, so an id set there later replaces the
        // one from the broadcast.
        JPushInterface.setRegistrationID("reg-2");
        s.bridge.loginSuccess();
        assertEquals("reg-2", s.bridge.getApplicationId());
    }

    @Test
    public void phoneOpensTheDialScreen() {
        BridgeSupport s = BridgeSupport.start();
        shadowOf(app).grantPermissions("android.permission.CALL_PHONE");
        s.bridge.phone("10086");
        BridgeSupport.idle();
        Intent dial = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());

        // An empty number starts no activity at all.
        s.bridge.phone("");
        BridgeSupport.idle();
        assertNull(shadowOf(s.activity).getNextStartedActivity());
        // With the call permission denied and the prompt refused, the same dial intent is still
        // started.
        shadowOf(app).denyPermissions("android.permission.CALL_PHONE");
        s.bridge.phone("10086");
        s.refusePermissions(); // the dial screen needs no permission
        assertEquals(Uri.parse("tel:10086"), shadowOf(s.activity).getNextStartedActivity().getData());
    }

    @Test
    public void copyFillsTheClipboardAndGetSourcePrints() {
        BridgeSupport s = BridgeSupport.start();
        s.bridge.copy("order 42");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // System.out is sent to a buffer and restored in finally, so a failing getSource cannot
        // leave output redirected for other tests.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            s.bridge.getSource("<p>hi</p>");
        } finally {
            System.setOut(out);
        }
        // getSource prints the page html with an "html:" prefix.
        assertTrue(printed.toString().contains("html:<p>hi</p>"));
    }

    @Test
    public void jumpShowsTheErrorPageOnlyWhenOffline() {
        BridgeSupport s = BridgeSupport.start();
        // While a network is present, jump loads no error page.
        s.bridge.jump("x");
        assertNull(s.web.getLastLoadDataWithBaseURL());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline, and the error page is then loaded
        // as data with a base URL once posted work runs.
        shadowOf(cm).setActiveNetworkInfo(null);
        s.bridge.jump("x");
        BridgeSupport.idle();
        assertTrue(s.web.getLastLoadDataWithBaseURL().data.contains("网络连接失败，请检查网络（-1）"));
    }

    @Test
    public void deviceIdAndItsPermission() {
        BridgeSupport s = BridgeSupport.start();
        // deviceId returns the ANDROID_ID secure setting exactly as stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", s.bridge.deviceId());

        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        // The page learns the outcome through configAuthSate: its second argument is 1 here with
        // the permission granted, and 0 after a denial and a refused prompt.
        s.bridge.devicePermission();
        assertEquals("javascript:configAuthSate(4,1)", s.lastJs());
        shadowOf(app).denyPermissions("android.permission.READ_PHONE_STATE");
        s.bridge.devicePermission();
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(4,0)", s.lastJs());
    }

    @Test
    public void playVideoStartsThePlayer() {
        BridgeSupport s = BridgeSupport.start();
        // The four strings reach VideoActivity unchanged as the url, direction, autoplay and full
        // extras. No idle is needed because the player is started during the call.
        s.bridge.playVideo("http://127.0.0.1/v.mp4", "1", "true", "false");
        Intent player = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", player.getStringExtra("url"));
        assertEquals("1", player.getStringExtra("direction"));
        assertEquals("true", player.getStringExtra("autoplay"));
        assertEquals("false", player.getStringExtra("full"));
    }
}
