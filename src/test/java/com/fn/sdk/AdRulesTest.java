/*
 * Checks the rules that all ad formats share, through the stub server and the recorded listener
 * events. Loading without a complete initialisation fails with 102 and sends nothing to the
 * server. A channel that is not registered or has no app id gives 107, all channels failing gives
 * 110, and a channel that does not answer in time gives 141. A failing channel gives way to the
 * next one, and a success callback that throws is not also reported as a failure. Request
 * signatures follow a fixed recipe. Ads ids such as fail_then_good or all_fail pick set-ups in the
 * stub.
 */
package com.fn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.config.FnConfig;
import com.fn.sdk.httpapi.databean.splash.SplashRequestResponse;
import com.fn.sdk.library.ApiHost;
import com.fn.sdk.library.HttpClient;
import com.fn.sdk.library.LoadCallback;
import com.fn.sdk.library.SignUtils;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the formats rest on: init guard, server errors, channel registry, failing channels, signature. */
public class AdRulesTest extends AdServerTestBase {

    /**
     * Shared helper that loads a splash ad into the test container with a recorded listener.
     */
    private void loadSplash(String adsId) {
        new FnSplashAd().loadAd(activity, container, adsId, listener(FnSplashAdListener.class));
    }

    @Test
    public void notInitialisedIs102AndAsksNothing() throws Exception {
        FnConfig noAppId = new FnConfig.Builder().build(); // the latest config, without app id, not yet passed to initFnSDK
        loadSplash("splash_4");
        awaitEvents("onError:102");
        // Initialising with a config that has no app id still leaves loading blocked, so the
        // second load also reports 102.
        FnAdSDK.initFnSDK(activity.getApplication(), noAppId);
        events.clear();
        loadSplash("splash_4");
        awaitEvents("onError:102");
        // Waiting 300 ms returns null because no configuration request reached the stub.
        assertNull(server.await("/v3/splash", 300));
    }

    @Test
    public void unknownAdsIdGivesTheServersCode() throws Exception {
        loadSplash("no_such_ads_id");
        // The stub's own error code for an unknown ads id is passed through unchanged as the
        // onError code.
        awaitEvents("onError:" + AdServerStub.UNKNOWN_ADS_ID);
    }

    @Test
    public void noRegisteredChannelIs107() throws Exception {
        loadSplash("unregistered_99");
        awaitEvents("onError:107");
        // The same 107 also appears in the error report sent to the server.
        assertEquals("107", report("/v3/splash/error").params.get("code"));
    }

    @Test
    public void aFailingChannelIsPassedForTheNext() throws Exception {
        loadSplash("fail_then_good");
        awaitEvents("onLoaded", "onExposure");
        assertEquals(1, container.getChildCount());
        // The success report names the channel ad id that succeeded, not the one that failed
        // first.
        assertEquals("gdt-good", report("/v3/splash/success").params.get("thirdAdsId"));
    }

    @Test
    public void aChannelWithoutAppIdIsNotStarted() throws Exception {
        loadSplash("no_app_id_7");
        awaitEvents("onError:107");
        assertEquals(0, container.getChildCount());
        // The channel skipped for its missing app id leaves a 102 inside err_info, while the
        // listener sees the overall 107.
        assertTrue(report("/v3/splash/error").params.get("err_info").contains("102"));
    }

