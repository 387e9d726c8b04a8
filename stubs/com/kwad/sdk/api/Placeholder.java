// Not a class of the Kuaishou ad SDK: a helper of the Kuaishou stand-ins in this package. It posts
// their callbacks to the main looper and makes the plain placeholder of a shown ad: a grey box
// saying "Kuaishou ad"; a click on it reports the click, its child tagged "close" removes it and
// reports the close.
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

final class Placeholder {

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void show(ViewGroup parent, Runnable click, Runnable close) {
        parent.addView(dress(new FrameLayout(parent.getContext()), click, close));
    }

    static FrameLayout dress(final FrameLayout ad, final Runnable click, final Runnable close) {
        ad.setBackgroundColor(Color.LTGRAY);
        TextView name = new TextView(ad.getContext());
        name.setText("Kuaishou ad");
        ad.addView(name);
        TextView x = new TextView(ad.getContext());
        x.setText("close");
        x.setTag("close");
        ad.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ad.setOnClickListener(v -> click.run());
        x.setOnClickListener(v -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        return ad;
    }
}
