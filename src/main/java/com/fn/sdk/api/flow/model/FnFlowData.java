/*
 * Holds one feed ad's View in a public field, which the getter and setter also read and write.
 */
package com.fn.sdk.api.flow.model;

import android.view.View;

/**
 * 信息流广告数据，持有广告的 view
 */
public class FnFlowData {
    public View views;

    public FnFlowData() {

    }

    public View getViews() {
        return views;
    }

    public void setViews(View views) {
        this.views = views;
    }
}
