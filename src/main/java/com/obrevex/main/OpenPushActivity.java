/*
 * Forwards the url extra to MainActivity as defaultUrl, then finishes at once so it does not stay
 * on the back stack.
 */
package com.obrevex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 打开推送带的 url：交给 MainActivity 的 defaultUrl 加载
 */
public class OpenPushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("defaultUrl", getIntent().getStringExtra("url"));
        startActivity(intent);
        finish();
    }
}
