package com.obrevex.map;

import com.amap.api.navi.AmapRouteActivity;

/**
 * 高德导航页，由 AmapNaviPage.showRouteActivity 打开
 */
public class MapNavigationActivity extends AmapRouteActivity {

    //网页传入的位置信息地址
    public static String mGpsInfoUrl;
}
