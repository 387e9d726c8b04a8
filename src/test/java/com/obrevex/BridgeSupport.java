package com.obrevex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.obrevex.main.InitData;
import com.obrevex.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Starts MainActivity as the launcher does and reaches the page's side of the ykAPP bridge. */
public final class BridgeSupport {
    public final MainActivity activity;
    public final InitData bridge;
    public final ShadowWebView web;

    private BridgeSupport(MainActivity activity) {
        this.activity = activity;
        this.web = shadowOf((WebView) activity.findViewById(R.id.webview));
        this.bridge = (InitData) web.getJavascriptInterface("ykAPP");
    }

    public static BridgeSupport start() {
        return new BridgeSupport(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last javascript: call the app loaded into the page. */
    public String lastJs() {
        idle();
        return web.getLastLoadedUrl();
    }
}
