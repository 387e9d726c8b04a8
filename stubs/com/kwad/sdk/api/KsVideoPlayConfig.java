// Stand-in for the Kuaishou ad SDK's KsVideoPlayConfig (not served by any registry): an empty
// play configuration.
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
