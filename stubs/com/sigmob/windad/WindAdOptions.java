// Stand-in for the Sigmob ad SDK's WindAdOptions (not served by any registry): the start options
// that the F2 adapter builds by reflection; they hold nothing.
package com.sigmob.windad;

public class WindAdOptions {
    public WindAdOptions(String appId, String appKey, boolean usePersonalizedAdvertising) {
    }
}
