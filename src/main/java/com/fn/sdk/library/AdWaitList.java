/*
 * Holds the ads a loading group has launched, in launch order, each wrapped in an AdEntry that
 * exposes its AdBean.
 */
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.List;

public class AdWaitList {
    public List<AdEntry> entries;

    public List<AdEntry> getEntries() {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    /**
     * Creates the list on first use, as getEntries does, so adding before any read works, and
     * locks on this object while appending.
     */
    public synchronized void add(String groupId, AdBean adInfo) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        AdEntry entry = new AdEntry(groupId, adInfo);
        entries.add(entry);
    }

    public class AdEntry {
        public AdBean adInfo;

        public AdEntry(String groupId, AdBean adInfo) {
            this.adInfo = adInfo;
        }

        public AdBean getAdInfo() {
            return adInfo;
        }
    }
}
