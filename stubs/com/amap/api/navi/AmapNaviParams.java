// Stand-in for AMap navigation's AmapNaviParams (not served by any registry): start, end, travel type and theme.
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    final Poi start;
    final Poi end;
    final AmapNaviType naviType;
    AmapNaviTheme theme = AmapNaviTheme.WHITE;

    public AmapNaviParams(Poi start, List<Poi> wayPoints, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        this.start = start;
        this.end = end;
        this.naviType = naviType;
    }

    public void setTheme(AmapNaviTheme theme) {
        this.theme = theme;
    }

    // the stand-in page has neither an exit dialog nor a second action button
    public void setShowExitNaviDialog(boolean show) {
    }

    public void setSecondActionVisible(boolean visible) {
    }
}
