/*
 * Starts the live-push screen. openLiveRoom builds a fresh AlivcLivePushConfig and points its
 * poor-network and paused-push images at files in the alivc_resource folder on external storage.
 * It then passes the config, along with fixed launch options, to LivePushActivity.startActivity.
 * The landscape image files are chosen only when the new config's own preview orientation is one
 * of the two landscape values.
 */
package com.obrevex.live;

import android.app.Activity;
import android.os.Environment;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;

import java.io.File;

public class LiveOpener {

    /**
     * 推流界面
     *
     * @param pushUrl    推流地址
     * @param title      直播间标题
     */
    public void openLiveRoom(Activity context, String pushUrl, String title) {
        AlivcLivePushConfig liveConfig = new AlivcLivePushConfig();
        // The config was just constructed, so this test sees its default preview orientation, not
        // the portrait value passed on below.
        if (liveConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT.getOrientation()
                || liveConfig.getPreviewOrientation() == AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_LEFT.getOrientation()) {
            liveConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network_land.png");
            liveConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push_land.png");
        } else {
            liveConfig.setNetworkPoorPushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/poor_network.png");
            liveConfig.setPausePushImage(Environment.getExternalStorageDirectory().getPath() + File.separator + "alivc_resource/background_push.png");
        }
        // These launch options are fixed; quality and beautySetting are passed as empty strings.
        boolean touchFocus = true;
        boolean zoom = false;
        boolean beauty = false;
        AlivcPreviewOrientationEnum orientation = AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT;
        int cameraId = 1;
        boolean flash = false;
        String quality = "";
        String beautySetting = "";
        boolean customFilterOpen = false;
        // This is the only option copied from the config itself.
        boolean externMainStream = liveConfig.isExternMainStream();
        LivePushActivity.startActivity(context, liveConfig, pushUrl, title, touchFocus, zoom, beauty, orientation, cameraId, flash, quality, beautySetting, customFilterOpen, externMainStream);
    }
}
