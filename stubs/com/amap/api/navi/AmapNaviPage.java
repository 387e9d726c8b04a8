// Stand-in for AMap navigation's AmapNaviPage (not served by any registry): plain. showRouteActivity starts the given
// page class (new task) with extras "start" and "end" (double[]{lat, lng}), "naviType" and "theme" (enum names) and
// keeps the callback; a page extending AmapRouteActivity reports onExitPage when it closes, and exitRouteActivity
// closes it. No route is computed and no location is produced (there is no navigation engine here).
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    INaviInfoCallback callback;
    Activity page;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback, Class<?> pageClass) {
        this.callback = callback;
        LatLng s = params.start.getCoordinate(), e = params.end.getCoordinate();
        Intent intent = new Intent(context, pageClass)
                .putExtra("start", new double[]{s.latitude, s.longitude})
                .putExtra("end", new double[]{e.latitude, e.longitude})
                .putExtra("naviType", params.naviType.name())
                .putExtra("theme", params.theme.name())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void exitRouteActivity() {
        if (page != null) page.finish();
    }
}
