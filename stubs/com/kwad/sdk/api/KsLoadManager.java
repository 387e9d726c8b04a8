// Stand-in for the Kuaishou ad SDK's KsLoadManager (not served by any registry): a load gives one ad
// when the scene's position id is set (above 0), and the error callback otherwise.
package com.kwad.sdk.api;

import adnetwork.Placeholder;

import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        Placeholder.post(() -> {
            // Unlike the Kuaishou SDK, which requests ads from its servers, this stub makes no
            // request: any position id above 0 yields exactly one ad after the post.
            if (scene.posId <= 0) {
                listener.onError(1, "empty posId");
                return;
            }
            listener.onRequestResult(1);
            listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd()));
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        Placeholder.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(1, "empty posId");
                return;
            }
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        Placeholder.post(() -> {
            if (scene.posId <= 0) {
                listener.onError(1, "empty posId");
                return;
            }
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
