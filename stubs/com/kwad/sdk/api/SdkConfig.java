// Stand-in for the Kuaishou ad SDK's SdkConfig (not served by any registry): built by its Builder,
// which the F6 adapter makes by reflection; the settings are ignored.
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
