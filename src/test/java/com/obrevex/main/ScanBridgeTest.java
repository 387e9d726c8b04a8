/*
 * Follows a scan from the bridge through ScanCaptureActivity and back into MainActivity's result
 * handling. The scan screen is built with the intent MainActivity started, and its result code and
 * intent are passed back by hand. The decode step calls the CaptureFragment's analyze callback
 * directly. Tests can thus choose success, empty text or failure without a camera.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.obrevex.BridgeSupport;
import com.obrevex.camera.ScanCaptureActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** scan → ScanCaptureActivity; its result → scanCodeBack("<text>"), a failed scan → its toast. */
@RunWith(RobolectricTestRunner.class)
public class ScanBridgeTest {
    private BridgeSupport s;

    @Before
    public void setUp() {
        s = BridgeSupport.start();
    }

    /** The page asks for a scan; the scan screen decodes as told and its result goes back to MainActivity. */
    private void scan(Consumer<CodeUtils.AnalyzeCallback> decode) {
        s.bridge.scan();
        BridgeSupport.idle();
        // MainActivity must start the scan screen with request code 1024, the code it gets back
        // with the result.
        ShadowActivity.IntentForResult started = shadowOf(s.activity).getNextStartedActivityForResult();
        assertEquals(ScanCaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1024, started.requestCode);
        ScanCaptureActivity scanner = Robolectric.buildActivity(ScanCaptureActivity.class, started.intent).setup().get();
        // The scan screen's first fragment is the CaptureFragment whose analyze callback receives
        // the decode outcome.
        decode.accept(((CaptureFragment) scanner.getSupportFragmentManager().getFragments().get(0)).getAnalyzeCallback());
        // The screen must finish once an outcome arrives, so its result code and intent are final
        // when forwarded.
        assertTrue(scanner.isFinishing());
        shadowOf(s.activity).receiveResult(started.intent, shadowOf(scanner).getResultCode(),
                shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scannedTextGoesToThePage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(callback -> callback.onAnalyzeSuccess(null, "code 'A1'"));
        // Text holding single quotes reaches the page intact because it goes through
        // evaluateJavascript wrapped in double quotes.
        assertEquals("scanCodeBack(\"code 'A1'\")", s.web.getLastEvaluatedJavascript());
    }

    @Test
    public void failedScanAndRefusedCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan(CodeUtils.AnalyzeCallback::onAnalyzeFailed);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
        // An empty decoded text also counts as a failure, with a toast of its own.
        scan(callback -> callback.onAnalyzeSuccess(null, ""));
        assertEquals("Scan failed!", ShadowToast.getTextOfLatestToast());

        // With the camera denied, scan asks for permission; refusing it reports
        // configAuthSate(2,0) to the page.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        s.bridge.scan();
        s.refusePermissions();
        assertEquals("javascript:configAuthSate(2,0)", s.lastJs());
    }
}
