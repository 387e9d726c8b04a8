// Stand-in for the Aliyun short-video recorder's AlivcSvideoRecordActivity (a modified demo module, not served by
// any registry): a plain activity with no camera. startRecord opens it with the input's info url as extra "infoUrl";
// it records nothing, so whoever plays the recorder (a test) calls sFinishListener with a recorded file.
package com.aliyun.svideo.recorder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aliyun.svideo.recorder.bean.AlivcRecordInputParam;

public class AlivcSvideoRecordActivity extends Activity {
    public static RecordFinishActivityListener sFinishListener;

    public interface RecordFinishActivityListener {
        void recordDidFinish(String outputPath, Activity recordActivity, Activity liveActivity);
    }

    public static void startRecord(Context context, AlivcRecordInputParam param) {
        Intent intent = new Intent(context, AlivcSvideoRecordActivity.class);
        intent.putExtra("infoUrl", param.getInfoUrl());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
