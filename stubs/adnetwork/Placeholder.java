// Not a class of any ad SDK: a helper shared by the ad-network stand-ins. It posts their callbacks to
// the main looper and makes the plain placeholder view of a shown ad: a grey box labelled with the
// network's name; a click on it reports the click, its child tagged "close" removes it and reports
// the close.
package adnetwork;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static FrameLayout show(ViewGroup parent, String network, View.OnClickListener click, Runnable close) {
        FrameLayout ad = dress(new FrameLayout(parent.getContext()), network, click, close);
        parent.addView(ad);
        return ad;
    }

    public static FrameLayout dress(final FrameLayout ad, String network, View.OnClickListener click, final Runnable close) {
        ad.setBackgroundColor(Color.LTGRAY);
        TextView name = new TextView(ad.getContext());
        name.setText(network + " ad");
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
