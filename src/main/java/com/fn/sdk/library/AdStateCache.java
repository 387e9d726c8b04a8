/*
 * Tracks which ads have been preloaded, loaded and played, each as a concurrent map from a
 * composite string key to true. Every query and mark method first turns its four identifiers into
 * a key with buildKey, so the same four values must be passed when marking and when checking.
 * Writes are synchronized on the instance, while reads go straight to the maps. Within this class
 * only loaded entries can be removed; preloaded and played keys stay once marked.
 */
package com.fn.sdk.library;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class AdStateCache {

    /**
     * Each map works as a set: this class only ever stores true, so the presence of a key is what
     * isPreLoaded, isLoaded and isPlayed effectively test.
     */
    public ConcurrentHashMap<String, Boolean> preLoadedAds = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Boolean> loadedAds = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Boolean> playedAds = new ConcurrentHashMap<>();

    /**
     * The count getters treat a null map as zero, since the fields are public and can be
     * reassigned from outside.
     */
    public int getLoadedCount() {
        if (loadedAds == null) {
            return 0;
        } else {
            return loadedAds.size();
        }
    }

    public int getPlayedCount() {
        if (playedAds == null) {
            return 0;
        } else {
            return playedAds.size();
        }
    }

    /**
     * Joins sdk and ad_id with a dash, then appends thirdAppId and thirdAdId, each with its own
     * dash, only when non-empty. For example ("4", "9", "", "77") gives "4-9-77" and ("4", "9",
     * "app", "77") gives "4-9-app-77". A null sdk or ad_id is appended as the text null.
     */
    public final String buildKey(String sdk, String ad_id, String thirdAppId, String thirdAdId) {

        StringBuilder result = new StringBuilder();
        result.append(sdk).append("-").append(ad_id);

        if (!TextUtils.isEmpty(thirdAppId)) {
            result.append("-").append(thirdAppId);
        }
        if (!TextUtils.isEmpty(thirdAdId)) {
            result.append("-").append(thirdAdId);
        }
        return result.toString();
    }

    public int getPreLoadedCount() {
        if (preLoadedAds == null) {
            return 0;
        } else {
            return preLoadedAds.size();
        }
    }

    public boolean isLoaded(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        // getOrDefault, since a concurrent removeLoaded may come between containsKey and the read.
        if (!loadedAds.containsKey(key)) {
            return false;
        } else {
            return loadedAds.getOrDefault(key, false);
        }
    }

    /**
     * True when any key at all is marked loaded, whichever ad it belongs to.
     */
    public boolean hasLoaded() {
        return loadedAds.size() > 0;
    }

    public boolean isPlayed(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        if (!playedAds.containsKey(key)) {
            return false;
        } else {
            return playedAds.get(key);
        }
    }

    public boolean isPreLoaded(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        if (!preLoadedAds.containsKey(key)) {
            return false;
        } else {
            return preLoadedAds.get(key);
        }
    }

    /**
     * Writes take this instance's lock, but reads do not, so a read relies only on the map's own
     * concurrency and may see the state just before or just after a concurrent write.
     */
    public synchronized void markLoaded(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        loadedAds.put(key, true);
    }

    /**
     * Removing a key that is absent does nothing.
     */
    public synchronized void removeLoaded(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        loadedAds.remove(key);
    }

    public synchronized void markPlayed(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        playedAds.put(key, true);
    }

    public synchronized void markPreLoaded(String sdk, String ad_id, String thirdAppId, String thirdAdId) {
        String key = buildKey(sdk, ad_id, thirdAppId, thirdAdId);
        preLoadedAds.put(key, true);
    }
}
