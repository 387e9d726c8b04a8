// Stand-in for lib_zxing's CodeUtils (com.uuzuche:lib_zxing, not served by Maven Central): the result keys and
// values that a scan screen puts into its result, and the callback through which CaptureFragment reports a decode.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap bitmap, String result);

        void onAnalyzeFailed();
    }
}
