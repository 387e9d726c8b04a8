// Not a class of the Sigmob ad SDK: a helper of the Sigmob stand-ins in this package tree. It posts
// their callbacks to the main looper and puts up the plain placeholder of a shown ad: a grey box
// saying "Sigmob ad"; a click on it reports the click, its child tagged "close" removes it and
// reports the close.
package com.sigmob.windad;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void show(ViewGroup parent, final Runnable click, final Runnable close) {
        final FrameLayout ad = new FrameLayout(parent.getContext());
        ad.setBackgroundColor(Color.LTGRAY);
        TextView name = new TextView(parent.getContext());
        name.setText("Sigmob ad");
        ad.addView(name);
        TextView x = new TextView(parent.getContext());
        x.setText("close");
        x.setTag("close");
        ad.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ad.setOnClickListener(v -> click.run());
        x.setOnClickListener(v -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        parent.addView(ad);
    }
}
