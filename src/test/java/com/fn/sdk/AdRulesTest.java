package com.fn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import adserver.AdServerStub;

import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.fn.sdk.config.FnConfig;

import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The rules the formats rest on: init guard, server errors, channel registry, failing channels, signature. */
public class AdRulesTest extends AdServerTestBase {

    private void loadSplash(String adsId) {
        new FnSplashAd().loadAd(activity, container, adsId, listener(FnSplashAdListener.class));
    }

    @Test
    public void notInitialisedIs102AndAsksNothing() throws Exception {
        new FnConfig.Builder().build(); // the latest config, without app id, never passed to initFnSDK
        loadSplash("splash_4");
        awaitEvents("onError:102");
        assertNull(server.await("/v3/splash", 300));
    }

    @Test
    public void unknownAdsIdGivesTheServersCode() throws Exception {
        loadSplash("no_such_ads_id");
        awaitEvents("onError:" + AdServerStub.UNKNOWN_ADS_ID);
    }

    @Test
    public void noRegisteredChannelIs107() throws Exception {
        loadSplash("unregistered_99");
        awaitEvents("onError:107");
        assertEquals("107", report("/v3/splash/error").params.get("code"));
    }

    @Test
    public void aFailingChannelIsPassedForTheNext() throws Exception {
        loadSplash("fail_then_good");
        awaitEvents("onLoaded", "onExposure");
        assertEquals(1, container.getChildCount());
        assertEquals("gdt-good", report("/v3/splash/success").params.get("thirdAdsId"));
    }

    @Test
    public void everyChannelFailingIs110WithTheirErrors() throws Exception {
        loadSplash("all_fail");
        awaitEvents("onError:110");
        AdServerStub.Report error = report("/v3/splash/error");
        assertEquals("110", error.params.get("code"));
        assertEquals("order-all-fail", error.params.get("order_id"));
        assertTrue(error.params.get("err_info"), error.params.get("err_info").contains("[4-4]") && error.params.get("err_info").contains("[7-7]"));
    }

    @Test
    public void aChannelThatDoesNotAnswerInTimeIs141AndIsNotShownLater() throws Exception {
        // The main looper is held, so the network's answer (posted to it) comes after the 5 s timeout.
        loadSplash("splash_4");
        AdServerStub.Report error = server.await("/v3/splash/error", 10000);
        assertNotNull(error);
        assertEquals("141", error.params.get("code"));
        awaitEvents("onError:141"); // the late answer, queued before it, is handled first
        assertEquals(List.of("onError:141"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void requestsAreSignedOverSortedNonEmptyValues() throws Exception {
        new FnRewardAd().setUserId("user-sign").loadAd(activity, "reward_4", listener(FnRewardAdListener.class));
        awaitEvents("onShow");
        for (String path : new String[]{"/v3/reward", "/v3/reward/request"}) {
            Map<String, String> p = report(path).params;
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet())
                if (!e.getKey().equals("sign") && !e.getValue().isEmpty()) signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            signed.append("key=").append(p.get("dynamicKey"), 0, 16);
            assertEquals(path, URLEncoder.encode(signed.toString(), "UTF-8").toUpperCase(), p.get("sign"));
        }
        assertEquals("", report("/v3/reward/request").params.get("channelVersion"));
    }
}
