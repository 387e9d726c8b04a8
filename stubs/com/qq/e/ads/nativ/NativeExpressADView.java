// Stand-in for the GDT (Tencent) ad SDK's NativeExpressADView (not served by any registry): one
// placeholder view of a native express ad; it reports its exposure when attached to a window, and
// its click and close.
package com.qq.e.ads.nativ;

import adnetwork.Placeholder;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        Placeholder.dress(this, "GDT", v -> listener.onADClicked(this), () -> listener.onADClosed(this));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure(this);
    }
}
