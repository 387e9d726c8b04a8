// Stand-in for the Oneway ad SDK's interstitial ad listener (not served by any registry).
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWInterstitialAdListener {
    void onAdReady();

    void onAdClick(String placementId);

    void onAdShow(String placementId);

    void onAdClose(String placementId, OnewayAdCloseType type);

    void onAdFinish(String placementId, OnewayAdCloseType type, String token);

    void onSdkError(OnewaySdkError error, String message);
}
