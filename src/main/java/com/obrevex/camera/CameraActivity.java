/*
 * Launches the system video capture intent once and returns the recorded file's path to its
 * caller. It finishes after the capture result, or right away when the capture app cannot be
 * started.
 */
package com.obrevex.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.obrevex.util.VideoFileUtil;

/**
 * 拍摄视频：交给系统相机录制，录好后把文件路径以 "video" 返回
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_VIDEO_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch only on a fresh start; after recreation the capture is already running, and
        // launching again would open a second recorder.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_VIDEO_CAPTURE);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result finishes without setResult, so the caller gets
        // RESULT_CANCELED.
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent result = new Intent();
            result.putExtra("video", VideoFileUtil.getPath(this, data.getData()));
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
