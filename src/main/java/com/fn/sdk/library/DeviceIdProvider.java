package com.fn.sdk.library;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备 id，取 ANDROID_ID
 */
public class DeviceIdProvider {
    public Context context;

    /**
     * Holds the given Context for the life of this object.
     */
    public DeviceIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Throws when the id is empty, so the caller falls back to its own id.
     */
    public String getDeviceId() {
        // Read again on every call, not cached. A null id and an empty id both count as missing.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            throw new IllegalStateException("no android id");
        }
        return id;
    }
}
