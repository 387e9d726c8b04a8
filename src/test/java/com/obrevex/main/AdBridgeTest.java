/*
 * Exercises the page bridge's ad calls end to end against the stub ad server: the reward ad, the
 * splash ad opened on demand, and the splash ad at a later launch. Each test points fn.api.host at
 * a fresh stub before any activity starts, and the SDK only comes up after consent, given either
 * through useAllowClauseFinish or as a stored allowClause read at application start. Ad views are
 * found by their tags, and results by the javascript: URL last loaded into the page.
 */
package com.obrevex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import adserver.AdServerStub;

import com.fn.sdk.config.FnConfig;
import com.obrevex.BridgeSupport;
import com.obrevex.Constants;
import com.obrevex.R;
import com.obrevex.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** loadFNADRewardAd, openAd and the welcome ad at launch, through the ad SDK (started on privacy consent) and its stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private AdServerStub server;
    private BridgeSupport s;

    @Before
    public void setUp() throws Exception {
        server = new AdServerStub().start();
        System.setProperty("fn.api.host", server.baseUrl());
    }

    private void startConsented() {
        s = BridgeSupport.start();
        s.bridge.useAllowClauseFinish();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("fn.api.host");
    }

    private static void grantAdPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Checks cond before each idle, fails after 10 s, and sleeps 20 ms between rounds so that work
     * off the main thread can progress.
     */
    private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !cond.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) fail("no " + what);
            BridgeSupport.idle();
        }
    }

    /**
     * Looks the view up again after the wait, since the condition only reports that it is there.
     */
    private static View shown(View root, String tag) throws InterruptedException {
        waitFor("ad's " + tag, () -> root.findViewWithTag(tag) != null);
        return root.findViewWithTag(tag);
    }

    private void awaitJs(String js) throws InterruptedException {
        waitFor(js + ", last " + s.web.getLastLoadedUrl(), () -> js.equals(s.web.getLastLoadedUrl()));
    }

    @Test
    public void rewardAdReportsRewardedClosedWithoutRewardOrFailed() throws Exception {
        startConsented();
        View content = s.activity.findViewById(android.R.id.content);
        s.bridge.loadFNADRewardAd();
        shown(content, "close").performClick();
        awaitJs("javascript:adRewardResult(0)");
        // A zero wait: the reward request's report must already be recorded by the time the result
        // has reached the page.
        assertEquals("YOUR_REWARD_AD_ID", server.await("/v3/reward", 0).params.get("ads_id"));

        s.bridge.loadFNADRewardAd();
        shown(content, "skip").performClick();
        awaitJs("javascript:adRewardResult(1)");

        // With the server down the load fails and the page gets -1; restarting it lets tearDown
        // stop a running server.
        server.stop();
        s.bridge.loadFNADRewardAd();
        awaitJs("javascript:adRewardResult(-1)");
        server.start();
    }

    @Test
    public void splashAdShowsOnDemandAndClosesOnError() throws Exception {
        startConsented();
        grantAdPermissions();
        s.bridge.openAd();
        BridgeSupport.idle();
        // openAd only starts WelcomeAdActivity; Robolectric records the intent, so the test builds
        // the activity from it.
        Intent open = shadowOf(s.activity).getNextStartedActivity();
        assertEquals(WelcomeAdActivity.class.getName(), open.getComponent().getClassName());
        Activity ad = Robolectric.buildActivity(WelcomeAdActivity.class, open).setup().get();
        shown(ad.findViewById(android.R.id.content), "close").performClick();
        waitFor("splash closed", ad::isFinishing);
        assertEquals(Constants.fnSplashAdsId, server.await("/v3/splash", 0).params.get("ads_id"));

        server.stop();
        // The same intent with the server stopped shows that the activity finishes itself when
        // loading fails.
        Activity failed = Robolectric.buildActivity(WelcomeAdActivity.class, open).setup().get();
        waitFor("splash closed on error", failed::isFinishing);
        server.start();
    }

    @Test
    public void splashAdShowsAtALaterLaunchOnceTheUserHasAgreed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantAdPermissions();
        SharedPreferencesUtils.setParam(app, "allowClause", true);
        // Clears FnConfig's static config through reflection and then reruns Application.onCreate,
        // so the stored consent alone must bring the SDK back up.
        Field config = FnConfig.class.getDeclaredField("config"); // a new process: no ad SDK config yet
        config.setAccessible(true);
        config.set(null, null);
        app.onCreate();

        // With this flag on, MainActivity starts WelcomeAdActivity at launch; it is reset in
        // finally so it does not carry into other tests.
        Constants.welcomeAdActivity = true;
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(WelcomeAdActivity.class.getName(), open.getComponent().getClassName());
            Activity ad = Robolectric.buildActivity(WelcomeAdActivity.class, open).setup().get();
            shown(ad.findViewById(android.R.id.content), "close").performClick();
            waitFor("splash closed", ad::isFinishing);
            assertEquals(Constants.fnSplashAdsId, server.await("/v3/splash", 0).params.get("ads_id"));
            // The main page stays underneath: it is not finishing and has still loaded the main
            // URL.
            assertFalse(main.isFinishing());
            assertEquals(Constants.mainUrl, shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        } finally {
            Constants.welcomeAdActivity = false;
        }
    }
}
