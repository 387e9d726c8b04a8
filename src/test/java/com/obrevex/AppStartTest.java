/*
 * Boots the app the way the launcher would and checks the welcome mask drawn over the main WebView
 * page. The first test resolves the launcher activity from the manifest, prints the view tree,
 * checks the page's URL, its referer header, the ykAPP bridge and the remote-debugging setting,
 * then dismisses the mask through its skip text. The second turns on the static video-welcome flag
 * and ends the mask by firing its VideoView's completion listener, resetting the flag afterwards.
 */
package com.obrevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrevex.main.InitData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity) and prints
 * what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppStartTest.RemoteDebugging.class)
public class AppStartTest {

    /** Robolectric's WebView, remembering whether the app turned on remote debugging of its WebViews. */
    @Implements(WebView.class)
    public static class RemoteDebugging extends ShadowWebView {
        /**
         * Null until the app calls the method, so the later check against Boolean.FALSE tells a
         * call with false apart from no call at all.
         */
        static Boolean enabled;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean on) {
            enabled = on;
        }
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void launcherShowsWelcomeMaskOverTheMainPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyWebApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // A raw Class because the name comes from the launch intent at run time, which makes the
        // test follow whatever the manifest declares as the launcher.
        Class activityClass = Class.forName(launch.getComponent().getClassName());
        Activity activity = (Activity) Robolectric.buildActivity(activityClass, launch).setup().get();
        print(activity.getWindow().getDecorView(), "");

        View mask = activity.findViewById(R.id.iv_main);
        ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(Constants.mainUrl, web.getLastLoadedUrl());
        assertEquals(Constants.sReferer, web.getLastAdditionalHttpHeaders().get("referer"));
        assertTrue(web.getJavascriptInterface("ykAPP") instanceof InitData);
        assertEquals(Boolean.FALSE, RemoteDebugging.enabled); // not a debuggable build

        // The skip control is found by the start of its text, searching the mask's subtree depth
        // first.
        TextView skip = findText(mask, "跳过");
        assertNotNull(skip);
        skip.performClick();
        assertEquals(View.GONE, mask.getVisibility());
    }

    @Test
    public void videoWelcomeHidesTheMaskWhenItsVideoEnds() throws Exception {
        Constants.sIsVideoWelCome = true;
        try {
            BridgeSupport s = BridgeSupport.start();
            // Half a second of main-looper time lets work posted during start run before the mask
            // and its video are looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            View mask = s.activity.findViewById(R.id.iv_main);
            VideoView video = findVideo(mask);
            assertEquals(Constants.mainUrl, s.web.getLastLoadedUrl());
            assertEquals(View.VISIBLE, mask.getVisibility());
            // Opening the video's URI through the content resolver and reading one byte shows that
            // the URI points at real content.
            try (InputStream in = s.activity.getContentResolver().openInputStream(Uri.parse(shadowOf(video).getVideoURIString()))) {
                assertTrue(in.read() >= 0);
            }
            // The shadow hands back the listener the app registered; calling it with a null player
            // plays the end of the video.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertEquals(View.GONE, mask.getVisibility());
        } finally {
            Constants.sIsVideoWelCome = false;
        }
    }

    /**
     * Depth first, returns the first VideoView in pre-order, or null; the loop condition rechecks
     * instanceof, so a plain View runs no iterations.
     */
    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Only ids whose top byte is 0x7f, the package id Android gives an app's own resources,
        // are looked up by name; generated and framework ids print without a name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Marks only the view's own visibility, so a visible child under a hidden parent prints
        // without the mark.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * Depth-first search for the first TextView whose text starts with prefix; null when none
     * does.
     */
    private static TextView findText(View view, String prefix) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(prefix)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
