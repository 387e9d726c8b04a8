package com.fn.sdk;

import static org.junit.Assert.assertEquals;

import adserver.AdServerStub;

import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The three strategy ways, run with splash ads: every channel started loads, the first to load is
 * shown and the others are not; which channels were started shows in the server's request reports.
 */
public class AdStrategyWaysTest extends AdServerTestBase {

    /**
     * Loads the splash ad and waits until the given number of channels have been started, then for
     * longer than a channel's (or group's) 5 s timeout, after which the next would have been started.
     */
    private List<String> startedChannels(String adsId, int started) throws Exception {
        new FnSplashAd().loadAd(activity, container, adsId, listener(FnSplashAdListener.class));
        awaitEvents("onLoaded", "onExposure");
        // The count is taken from request reports, which reach the server without the looper.
        waitFor(started + " requests", () -> requests().size() >= started, 5000);
        long end = System.currentTimeMillis() + 5500;
        // 5.5 s is past the 5 s timeout, so a channel that would be started after it has been by
        // now.
        waitFor("the strategy to settle", () -> System.currentTimeMillis() > end, 6000);
        assertEquals("one ad shown", 1, container.getChildCount());
        assertEquals("onLoaded once", 1, events.stream().filter("onLoaded"::equals).count());
        return requests();
    }

    private List<String> requests() {
        List<String> channels = new ArrayList<>();
        for (AdServerStub.Report r : server.reports()) if (r.path.equals("/v3/splash/request")) channels.add(r.params.get("channelNumber"));
        // Sorted because parallel channels start in no fixed order.
        channels.sort(null);
        return channels;
    }

    @Test
    public void parallelStartsEveryChannelAndShowsOne() throws Exception {
        assertEquals(List.of("4", "7"), startedChannels("parallel_4_7", 2));
    }

    @Test
    public void serialStopsAtTheFirstChannelThatLoads() throws Exception {
        // Channel 7 comes first and loads, so channel 4 is never started.
        assertEquals(List.of("7"), startedChannels("serial_7_4", 1));
    }

    @Test
    public void serialParallelStartsOnlyTheFirstGroup() throws Exception {
        // The first group holds channels 4 and 7; no later group is started.
        assertEquals(List.of("4", "7"), startedChannels("serial_parallel_2", 2));
    }
}
