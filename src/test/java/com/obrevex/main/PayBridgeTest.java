/*
 * Checks that each of the bridge's three payment calls reaches its SDK with the page's parameters,
 * reading what the SDKs write to the log through ShadowLog. The aliPay result appears
 * asynchronously, so that test polls with await. The other two are checked as soon as the call
 * returns.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.obrevex.BridgeSupport;
import com.obrevex.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PayBridgeTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own started activity and
     * bridge.
     */
    private final BridgeSupport s = BridgeSupport.start();

    @Test
    public void aliPayAsksPayTaskAndUnpaidLeavesThePageAlone() throws Exception {
        s.bridge.aliPay("app_id=2021&biz_content=order1");
        // The PayTask entry appears only after the payment runs asynchronously, hence the polling.
        await(() -> !ShadowLog.getLogsForTag("PayTask").isEmpty());
        assertEquals("payV2 app_id=2021&biz_content=order1", ShadowLog.getLogsForTag("PayTask").get(0).msg);
        // An unpaid result loads nothing new: the last JavaScript is still the main URL.
        assertEquals(Constants.mainUrl, s.lastJs());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wxPayGoesToTheWeChatSdkWhichFindsNoWeChatHere() {
        s.bridge.wxPayPreNonTimeSign("wxapp1", "partner1", "prepay1", "nonce1", "1700000000");
        assertEquals("createWXAPI, appId = wxapp1, checkSignature = true",
                ShadowLog.getLogsForTag("MicroMsg.PaySdk.WXFactory").get(0).msg);
        // WeChat (and its signature) is not on this device: the real SDK refuses the request and opens nothing.
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("sendReq failed for wechat app signature check failed")));
        assertNull(shadowOf(s.activity).getNextStartedActivity());
    }

    @Test
    public void unifyAliMinPaySendsThePagesPayRequestOnChannel04() {
        s.bridge.unifyAliMinPay("{\"appPayRequest\":{\"tn\":\"T1\"}}");
        // Two requests are sent so the log holds both, in call order, at indexes 0 and 1.
        s.bridge.unifyAliMinPay("{}");
        assertEquals("unpaid: channel 04, data {\"tn\":\"T1\"}", ShadowLog.getLogsForTag("UnifyPayPlugin").get(0).msg);
        // Without appPayRequest the request still goes out, with no data.
        assertEquals("unpaid: channel 04, data null", ShadowLog.getLogsForTag("UnifyPayPlugin").get(1).msg);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // posted work runs; the final assert fails if done never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            BridgeSupport.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
