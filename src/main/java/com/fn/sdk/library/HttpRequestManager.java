/*
 * Lazily created shared manager that queues POST requests on a cached thread pool. Each request
 * runs an HttpPostTask carrying the common headers from HttpClient, and the outcome reaches the
 * caller through HttpCallback's success, failure or error method.
 */
package com.fn.sdk.library;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http 请求管理器
 */
public class HttpRequestManager<T> {
    public ExecutorService executor = Executors.newCachedThreadPool();
    public static HttpRequestManager instance;

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * params must be non-null because it is formatted into the log line before the task is queued;
     * the common headers are fetched on the worker thread when the task runs, not at call time.
     */
    public void post(String url, Map<String, String> params, HttpCallback callback) {
        log("HttpClient", String.format("请求[post] url=>%s , param=>%s", url, params.toString()));
        executor.execute(() -> {
            Map<String, String> commonHeaders = HttpClient.getHeaders();
            HttpPostTask httpPostTask = new HttpPostTask(url, params, callback);
            httpPostTask.setHeaders(commonHeaders).execute();

        });
    }

    public static void log(String tag, String content) {
    }

    public static void logDebug(String tag, String content) {
    }

    public interface HttpCallback {
        void onSuccess(HttpData data);

        void onFailure(int code, String message);

        void onError(int errorCode, String message);
    }
}
