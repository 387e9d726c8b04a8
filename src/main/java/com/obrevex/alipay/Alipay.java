/*
 * Runs an Alipay payment off the main thread and maps the returned resultStatus to one of three
 * listener callbacks, posted to the main looper.
 */
package com.obrevex.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付，结果在主线程回调
 */
public class Alipay {

    private Activity mActivity;
    private OnAlipayListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public Alipay(Activity activity) {
        mActivity = activity;
    }

    public void setListener(OnAlipayListener listener) {
        mListener = listener;
    }

    public void pay(final String orderInfo) {
        //支付要在子线程调用
        new Thread(() -> {
            Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
            final String status = result.get("resultStatus");
            // Posting back to the main looper lets the listener touch the UI. The listener is read
            // at delivery time, so one set or cleared after pay() is called still takes effect.
            mHandler.post(() -> {
                if (mListener == null) {
                    return;
                }
                // Only 9000 calls onSuccess. Any status other than 9000 or 8000, including a
                // missing one, calls onCancel.
                if ("9000".equals(status)) {
                    mListener.onSuccess();
                } else if ("8000".equals(status)) {
                    //支付结果确认中
                    mListener.onWait();
                } else {
                    mListener.onCancel();
                }
            });
        }).start();
    }

    public interface OnAlipayListener {
        void onSuccess();

        void onWait();

        void onCancel();
    }
}
