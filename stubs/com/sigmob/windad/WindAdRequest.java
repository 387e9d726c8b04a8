// Stand-in for the Sigmob ad SDK's WindAdRequest (not served by any registry): the base of the ad
// requests; it holds the placement id.
package com.sigmob.windad;

import java.util.Map;

public class WindAdRequest {
    private final String placementId;

    public WindAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
