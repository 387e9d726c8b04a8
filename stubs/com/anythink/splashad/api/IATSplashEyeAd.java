// Stand-in for the AnyThink ad SDK's IATSplashEyeAd (not served by any registry): a type only.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
