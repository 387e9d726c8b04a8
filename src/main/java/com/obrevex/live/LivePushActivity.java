package com.obrevex.live;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;

/**
 * 直播推流页
 */
public class LivePushActivity extends Activity {

    public static void startActivity(Activity context, AlivcLivePushConfig config, String url, String title,
                                     boolean touchFocus, boolean zoom, boolean beauty,
                                     AlivcPreviewOrientationEnum orientation, int cameraId, boolean flash,
                                     String quality, String beautySetting, boolean customFilterOpen,
                                     boolean externMainStream) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("orientation", orientation.getOrientation());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(getIntent().getIntExtra("orientation", 0)
                == AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT.getOrientation()
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView info = new TextView(this);
        info.setText(getIntent().getStringExtra("title") + "\n推流地址：" + getIntent().getStringExtra("url"));
        root.addView(info);
        Button stop = new Button(this);
        stop.setText("结束直播");
        stop.setOnClickListener(v -> finish());
        root.addView(stop);
        setContentView(root);
    }
}
