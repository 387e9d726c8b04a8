// Stand-in for the Aliyun live pusher's AlivcPreviewOrientationEnum (not served by any registry): the three orientations.
package com.alivc.live.pusher;

public enum AlivcPreviewOrientationEnum {
    ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE_HOME_RIGHT, ORIENTATION_LANDSCAPE_HOME_LEFT;

    public int getOrientation() {
        return ordinal();
    }
}
