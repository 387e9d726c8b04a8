// Stand-in for lib_zxing's ZXingLibrary (com.uuzuche:lib_zxing, not served by Maven Central): plain; the app only
// asks it to read the display metrics at start-up, which the stand-in has no use for.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
