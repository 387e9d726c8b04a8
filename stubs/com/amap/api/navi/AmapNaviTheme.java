// Stand-in for AMap navigation's AmapNaviTheme (not served by any registry).
package com.amap.api.navi;

public enum AmapNaviTheme {
    BLACK, WHITE
}
