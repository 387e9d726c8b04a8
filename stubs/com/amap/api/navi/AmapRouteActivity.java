// Stand-in for AMap navigation's AmapRouteActivity (not served by any registry): a plain activity, the base of the
// app's navigation page; it registers with AmapNaviPage while it lives and reports onExitPage when it is destroyed.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;

public class AmapRouteActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AmapNaviPage.getInstance().page = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AmapNaviPage navi = AmapNaviPage.getInstance();
        if (navi.page == this) navi.page = null;
        if (navi.callback != null) navi.callback.onExitPage(0);
    }
}
