/*
 * Runs a GET request on one shared OkHttp client and posts the outcome to the main thread as
 * exactly one callback: onFailure for I/O errors, onSuccess with the body for successful statuses,
 * or onError with the code and message otherwise.
 */
package com.obrevex.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttp请求，回调在主线程
 */
public class HttpUtils {

    /**
     * Static, so every HttpUtils instance shares one client and its connection pool; the handler
     * belongs to each instance but always targets the main looper.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void httpGetRequest(String url, final ApiCallback<String> callback) {
        Request request = new Request.Builder().url(url).get().build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    // The body is read on the OkHttp thread before posting, because an OkHttp body
                    // can be read only once and the callback runs later on the main thread.
                    body = response.body().string();
                } catch (IOException e) {
                    mHandler.post(() -> callback.onFailure(e));
                    return;
                }
                if (response.isSuccessful()) {
                    mHandler.post(() -> callback.onSuccess(body));
                } else {
                    // The body already read is dropped here; only the status code and message
                    // reach the callback.
                    mHandler.post(() -> callback.onError(response.code(), response.message()));
                }
            }
        });
    }

    public interface ApiCallback<T> {
        void onSuccess(T t);

        //网络异常
        void onFailure(IOException e);

        //服务器返回错误码
        void onError(int code, String msg);
    }
}
