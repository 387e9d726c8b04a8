/*
 * Checks the bridge calls that hand over to other apps by reading the intents started from the
 * host activity. Packages installed into Robolectric's package manager decide which path each call
 * takes. setUp keeps the shadows of a fresh BridgeSupport's activity and package manager. Each
 * assertView takes the next started intent and expects an ACTION_VIEW with the given data and
 * target package.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.obrevex.BridgeSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** Jobs that hand over to other apps: map navigation, Taobao, any app, a WeChat mini program. */
@RunWith(RobolectricTestRunner.class)
public class ExternalAppBridgeTest {
    private BridgeSupport s;
    private ShadowActivity started;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        s = BridgeSupport.start();
        started = shadowOf(s.activity);
        packages = shadowOf(s.activity.getPackageManager());
    }

    /**
     * A package given only its name is enough for the bridge's installed-app checks here.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        packages.installPackage(info);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive checks match successive
     * starts in order. A null package means no app is targeted.
     */
    private void assertView(String uri, String packageName) {
        Intent intent = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
        assertEquals(packageName, intent.getPackage());
    }

    @Test
    public void mapNavigationByInstalledMapApps() {
        // With no map app installed, the store listing for the first map package opens.
        s.bridge.getLatitudeLongitude(30.5, 114.25);
        assertView("market://details?id=com.autonavi.minimap", null);

        install("com.autonavi.minimap");
        // With one map app installed, its navigation URI opens directly, carrying the coordinates
        // and this app's package as the source.
        s.bridge.getLatitudeLongitude(30.5, 114.25);
        assertView("androidamap://navi?sourceApplication=com.obrevex&lat=30.5&lon=114.25&dev=0&style=2",
                "com.autonavi.minimap");

        // With two map apps installed, nothing starts directly. An "actionSheet" dialog appears
        // instead, and its second button opens the direction URI in the second app.
        install("com.baidu.BaiduMap");
        s.bridge.getLatitudeLongitude(30.5, 114.25);
        BridgeSupport.idle();
        assertNull(started.getNextStartedActivity());
        DialogFragment sheet = (DialogFragment) s.activity.getSupportFragmentManager().findFragmentByTag("actionSheet");
        ViewGroup content = sheet.requireDialog().findViewById(android.R.id.content);
        Button baidu = (Button) ((LinearLayout) content.getChildAt(0)).getChildAt(1);
        assertEquals("百度地图", baidu.getText().toString());
        baidu.performClick();
        assertView("baidumap://map/direction?destination=30.5,114.25&coord_type=gcj02&mode=driving&src=com.obrevex",
                "com.baidu.BaiduMap");
    }

    @Test
    public void taobaoAndOtherApps() {
        s.bridge.goTb("taobao://item.taobao.com/item.htm?id=1");
        assertView("market://details?id=com.taobao.taobao", null);
        install("com.taobao.taobao");
        s.bridge.goTb("taobao://item.taobao.com/item.htm?id=1");
        assertView("taobao://item.taobao.com/item.htm?id=1", "com.taobao.taobao");

        // openApp returns 1 for an unknown package and starts nothing.
        assertEquals(1, s.bridge.openApp("com.example.other"));
        assertNull(started.getNextStartedActivity());
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        install("com.example.other");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // Once the package has a launcher activity, openApp returns 0 and starts it in a new task.
        assertEquals(0, s.bridge.openApp("com.example.other"));
        Intent intent = started.getNextStartedActivity();
        assertEquals(main, intent.getComponent());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void weChatMiniProgram() {
        // An empty argument gives 0, and a JSON argument with appletId and url gives 1.
        assertEquals(0, s.bridge.callUpAndroid(""));
        assertEquals(1, s.bridge.callUpAndroid("{\"appletId\":\"gh_0123456789ab\",\"url\":\"pages/index?id=1\"}"));
        BridgeSupport.idle();
        // the real open SDK builds and sends the request; with no genuine WeChat on the device it stops there
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq failed for wechat app signature check failed")));
        assertNull(started.getNextStartedActivity());
    }
}
