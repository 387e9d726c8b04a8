/*
 * Drives calls, in-app navigation and the live push screen through the bridge under Robolectric,
 * and checks the services and activities started and stopped, the extras they carry, the toasts
 * shown and the javascript: URLs sent back to the page. The call and live screens are built from
 * the started intent and then destroyed, so that their exit paths report to the page. Navigation
 * path reports are spaced out by the main looper's clock, which the test advances.
 * Constants.openRTC is a static flag shared by every test, so any change to it is undone in
 * finally.
 */
package com.obrevex.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;
import com.obrevex.BridgeSupport;
import com.obrevex.Constants;
import com.obrevex.live.LivePushActivity;
import com.obrevex.map.MapNavigationActivity;
import com.obrevex.rtccall.CallService;
import com.tencent.liteav.trtccalling.ui.audiocall.TRTCAudioCallActivity;
import com.tencent.liteav.trtccalling.ui.videocall.TRTCVideoCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Calls (TRTC), in-app navigation (AMap) and the live room, as the page drives them through ykAPP. */
@RunWith(RobolectricTestRunner.class)
public class CallNaviBridgeTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own BridgeSupport
     * from this initializer.
     */
    private final BridgeSupport s = BridgeSupport.start();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the text from the latest toast's message view. It throws if no toast has been shown.
     */
    private static String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginStartsAndLogoutStopsTheCallServiceWhenRtcIsOn() {
        // With RTC on, login starts CallService and logout stops it.
        s.bridge.loginWithUser("u1");
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        s.bridge.logout();
        assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        Constants.openRTC = false;
        try {
            s.bridge.loginWithUser("u1");
            // With RTC off, the same login starts no service.
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            Constants.openRTC = true;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void videoAndAudioCallsStartWithThePagesUsersAndReportTheirStatus() {
        // Both permissions are granted first so neither call asks for them. The logged-in user
        // becomes the "self" extra of the call screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        s.bridge.loginWithUser("u1");
        // Each entry's id becomes userId and its avatar becomes userAvatar. The toast names only
        // the first user, with a suffix added when there are more (two users here, one in the
        // audio call).
        String users = "[{\"id\":\"u2\",\"userName\":\"Bob\",\"avatar\":\"b.png\"},{\"id\":\"u3\",\"userName\":\"Ann\",\"avatar\":\"a.png\"}]";

        s.bridge.videoCall(users);
        BridgeSupport.idle();
        assertEquals("视频呼叫:Bob...等人", toastText());
        Intent call = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(TRTCVideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("u1", ((TRTCVideoCallActivity.UserInfo) call.getSerializableExtra("self")).userId);
        List<TRTCVideoCallActivity.UserInfo> callees = (List<TRTCVideoCallActivity.UserInfo>) call.getSerializableExtra("callees");
        assertEquals("u3", callees.get(1).userId);
        assertEquals("a.png", callees.get(1).userAvatar);
        // Setting up and then destroying the call screen is what makes the bridge send
        // videoCallStatus(0).
        Robolectric.buildActivity(TRTCVideoCallActivity.class, call).setup().destroy();
        assertEquals("javascript:videoCallStatus(0)", s.lastJs());

        s.bridge.audioCall("[{\"id\":\"u2\",\"userName\":\"Bob\",\"avatar\":\"b.png\"}]");
        BridgeSupport.idle();
        assertEquals("语音呼叫:Bob", toastText());
        call = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(TRTCAudioCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("u2", ((List<TRTCAudioCallActivity.UserInfo>) call.getSerializableExtra("callees")).get(0).userId);
        Robolectric.buildActivity(TRTCAudioCallActivity.class, call).setup().destroy();
        assertEquals("javascript:audioCallStatus(0)", s.lastJs());
    }

    @Test
    public void refusedCameraOrMicrophoneStopsTheCall() {
        // With nothing granted, both call kinds ask for permissions. Refusing sends
        // configAuthSate(2,0), even for an empty list.
        s.bridge.videoCall("[]");
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(2,0)", s.lastJs());
        s.bridge.audioCall("[]");
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(2,0)", s.lastJs());
    }

    /**
     * Each location carries speed 8.5 and course 90, and these values come back inside the
     * naviPath JSON.
     */
    private static AMapNaviLocation at(double lat, double lng) {
        return new AMapNaviLocation(new NaviLatLng(lat, lng), 8.5f, 90f);
    }

    @Test
    @Config(instrumentedPackages = "com.obrevex.main") // its System.currentTimeMillis() follows the looper's clock
    public void navigationOpensThePageAndReportsThePathAtMostOnceAMinuteAndOnExit() {
        // From the expected extras, walk mode 2 comes out as "WALK" and theme 1 as "BLACK". The
        // info URL is kept in MapNavigationActivity's static mGpsInfoUrl instead of the intent.
        s.bridge.startGPSNavi(2, 30.1, 120.1, 30.2, 120.2, 1, "https://info.example/gps");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MapNavigationActivity.class.getName(), page.getComponent().getClassName());
        assertArrayEquals(new double[]{30.1, 120.1}, page.getDoubleArrayExtra("start"), 0);
        assertArrayEquals(new double[]{30.2, 120.2}, page.getDoubleArrayExtra("end"), 0);
        assertEquals("WALK", page.getStringExtra("naviType"));
        assertEquals("BLACK", page.getStringExtra("theme"));
        assertEquals("https://info.example/gps", MapNavigationActivity.mGpsInfoUrl);
        ActivityController<MapNavigationActivity> navi = Robolectric.buildActivity(MapNavigationActivity.class, page).setup();
        // before holds the last script, so the test can show that the first fix sends nothing.
        String before = s.lastJs();

        s.bridge.onLocationChange(at(30.11, 120.11));
        assertEquals(before, s.lastJs());
        // After 61 seconds of looper time the next fix sends a path that holds only the earlier
        // point (30.11). The fix at 30.13, within the next minute, sends no new report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        s.bridge.onLocationChange(at(30.12, 120.12));
        assertEquals("javascript:naviPath('[{\"course\":90.0,\"speed\":8.5,\"latitude\":30.11,\"longitude\":120.11}]')", s.lastJs());
        s.bridge.onLocationChange(at(30.13, 120.13));
        assertTrue(s.lastJs().contains("30.11"));

        s.bridge.stopGPSNavi();
        assertTrue(navi.get().isFinishing());
        navi.pause().stop().destroy();
        // Destroy posts the final report, and running one task loads it. That report carries only
        // the last fix (30.13), and naviFinish then comes as the last script.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("javascript:naviPath('[{\"course\":90.0,\"speed\":8.5,\"latitude\":30.13,\"longitude\":120.13}]')", s.web.getLastLoadedUrl());
        assertEquals("javascript:naviFinish()", s.lastJs());
    }

    @Test
    public void navigationFailuresReachThePage() {
        // Init and route failures each give their own fixed naviError text. The route error code
        // passed in (3) does not show up in it.
        s.bridge.onInitNaviFailure();
        assertEquals("javascript:naviError('初始化错误')", s.lastJs());
        s.bridge.onCalculateRouteFailure(3);
        assertEquals("javascript:naviError('路线规划错误')", s.lastJs());
    }

    @Test
    public void openLivePushesThePageStreamWithLiveOpenersConfigUntilEndedUnlessRefused() throws Exception {
        // Without camera and microphone, openLive asks, and refusing sends configAuthSate(2,0) as
        // the calls do.
        s.bridge.openLive("rtmp://push.example/live/room1", "https://info.example/room1");
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(2,0)", s.lastJs());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        s.bridge.openLive("rtmp://push.example/live/room1", "https://info.example/room1");
        BridgeSupport.idle();
        Intent live = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(LivePushActivity.class.getName(), live.getComponent().getClassName());
        ActivityController<LivePushActivity> screen = Robolectric.buildActivity(LivePushActivity.class, live).setup();
        // The pusher is read from the screen's private mAlivcLivePusher field by reflection.
        Field field = LivePushActivity.class.getDeclaredField("mAlivcLivePusher");
        field.setAccessible(true);
        AlivcLivePusher pusher = (AlivcLivePusher) field.get(screen.get());
        assertEquals("rtmp://push.example/live/room1", pusher.getPushUrl());
        assertTrue(pusher.getConfig().getPausePushImage().endsWith("alivc_resource/background_push.png"));
        assertNotNull(pusher.getPreview().getParent());

        // The end button is the second child of the preview's parent. Clicking it finishes the
        // screen, and destroy then clears the push URL and releases the pusher.
        Button end = (Button) ((ViewGroup) pusher.getPreview().getParent()).getChildAt(1);
        assertEquals("结束直播", end.getText().toString());
        end.performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        assertNull(pusher.getPushUrl());
        assertTrue(pusher.isReleased());
    }
}
