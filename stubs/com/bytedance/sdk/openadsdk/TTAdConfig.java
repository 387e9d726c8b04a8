// Stand-in for the Pangle (ByteDance) ad SDK's TTAdConfig (not served by any registry): built by its
// Builder, which the F7 adapter drives by reflection; the settings are ignored.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
