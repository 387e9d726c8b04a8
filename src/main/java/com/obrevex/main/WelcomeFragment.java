/*
 * Splash screen fragment showing a centered app image with a skip label that counts down once per
 * second from 3. Tapping the label stops the countdown and calls mCountClick. Reaching zero calls
 * mFinishListener instead. Both listeners get the label view.
 */
package com.obrevex.main;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrevex.R;

/**
 * 启动页：图片蒙版加倒计时
 */
public class WelcomeFragment extends Fragment {

    //点击跳过
    public View.OnClickListener mCountClick;
    //倒计时结束
    public View.OnClickListener mFinishListener;

    /**
     * Seconds left on the label. It is decremented before each check, so the label reads 3, 2, 1
     * and the finish fires on the third tick, about 3 seconds after the view is created.
     */
    private int mCount = 3;
    private TextView mCountView;
    /**
     * Bound to the creating thread's looper; posting and removing the runnable must use this same
     * instance.
     */
    private Handler mHandler = new Handler();

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mCount > 0) {
                mCountView.setText("跳过 " + mCount);
                mHandler.postDelayed(this, 1000);
            } else if (mFinishListener != null) {
                mFinishListener.onClick(mCountView);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundResource(R.color.white);
        ImageView image = new ImageView(inflater.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        image.setImageResource(R.drawable.iv_app);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mCountView = new TextView(inflater.getContext());
        mCountView.setText("跳过 " + mCount);
        mCountView.setTextColor(Color.WHITE);
        mCountView.setBackgroundColor(0x80000000);
        mCountView.setPadding(30, 15, 30, 15);
        mCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing the pending tick first keeps the finish listener from firing after a
                // skip.
                mHandler.removeCallbacks(mCountRunnable);
                if (mCountClick != null) {
                    mCountClick.onClick(view);
                }
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(0, 60, 40, 0);
        root.addView(mCountView, params);

        mHandler.postDelayed(mCountRunnable, 1000);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Cancel the tick so it cannot run and touch mCountView after the view is gone.
        mHandler.removeCallbacks(mCountRunnable);
        super.onDestroyView();
    }
}
