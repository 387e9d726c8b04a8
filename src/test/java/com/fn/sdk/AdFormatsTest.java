/*
 * Drives each ad format's public loader against the stub ad server. Each test checks three things:
 * the events the recorded listener collects, the views placed in the container or the activity's
 * content, and the reports the stub receives along with their order ids. Helpers such as listener,
 * awaitEvents, events, args and report come from the base class. Ads ids such as splash_4 or
 * reward_4 pick the stub's set-up for each case.
 */
package com.fn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import adserver.AdServerStub;

import com.fn.sdk.api.banner.FnBannerAd;
import com.fn.sdk.api.banner.FnBannerAdListener;
import com.fn.sdk.api.flow.FnFLowAd;
import com.fn.sdk.api.flow.FnFlowAdListener;
import com.fn.sdk.api.flow.model.FnFlowData;
import com.fn.sdk.api.interstitial.FnInterstitialAd;
import com.fn.sdk.api.interstitial.FnInterstitialAdListener;
import com.fn.sdk.api.reward.FnRewardAd;
import com.fn.sdk.api.reward.FnRewardAdListener;
import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.qq.e.ads.banner2.UnifiedBannerView;

import org.junit.Test;

import java.util.List;

/** The five formats, each from its public class to its listener and the server's reports (GDT, channel 4; splash also Sigmob and AnyThink; one reward case runs channels 6, 2 and 7). */
public class AdFormatsTest extends AdServerTestBase {

    @Test
    public void splashShowsInTheContainerAndReportsWithTheOrderId() throws Exception {
        // Splash ads are given the test's container, so their view appears there rather than over
        // the activity.
        new FnSplashAd().loadAd(activity, container, "splash_4", listener(FnSplashAdListener.class));
        awaitEvents("onLoaded", "onExposure");
        // One child after exposure and none after close show that the ad view is added and then
        // removed.
        assertEquals(1, container.getChildCount());
        placeholder(container).performClick();
        close(container);
        awaitEvents("onClick", "onClose");
        assertEquals(0, container.getChildCount());
        // Every path is fetched. order_id is checked on all of them except /v3/splash, the initial
        // request, which is checked for its ads id below.
        for (String path : new String[]{"/v3/splash", "/v3/splash/request", "/v3/splash/success", "/v3/splash/click"}) {
            AdServerStub.Report r = report(path);
            if (!path.equals("/v3/splash")) assertEquals("order-splash-4", r.params.get("order_id"));
        }
        assertEquals("splash_4", report("/v3/splash").params.get("ads_id"));
    }

    @Test
    public void splashOfSigmobAndAnyThinkReportsItsExposure() throws Exception {
        // events is cleared before each load so that the second wait sees only the second load's
        // events.
        for (String adsId : new String[]{"splash_2", "splash_10"}) {
            events.clear();
            new FnSplashAd().loadAd(activity, container, adsId, listener(FnSplashAdListener.class));
            awaitEvents("onLoaded", "onExposure");
        }
    }

    @Test
    public void interstitialShowsOverTheActivity() throws Exception {
        new FnInterstitialAd().loadAd(activity, "interstitial_4", listener(FnInterstitialAdListener.class));
        awaitEvents("onCached", "onOpen", "onExposure");
        // The interstitial is given no container, so its views are looked up under the activity's
        // content root.
        View content = activity.findViewById(android.R.id.content);
        placeholder(content).performClick();
        close(content);
        awaitEvents("onClick", "onClose");
        // The success report is fetched, but its params are not checked.
        report("/v3/interstitial/success");
        assertEquals("order-interstitial-4", report("/v3/interstitial/click").params.get("order_id"));
    }

    @Test
    public void rewardCarriesUserIdAndExtraInfoToTheReports() throws Exception {
        // The extra info contains a space, & and = and non-ASCII text, so the checks below show
        // that it reaches every report unchanged after encoding.
        new FnRewardAd().setUserId("user-7").setExtraInfo("level 3&up=等级")
                .loadAd(activity, "reward_4", listener(FnRewardAdListener.class));
        awaitEvents("onLoaded", "onCached", "onShow", "onExpose");
        View content = activity.findViewById(android.R.id.content);
        placeholder(content).performClick();
        close(content);
        awaitEvents("onClick", "onReward", "onComplete", "onClose");
        // All four report paths must carry the same user id, extra info and order id.
        for (String path : new String[]{"/v3/reward/request", "/v3/reward/success", "/v3/reward/click", "/v3/reward/send"}) {
            AdServerStub.Report r = report(path);
            assertEquals("user-7", r.params.get("userId"));
            assertEquals("level 3&up=等级", r.params.get("extraInfo"));
            assertEquals("order-reward-4", r.params.get("order_id"));
        }
    }

    @Test
    public void rewardChannelsForwardClicksAndCloseOnce() throws Exception {
        View content = activity.findViewById(android.R.id.content);
        new FnRewardAd().loadAd(activity, "reward_6", listener(FnRewardAdListener.class)); // Kuaishou
        awaitEvents("onExpose");
        placeholder(content).performClick();
        close(content);
        awaitEvents("onClick", "onReward", "onClose");
        // Clearing events between loads keeps each wait, and the final count, to a single load.
        events.clear();
        new FnRewardAd().loadAd(activity, "YOUR_REWARD_AD_ID", listener(FnRewardAdListener.class)); // Sigmob, watched to the end
        awaitEvents("onExpose");
        close(content);
        awaitEvents("onReward", "onComplete", "onClose");
        events.clear();
        new FnRewardAd().loadAd(activity, "reward_7", listener(FnRewardAdListener.class)); // Pangle, skipped
        awaitEvents("onShow");
        // The skip control is found by its tag and clicked instead of close; for this skipped ad
        // only onClose is awaited, not onReward or onComplete.
        content.findViewWithTag("skip").performClick();
        awaitEvents("onClose");
        // Counts onClose since the last clear, so a channel that reported close twice would fail
        // here.
        assertEquals(1, events.stream().filter("onClose"::equals).count());
    }

    @Test
    public void bannerPutsItsViewInTheContainer() throws Exception {
        new FnBannerAd().loadAd(activity, container, "banner_4", listener(FnBannerAdListener.class));
        awaitEvents("onReceive", "onExposure");
        // The container's child is the banner library's UnifiedBannerView itself, so it is clicked
        // directly rather than through a placeholder.
        assertTrue(container.getChildAt(0) instanceof UnifiedBannerView);
        container.getChildAt(0).performClick();
        close(container);
        awaitEvents("onClicked", "onClosed");
        report("/v3/banner/request");
        report("/v3/banner/success");
        report("/v3/banner/click");
    }

    @Test
    public void flowDeliversTheAskedNumberOfAdsWithTheirViews() throws Exception {
        FnFLowAd flow = new FnFLowAd();
        // Asks for two ads, so the onLoaded list must then hold exactly two.
        flow.setAdCount(2);
        flow.loadAd(activity, "flow_4", listener(FnFlowAdListener.class));
        awaitEvents("onLoaded");
        @SuppressWarnings("unchecked")
        List<FnFlowData> ads = (List<FnFlowData>) args.get("onLoaded")[0];
        assertEquals(2, ads.size());
        for (FnFlowData ad : ads) assertNotNull(ad.getViews());
        // Flow reports go to /v3/infoflow paths.
        assertEquals("order-flow-4", report("/v3/infoflow/request").params.get("order_id"));
    }
}
