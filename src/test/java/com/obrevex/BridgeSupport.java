package com.obrevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.obrevex.main.InitData;
import com.obrevex.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** Starts MainActivity as the launcher does and reaches the page's side of the ykAPP bridge. */
public final class BridgeSupport {
    public final MainActivity activity;
    public final InitData bridge;
    public final ShadowWebView web;

    private BridgeSupport(MainActivity activity) {
        this.activity = activity;
        this.web = shadowOf((WebView) activity.findViewById(R.id.webview));
        // The object registered as "ykAPP" must be an InitData, or the cast fails.
        this.bridge = (InitData) web.getJavascriptInterface("ykAPP");
    }

    public static BridgeSupport start() {
        return new BridgeSupport(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the app's pending runtime-permission request as a user who refuses it. */
    public void refusePermissions() {
        // Idled first so that a posted permission request has been started.
        idle();
        // Robolectric records the permission request as an activity started for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // One DENIED for each requested name, in the same order.
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // RESULT_OK with denied results: the user answered the request rather than cancelling it.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** The last javascript: call the app loaded into the page. */
    public String lastJs() {
        // Idled first so calls the app posted have been loaded.
        idle();
        return web.getLastLoadedUrl();
    }
}
