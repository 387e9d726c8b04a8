// Stand-in for the Oneway ad SDK's splash ad listener (not served by any registry).
package mobi.oneway.export.AdListener;

import mobi.oneway.export.enums.OnewaySdkError;

public interface OWSplashAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFinish();

    void onAdClick();

    void onAdError(OnewaySdkError error, String message);
}
