// Stand-in for AMap navigation's AmapNaviType (not served by any registry).
package com.amap.api.navi;

public enum AmapNaviType {
    DRIVER, WALK, RIDE
}
