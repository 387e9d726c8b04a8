/*
 * Starts a live stream. startActivity writes the orientation and camera into the pusher config and
 * passes it to this activity along with the URL. onCreate locks the screen orientation to match,
 * builds a preview surface with a stop button, and starts preview and push. onDestroy stops the
 * push and releases the pusher.
 */
package com.obrevex.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;

/**
 * 直播推流页：按传入的配置预览并推流，结束或离开时停止推流并释放
 */
public class LivePushActivity extends Activity {

    private AlivcLivePusher mAlivcLivePusher;

    public static void startActivity(Activity context, AlivcLivePushConfig config, String url, String title,
                                     boolean touchFocus, boolean zoom, boolean beauty,
                                     AlivcPreviewOrientationEnum orientation, int cameraId, boolean flash,
                                     String quality, String beautySetting, boolean customFilterOpen,
                                     boolean externMainStream) {
        // Orientation and camera are written into config before it goes into the intent, so they
        // must be set here and not after the launch.
        config.setPreviewOrientation(orientation);
        config.setCameraType(cameraId);
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlivcLivePushConfig config = (AlivcLivePushConfig) getIntent().getSerializableExtra("config");
        // Compares the int from getPreviewOrientation with the portrait enum's value; every other
        // orientation value locks the screen to landscape.
        setRequestedOrientation(config.getPreviewOrientation()
                == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FrameLayout root = new FrameLayout(this);
        SurfaceView preview = new SurfaceView(this);
        root.addView(preview);
        Button stop = new Button(this);
        stop.setText("结束直播");
        // Finishing leads to onDestroy, which stops the push.
        stop.setOnClickListener(v -> finish());
        root.addView(stop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        mAlivcLivePusher = new AlivcLivePusher();
        // init must come before startPreview and startPush, which use the pusher configured here.
        mAlivcLivePusher.init(this, config);
        mAlivcLivePusher.startPreview(preview);
        mAlivcLivePusher.startPush(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Stop the push before destroy releases the pusher.
        mAlivcLivePusher.stopPush();
        mAlivcLivePusher.destroy();
        super.onDestroy();
    }
}