    @Test
    public void aSuccessWhoseCallbackThrowsIsNotAlsoAFailure() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        // Map.of is immutable, so the params are copied into a HashMap before being passed on for
        // signing.
        Map<String, String> params = new HashMap<>(Map.of("app_id", "app-test", "ads_id", "splash_4"));
        HttpClient.request(ApiHost.getApiUrl("/splash"), SignUtils.addSignParams(params), new LoadCallback<SplashRequestResponse>() {
            public void onSuccess(SplashRequestResponse data, String sign) {
                calls.add("onSuccess");
                // The exception thrown from onSuccess must not make the client also call onFailure
                // or onError.
                throw new IllegalStateException("the caller's own fault");
            }
            public void onFailure(int code, String message) { calls.add("onFailure"); }
            public void onError(int code, String message) { calls.add("onError"); }
        });
        waitFor("onSuccess", () -> calls.contains("onSuccess"), 5000);
        // A further 300 ms gives any late onFailure or onError time to be recorded before the list
        // is checked.
        Thread.sleep(300);
        assertEquals(List.of("onSuccess"), calls);
    }

    @Test
    public void everyChannelFailingIs110WithTheirErrors() throws Exception {
        loadSplash("all_fail");
        awaitEvents("onError:110");
        AdServerStub.Report error = report("/v3/splash/error");
        assertEquals("110", error.params.get("code"));
        assertEquals("order-all-fail", error.params.get("order_id"));
        String errors = error.params.get("err_info");
        // err_info lists each channel's error in the form {[c-c] code:107, message:adId empty
        // error}; the entries for channels 4, 7, 2, 6 and 10 must all be present.
        assertTrue(errors, errors.contains("[4-4]") && errors.contains("{[4-4] code:107, message:adId empty error}"));
        for (String channel : new String[]{"7", "2", "6", "10"})
            assertTrue(errors, errors.contains("{[" + channel + "-" + channel + "] code:107, message:adId empty error}"));
        // The interstitial format must also report 110 and collect the channel errors in its own
        // error report.
        new FnInterstitialAd().loadAd(activity, "all_fail", listener(FnInterstitialAdListener.class));
        awaitEvents("onError:110");
        errors = report("/v3/interstitial/error").params.get("err_info");
        assertTrue(errors, errors.contains("{[7-7] code:107, message:adId empty error}"));
    }

    @Test
    public void aStrategyStringWithoutItsArrayIs110InEveryFormat() throws Exception {
        // One load for each of the five formats; each runs after events is cleared, so that its
        // own onError:110 is what gets awaited.
        Runnable[] loads = {() -> loadSplash("no_strategy_arr"),
                () -> new FnInterstitialAd().loadAd(activity, "no_strategy_arr", listener(FnInterstitialAdListener.class)),
                () -> new FnBannerAd().loadAd(activity, container, "no_strategy_arr", listener(FnBannerAdListener.class)),
                () -> new FnFLowAd().loadAd(activity, "no_strategy_arr", listener(FnFlowAdListener.class)),
                () -> new FnRewardAd().loadAd(activity, "no_strategy_arr", listener(FnRewardAdListener.class))};
        for (Runnable load : loads) {
            events.clear();
            load.run();
            awaitEvents("onError:110");
        }
    }

    @Test
    public void aChannelThatDoesNotAnswerInTimeIs141AndIsNotShownLater() throws Exception {
        // The main looper is held, so the network's answer (posted to it) comes after the 5 s timeout.
        loadSplash("splash_4");
        // Waits up to 10 s for the error report, longer than the 5 s timeout, so the timeout has
        // time to fire.
        AdServerStub.Report error = server.await("/v3/splash/error", 10000);
        assertNotNull(error);
        assertEquals("141", error.params.get("code"));
        awaitEvents("onError:141"); // the late answer, queued before it, is handled first
        // events must hold only the timeout error, with no onLoaded or onExposure from the late
        // answer.
        assertEquals(List.of("onError:141"), events);
        // The container stays empty, so the late answer is never shown.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void requestsAreSignedOverSortedNonEmptyValues() throws Exception {
        // Without a user id the last sorted key of the request report, userIdentifier, is empty.
        new FnRewardAd().loadAd(activity, "reward_4", listener(FnRewardAdListener.class));
        awaitEvents("onShow");
        // The initial request and the request report are both checked with the same recipe.
        for (String path : new String[]{"/v3/reward", "/v3/reward/request"}) {
            Map<String, String> p = report(path).params;
            StringBuilder signed = new StringBuilder();
            // TreeMap sorts the keys in natural String order; sign and empty values are skipped,
            // and each key=value pair is followed by &.
            for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
                if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            // The key is the first 16 characters of the same report's dynamicKey, so a
            // 32-character dynamicKey contributes only its first half.
            signed.append("key=").append(p.get("dynamicKey"), 0, 16);
            // The built string is URL-encoded and upper-cased, then compared with the sign that
            // was sent; the path serves as the assertion message.
            assertEquals(path, URLEncoder.encode(signed.toString(), "UTF-8").toUpperCase(), p.get("sign"));
        }
        // channelVersion is sent as an empty value, so the signing rule above leaves it out.
        assertEquals("", report("/v3/reward/request").params.get("channelVersion"));
    }
}
