/*
 * Covers bridge sign-ins, the face check and the Douyin entry screen. Static setters on the SDK
 * classes decide what the next sign-in returns. Results reach the page as configAuthLoginResult,
 * ntesQuickPassResult or faceResult scripts, and a cancelled sign-in leaves Constants.mainUrl as
 * the last load. Flows that trade a code for user data talk to an AppServerStub on a free port,
 * with the matching Constants URL pointed at it. signOut resets every setter and URL after each
 * test because they are static, and await drains the main looper while waiting for results from
 * other threads.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.AuthTask;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.nis.quicklogin.QuickLogin;
import com.obrevex.BridgeSupport;
import com.obrevex.Constants;
import com.obrevex.R;
import com.obrevex.douyinapi.DouYinEntryActivity;
import com.umeng.socialize.UMShareAPI;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServerStub;

/** Sign-ins through the bridge (WeChat, QQ, Alipay, Douyin, one-tap), the face check and Douyin's entry page. */
@RunWith(RobolectricTestRunner.class)
public class LoginBridgeTest {

    /**
     * The URLs are saved when the instance is built so signOut can restore them.
     */
    private final BridgeSupport s = BridgeSupport.start();
    private final String douyinUrl = Constants.douyinOpenUrl;
    private final String dunUrl = Constants.mDunLoginUrl;
    private AppServerStub server;

    @After
    public void signOut() {
        UMShareAPI.setAuthResult(null);
        AuthTask.setResult(null);
        DouYinOpenApi.setAuthCode(null);
        QuickLogin.setResult(null, null, null);
        WbCloudFaceVerifySdk.setVerified(false);
        Constants.douyinOpenUrl = douyinUrl;
        Constants.mDunLoginUrl = dunUrl;
        // server is null when a test never started one or already stopped it itself.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void wxAndQqLoginHandTheUserToThePage() {
        // The auth map comes back as JSON inside a quoted JS string. The first argument is 1 for
        // one sign-in and 3 for the other.
        UMShareAPI.setAuthResult(Collections.singletonMap("uid", "u1"));
        s.bridge.wxLogin();
        assertEquals("javascript:configAuthLoginResult(1,\"{\\\"uid\\\":\\\"u1\\\"}\")", s.lastJs());
        assertEquals("成功：", ShadowToast.getTextOfLatestToast());
        s.bridge.qqLogin();
        assertEquals("javascript:configAuthLoginResult(3,\"{\\\"uid\\\":\\\"u1\\\"}\")", s.lastJs());
        // Signed in to QQ already: the old sign-in is dropped and QQ is asked again.
        UMShareAPI.setAuthResult(Collections.singletonMap("uid", "u2"));
        s.bridge.qqLogin();
        assertEquals("javascript:configAuthLoginResult(3,\"{\\\"uid\\\":\\\"u2\\\"}\")", s.lastJs());
    }

