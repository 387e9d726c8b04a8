// Not a class of the Pangle (ByteDance) ad SDK: a helper of the Pangle stand-ins in this package. It
// posts their callbacks to the main looper and makes the plain placeholder of a shown ad: a grey box
// saying "Pangle ad"; a click on it reports the click, its child tagged "close" removes it and
// reports the close.
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static FrameLayout show(ViewGroup parent, View.OnClickListener click, Runnable close) {
        FrameLayout ad = dress(new FrameLayout(parent.getContext()), click, close);
        parent.addView(ad);
        return ad;
    }

    static FrameLayout dress(final FrameLayout ad, View.OnClickListener click, final Runnable close) {
        ad.setBackgroundColor(Color.LTGRAY);
        TextView name = new TextView(ad.getContext());
        name.setText("Pangle ad");
        ad.addView(name);
        TextView x = new TextView(ad.getContext());
        x.setText("close");
        x.setTag("close");
        ad.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ad.setOnClickListener(click);
        x.setOnClickListener(v -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        return ad;
    }
}
