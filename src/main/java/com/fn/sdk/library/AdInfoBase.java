/*
 * Abstract base holding a name and an id with plain accessors, plus a helper that obtains a
 * Message for the given what and obj from the Handler and sends it to that handler's target, so
 * the handler must be non-null.
 */
package com.fn.sdk.library;

import android.os.Handler;

public abstract class AdInfoBase<T> {
    public String name;
    public String id;



    public String getName() {
        return name;
    }

    public void sendMessage(Handler handler, int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {

        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
