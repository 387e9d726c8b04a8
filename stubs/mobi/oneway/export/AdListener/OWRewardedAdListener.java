// Stand-in for the Oneway ad SDK's rewarded ad listener (not served by any registry).
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public interface OWRewardedAdListener {
    void onAdReady();

    void onAdClick(String placementId);

    void onAdShow(String placementId);

    void onAdClose(String placementId, OnewayAdCloseType type);

    void onAdFinish(String placementId, OnewayAdCloseType type, String reward);

    void onSdkError(OnewaySdkError error, String message);
}