    @Test
    public void cancelledWxAndQqLoginToast() {
        // With no auth result set, both sign-ins count as cancelled: the page gets nothing and a
        // toast is shown.
        s.bridge.wxLogin();
        assertEquals(Constants.mainUrl, s.lastJs());
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes sure the next check sees only the second sign-in's toast.
        ShadowToast.reset();
        s.bridge.qqLogin();
        assertEquals(Constants.mainUrl, s.lastJs());
        assertEquals("取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aliLoginInBothFormsHandsTheResultStringToThePage() throws Exception {
        s.bridge.aliLogin("auth_info_0");
        // The auth task runs off the main thread, and its first log entry shows it has run.
        await(() -> ShadowLog.getLogsForTag("AuthTask").size() == 1);
        assertEquals(Constants.mainUrl, s.lastJs()); // cancelled: nothing for the page

        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&auth_code=A1");
        AuthTask.setResult(result);
        String js = "javascript:configAuthLoginResult(2,\"success=true&auth_code=A1\")";
        s.bridge.aliLogin("auth_info_1");
        await(() -> js.equals(s.lastJs()));
        ((WebView) s.activity.findViewById(R.id.webview)).loadUrl("about:blank");
        // The three-argument form builds the auth info itself. The third AuthTask log shows app_id
        // and pid in it, with sign placed last.
        s.bridge.aliLogin("2021001", "2088002", "SIGN3");
        await(() -> js.equals(s.lastJs()));
        String info = ShadowLog.getLogsForTag("AuthTask").get(2).msg;
        assertTrue(info, info.contains("&app_id=2021001&") && info.contains("&pid=2088002&") && info.endsWith("&sign=SIGN3"));
    }

    @Test
    public void tikTokLoginTradesDouyinsCodeForTheUserInfo() throws Exception {
        server = new AppServerStub().start(0);
        Constants.douyinOpenUrl = server.baseUrl();
        // The nickname holds a quote and a percent sign to test escaping in the script.
        server.registerDouyinUser("code1", "Ann O'Neil 100%");
        DouYinOpenApi.setAuthCode("code1");
        s.bridge.tikTokLogin();
        BridgeSupport.idle();
        Intent auth = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(DouYinEntryActivity.class.getName(), auth.getComponent().getClassName());
        // The entry screen finishes as soon as it is created.
        assertTrue(Robolectric.buildActivity(DouYinEntryActivity.class, auth).create().get().isFinishing());
        await(() -> s.lastJs().startsWith("javascript:configAuthLoginResult(4,"));
        // A quoted JS string: the nickname's quote stays text, its "%" survives the javascript: URL's decoding.
        assertEquals("javascript:configAuthLoginResult(4,\"{\\\"data\\\":{\\\"open_id\\\":\\\"open_code1\\\",\\\"nickname\\\":\\\"Ann O'Neil 100\\u0025\\\"}}\")",
                s.lastJs());
    }

    @Test
    public void tikTokLoginWithoutDouyinOrWithAnUnknownCodeToasts() throws Exception {
        // With no auth code set, the bridge shows the not-installed toast.
        s.bridge.tikTokLogin();
        BridgeSupport.idle();
        assertEquals("未安装抖音", ShadowToast.getTextOfLatestToast());

        server = new AppServerStub().start(0);
        Constants.douyinOpenUrl = server.baseUrl();
        // A code the server does not know, and later a stopped server, both end in a toast
        // starting "token获取失败".
        DouYinOpenApi.setAuthCode("stale");
        s.bridge.tikTokLogin();
        BridgeSupport.idle();
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(s.activity).getNextStartedActivity()).create();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("token获取失败"));

        server.stop(); // Douyin's open API cannot be reached
        ShadowToast.reset();
        s.bridge.tikTokLogin();
        BridgeSupport.idle();
        Robolectric.buildActivity(DouYinEntryActivity.class, shadowOf(s.activity).getNextStartedActivity()).create();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("token获取失败"));
        // Set to null so signOut does not stop the stopped server again.
        server = null;
    }

    @Test
    public void douyinEntryToastsAndFinishesOnAFailedOrBrokenResponse() {
        // A type 2 response with error -2 and an empty intent each show a toast and finish the
        // screen.
        Intent failed = new Intent().putExtra("douyin.type", 2).putExtra("douyin.errorCode", -2);
        DouYinEntryActivity entry = Robolectric.buildActivity(DouYinEntryActivity.class, failed).create().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
        assertTrue(entry.isFinishing());
        entry = Robolectric.buildActivity(DouYinEntryActivity.class, new Intent()).create().get();
        assertEquals("intent出错啦", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void ntesQuickPassTradesTheOneTapTokenForThePhone() throws Exception {
        // With no one-tap result set, the page gets nothing.
        s.bridge.ntesQuickPass();
        assertEquals(Constants.mainUrl, s.lastJs()); // no carrier network: nothing for the page

        server = new AppServerStub().start(0);
        Constants.mDunLoginUrl = server.baseUrl() + "/dun/login";
        // The access code in the one-tap result is traded at /dun/login for the full number, and
        // the masked number is not used. The page gets the number and true.
        server.registerPhone("acc1", "13800000000");
        QuickLogin.setResult("yd1", "138****0000", "acc1");
        s.bridge.ntesQuickPass();
        await(() -> s.lastJs().startsWith("javascript:ntesQuickPassResult"));
        assertEquals("javascript:ntesQuickPassResult('13800000000', true )", s.lastJs());
    }

    @Test
    public void faceReportsTheCheckOrItsReason() {
        String params = "{\"faceId\":\"f1\",\"orderNo\":\"o1\",\"userId\":\"u1\"}";
        // An unverified check sends faceResult(0) and shows the cancel toast. A verified check
        // sends faceResult(1).
        s.bridge.face(params);
        assertEquals("javascript:faceResult(0)", s.lastJs());
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        WbCloudFaceVerifySdk.setVerified(true);
        s.bridge.face(params);
        assertEquals("javascript:faceResult(1)", s.lastJs());
    }

    /**
     * Waits for up to 500 rounds of 10 ms, about 5 seconds, draining the main looper after each
     * sleep. The final assertion fails the test on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            BridgeSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
