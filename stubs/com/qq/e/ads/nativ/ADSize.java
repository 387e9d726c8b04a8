// Stand-in for the GDT (Tencent) ad SDK's ADSize (not served by any registry): the size asked of a
// native express ad; the stand-in ignores it.
package com.qq.e.ads.nativ;

public class ADSize {
    public ADSize(int width, int height) {
    }
}
