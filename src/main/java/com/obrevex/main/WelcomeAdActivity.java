/*
 * Shows a splash ad in a full-screen container built in code, and finishes itself once the ad
 * closes or fails. The loaded, exposure and click events only log or do nothing.
 */
package com.obrevex.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.fn.sdk.api.splash.FnSplashAd;
import com.fn.sdk.api.splash.FnSplashAdListener;
import com.obrevex.Constants;

/**
 * 开屏广告，关闭或出错即结束
 */
public class WelcomeAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // Finishing on both onClose and onError keeps a failed ad from leaving a blank screen.
        new FnSplashAd().loadAd(this, container, Constants.fnSplashAdsId, new FnSplashAdListener() {
            @Override
            public void onLoaded() {
                Log.d("TAG-Ad", "splash onLoaded");
            }

            @Override
            public void onExposure() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onClose() {
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("TAG-Ad", "splash error:" + code + " " + msg);
                finish();
            }
        });
    }
}
