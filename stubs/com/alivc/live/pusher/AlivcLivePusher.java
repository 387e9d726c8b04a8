// Stand-in for the Aliyun live pusher's AlivcLivePusher (not served by any registry): plain, with the members that
// LivePushActivity calls. It keeps its state (the config it was given, the view it previews into, the URL it pushes
// to, released) and sends nothing: there is no camera, encoder or RTMP connection here.
package com.alivc.live.pusher;

import android.content.Context;
import android.view.SurfaceView;

public class AlivcLivePusher {
    private AlivcLivePushConfig config;
    private SurfaceView preview;
    private String pushUrl;
    private boolean released;

    public void init(Context context, AlivcLivePushConfig config) {
        this.config = config;
    }

    public void startPreview(SurfaceView view) {
        preview = view;
    }

    public void startPush(String url) {
        pushUrl = url;
    }

    public void stopPush() {
        pushUrl = null;
    }

    public void destroy() {
        preview = null;
        released = true;
    }

    /** State, for tests: the config given to init. */
    public AlivcLivePushConfig getConfig() {
        return config;
    }

    /** State, for tests: the view previewed into (null when not previewing). */
    public SurfaceView getPreview() {
        return preview;
    }

    /** State, for tests: the URL pushed to (null when not pushing). */
    public String getPushUrl() {
        return pushUrl;
    }

    /** State, for tests: whether destroy was called. */
    public boolean isReleased() {
        return released;
    }
}
