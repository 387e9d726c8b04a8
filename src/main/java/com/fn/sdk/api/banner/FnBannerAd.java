/*
 * Starts a banner load by passing the activity, container, placement id and listener to
 * BannerAdController.getInstance().init.
 */
package com.fn.sdk.api.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.fn.sdk.library.BannerAdController;

public class FnBannerAd {

    public void loadAd(Activity activity, ViewGroup container, String adsId, FnBannerAdListener listener){
        BannerAdController.getInstance().init(activity,container,adsId,listener);
    }
}
