// Stand-in for the Yd ad SDK's YdVideo (not served by any registry), built by its Builder: the
// request is prepared when the key is non-empty; show puts a plain placeholder (a grey box saying
// "Yd ad") over the activity it was built with. A click on it reports the click; its child tagged
// "close" removes it and reports reward, completion and close. Callbacks are posted to the main
// looper.
package com.yd.ydsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yd.base.interfaces.AdViewVideoListener;
import com.yd.config.exception.YdError;

public class YdVideo {
    private final Context context;
    private final String key;
    private final AdViewVideoListener listener;
    private boolean ready;

    YdVideo(Builder builder) {
        context = builder.context;
        key = builder.key;
        listener = builder.listener;
    }

    public void requestRewardVideo() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !TextUtils.isEmpty(key);
            if (ready) {
                listener.onVideoPrepared();
            } else {
                listener.onAdFailed(new YdError(1, "empty key"));
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        ready = false;
        final ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        final FrameLayout ad = new FrameLayout(context);
        ad.setBackgroundColor(Color.LTGRAY);
        TextView name = new TextView(context);
        name.setText("Yd ad");
        ad.addView(name);
        TextView x = new TextView(context);
        x.setText("close");
        x.setTag("close");
        ad.addView(x, new FrameLayout.LayoutParams(-2, -2, Gravity.END));
        ad.setOnClickListener(v -> listener.onAdClick(""));
        x.setOnClickListener(v -> {
            content.removeView(ad);
            listener.onVideoReward();
            listener.onVideoCompleted();
            listener.onAdClose();
        });
        content.addView(ad);
        listener.onAdShow();
    }

    public static class Builder {
        private final Context context;
        private String key;
        private AdViewVideoListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVideoListener(AdViewVideoListener listener) {
            this.listener = listener;
            return this;
        }

        public YdVideo build() {
            return new YdVideo(this);
        }
    }
}
