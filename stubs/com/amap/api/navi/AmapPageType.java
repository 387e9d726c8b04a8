// Stand-in for AMap navigation's AmapPageType (not served by any registry).
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
