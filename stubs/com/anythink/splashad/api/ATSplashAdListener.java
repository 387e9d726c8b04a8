// Stand-in for the AnyThink ad SDK's splash listener (not served by any registry).
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onAdDismiss(ATAdInfo info, IATSplashEyeAd eyeAd);

    void onAdShow(ATAdInfo info);

    void onAdClick(ATAdInfo info);

    void onAdLoaded();

    void onNoAdError(AdError error);
}
