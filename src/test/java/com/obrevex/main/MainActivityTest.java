/*
 * Drives MainActivity under Robolectric through BridgeSupport.start(), which supplies the
 * activity, its shadowed web view and the bridge. The tests cover four behaviours: the back key,
 * the page's file chooser, full-screen video and the keyboard state. Most tests call the
 * WebChromeClient installed on the web view directly. Results are then read from view state,
 * started intents, toasts, the requested orientation or the bridge.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obrevex.BridgeSupport;
import com.obrevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

/** The main screen: back key, the page's file chooser, full-screen video, and the keyboard state. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void backGoesBackInHistoryElseAsksToPressAgainWithinTwoSeconds() throws Exception {
        BridgeSupport s = BridgeSupport.start();
        // With history available, one back press must go back once in the web view and show no
        // toast.
        s.web.setCanGoBack(true);
        pressBack(s.activity);
        assertEquals(1, s.web.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());

        s.web.setCanGoBack(false);
        pressBack(s.activity);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        // Sleeping 2100 ms lets the two-second window lapse, so the next press counts as a first
        // press again: it shows a second toast instead of finishing.
        Thread.sleep(2100); // MainActivity reads the wall clock
        pressBack(s.activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(s.activity.isFinishing());
        // This press comes within two seconds of the previous one, so the activity finishes.
        pressBack(s.activity);
        assertTrue(s.activity.isFinishing());
    }

    private static void pressBack(Activity activity) {
        // A down event followed by an up event together make one back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void fileChooserGetsThePickedUriElseNull() {
        BridgeSupport s = BridgeSupport.start();
        WebChromeClient chrome = s.web.getWebChromeClient();
        WebView webView = s.activity.findViewById(R.id.webview);
        ShadowActivity sa = shadowOf(s.activity);
        // A one-slot array lets the lambda keep the value that the page's callback receives.
        Uri[][] got = new Uri[1][];
        ValueCallback<Uri[]> page = value -> got[0] = value;

        assertTrue(chrome.onShowFileChooser(webView, page, null));
        // The activity starts a chooser for a result; the actual pick request, a GET_CONTENT
        // intent, travels inside the chooser's EXTRA_INTENT.
        Intent chooser = sa.getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/file/7");
        sa.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, got[0][0]);

        // got is reset to a non-null empty array before each case, so assertNull proves the
        // callback was called with null rather than left untouched.
        got[0] = new Uri[0];
        chrome.onShowFileChooser(webView, page, null);
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got[0]);

        got[0] = new Uri[0];
        chrome.onShowFileChooser(webView, page, null);
        // RESULT_OK with an Intent that carries no data also hands the page null.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertNull(got[0]);
    }

    @Test
    public void fullScreenVideoGoesIntoVideoBackAndOut() {
        BridgeSupport s = BridgeSupport.start();
        WebChromeClient chrome = s.web.getWebChromeClient();
        ViewGroup videoBack = s.activity.findViewById(R.id.video_back);
        View webView = s.activity.findViewById(R.id.webview);
        View video = new View(s.activity);
        boolean[] hidden = {false};

        // The flag records whether the custom view callback is invoked when the video is hidden.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(video, videoBack.getChildAt(0));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.activity.getRequestedOrientation());

        chrome.onHideCustomView();
        assertEquals(0, videoBack.getChildCount());
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(hidden[0]);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.activity.getRequestedOrientation());

        chrome.onHideCustomView(); // nothing shown: nothing to undo
        assertEquals(View.VISIBLE, webView.getVisibility());
    }

    @Test
    public void keyBoardStateFollowsTheWindowsVisibleFrame() {
        BridgeSupport s = BridgeSupport.start();
        // The display's full height is the baseline; resizeWindow shrinks it to stand for a
        // keyboard taking space.
        int height = s.activity.getWindowManager().getDefaultDisplay().getHeight();
        assertEquals(0, s.bridge.getKeyBoardState());

        resizeWindow(s, height - 300); // the keyboard takes 300 px
        assertEquals(1, s.bridge.getKeyBoardState());
        resizeWindow(s, height - 200); // a change of 100 px is no keyboard
        assertEquals(1, s.bridge.getKeyBoardState());
        resizeWindow(s, height);
        assertEquals(0, s.bridge.getKeyBoardState());
    }

    /** The window manager gives the window a new visible frame; the next layout pass reports it. */
    private static void resizeWindow(BridgeSupport s, int displayHeight) {
        View decor = s.activity.getWindow().getDecorView();
        ((ShadowDisplay) Shadow.extract(s.activity.getWindowManager().getDefaultDisplay())).setHeight(displayHeight);
        ((ShadowViewRootImpl) Shadow.extract(decor.getViewRootImpl())).callDispatchResized();
        // Setting the height and dispatching the resize is followed by a layout request and idling
        // the main looper, so the layout pass that reports the new frame actually runs before the
        // state is read.
        decor.requestLayout();
        BridgeSupport.idle();
    }
}
