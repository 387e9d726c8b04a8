// Stand-in for the Aliyun live pusher's AlivcLivePushConfig (not served by any registry): a plain config holder
// with the members LiveOpener and LivePushActivity call; Serializable so that the push screen can get it through an Intent.
package com.alivc.live.pusher;

import java.io.Serializable;

public class AlivcLivePushConfig implements Serializable {
    private int previewOrientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation();
    private int cameraType;
    private String networkPoorPushImage;
    private String pausePushImage;

    public int getPreviewOrientation() {
        return previewOrientation;
    }

    public void setPreviewOrientation(AlivcPreviewOrientationEnum orientation) {
        previewOrientation = orientation.getOrientation();
    }

    public void setCameraType(int cameraId) {
        cameraType = cameraId;
    }

    public void setNetworkPoorPushImage(String path) {
        networkPoorPushImage = path;
    }

    public void setPausePushImage(String path) {
        pausePushImage = path;
    }

    public String getPausePushImage() {
        return pausePushImage;
    }

    /**
     * Always false here; the real config reports what setExternMainStream set.
     */
    public boolean isExternMainStream() {
        return false;
    }
}
