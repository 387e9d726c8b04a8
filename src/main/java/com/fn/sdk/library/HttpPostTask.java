/*
 * Sends a form-encoded POST synchronously on the calling thread and delivers the outcome twice: as
 * a Message to the Handler held in the handler field, and to the HttpCallback. The handler
 * receives 200 on success, 202 when the server reports an error, 201 for a non-200 status or any
 * other exception, and 203 after repeated timeouts. buildQuery produces the body from params, and
 * applyHeaders adds headers supplied through setHeaders after the content type is set. execute
 * starts post at retryCount, and each timeout calls post again with the next attempt number. A
 * reply must be JSON with "code" and "message", and code 1000 counts as success.
 */
package com.fn.sdk.library;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpPostTask {

    public static final String TAG = "com.fn.sdk.library.HttpPostTask";
    public String url;
    public Handler handler;
    public Map<String, String> params;
    /**
     * Holds the starting attempt number, not a count of retries. Starting at 1, timeouts on
     * attempts 1 to 4 each retry and a fifth timeout is reported, so the request runs at most five
     * times.
     */
    public int retryCount = 1;
    /**
     * Stays null until setHeaders is called; applyHeaders then skips every header, including
     * Keep-Alive and Charset.
     */
    public Map<String, String> headers;
    public HttpRequestManager.HttpCallback callback;

    public HttpPostTask(String url, Map<String, String> params, HttpRequestManager.HttpCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    /**
     * 将传参拼接成 name1=value1&name2=value2 的形式
     */
    public final StringBuffer buildQuery(Map<String, String> params) {
        // Entries follow the map's iteration order, and '&' goes only between them, so an empty
        // map gives an empty body. A null value is turned into the text "null" by String.valueOf
        // before it is encoded.
        StringBuffer builder = new StringBuffer();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            builder.append(UrlEncoder.encode(key, "UTF-8")).append('=').append(UrlEncoder.encode(String.valueOf(value), "UTF-8"));
            if (iterator.hasNext()) {
                builder.append('&');
            }
        }
        return builder;
    }


    public void execute() {
        HttpRequestManager.logDebug(TAG, "开始请求");
        // Passes the current handler field, so a handler must be assigned before execute for
        // Message delivery to happen.
        post(url, params, handler, retryCount);
    }

    /**
     * The lock is per task and reentrant, so the retry recursion runs under the same lock. The
     * method does network I/O, so on Android it cannot be called on the main thread.
     */
    public final synchronized void post(String urlStr, Map<String, String> params, Handler handler, int retry) {
        InputStream in = null;
        HttpURLConnection conn = null;
        //创建附带数据
        HttpData httpData = new HttpData();
        //将传参拼接成 name1=value1&name2=value2 的形式
        StringBuffer mapParams = buildQuery(params);
        // The URL-encoded body is plain ASCII.
        byte[] entity = mapParams.toString().getBytes();
        try {
            // duration is taken right after the body is written, so the logged time covers
            // connecting and writing but not the wait for the response code.
            long startTime = System.nanoTime();//开始时间
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");//POST请求
            // 设置不使用缓存
            conn.setUseCaches(false);
            //设置连接超时时间
            conn.setConnectTimeout(3000);
            //设置读取超时时间
            conn.setReadTimeout(3000);
            // 设置输入输出流
            conn.setDoInput(true);
            // Required before getOutputStream; without it the body could not be written.
            conn.setDoOutput(true);
            // 设置传入参数的格式:请求参数应该是 name1=value1&name2=value2 的形式。
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //封装头部信息
            applyHeaders(conn);
            //设置body
            OutputStream os = conn.getOutputStream();
            os.write(entity);
            //结束时间 纳秒  注意换算毫秒
            long elapsedNanos = System.nanoTime() - startTime;
            long duration = TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
            HttpRequestManager.log(TAG, "<-- method: [post] url=[" + urlStr + "]  " + conn.getResponseCode() + " " + conn.getResponseMessage() + " ("
                    + duration + "ms）");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder builder = new StringBuilder();
                String line;
                // readLine drops line breaks, so a multi-line reply is joined into one string
                // before parsing.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // A body that is not JSON, or lacks "code" or "message", throws JSONException here
                // and ends in the general catch as -1 with what 201.
                JSONObject json = new JSONObject(builder.toString());
                //判断是否有error code 返回  存在时终止
                int code = json.getInt("code");
                String message = json.getString("message");
                if (1000 == code) {
                    HttpRequestManager.logDebug(TAG, json.toString());
                    if (!TextUtils.isEmpty("sign")) {
                        try {
                            // The sign is optional: a missing key throws inside the inner try and
                            // leaves the sign unset.
                            String sign = json.getString("sign");
                            httpData.setSign(sign);
                        } catch (Exception e) {
                        }
                    }
                    //数据处理成指定json
                    httpData.setDetail(conn.getResponseMessage());
                    httpData.setResponseCode(code);
                    httpData.setJsonStr(builder.toString());
                    if (handler != null) {
                        //传给handler
                        Message msg = new Message();
                        msg.obj = httpData;
                        msg.what = 200;
                        handler.sendMessage(msg);
                    }
                    if (callback != null) {
                        // A delivered success is not reported as a failure when the callback throws.
                        try {
                            callback.onSuccess(httpData);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The server's own code and message pass through; for example, code 1001 with
                    // message "x" gives what 202 and callback.onError(1001, "x").
                    httpData.setDetail(message);
                    httpData.setResponseCode(code);
                    httpData.setJsonStr("");
                    if (handler != null) {
                        //传给handler
                        Message msg = new Message();
                        msg.obj = httpData;
                        msg.what = 202;
                        handler.sendMessage(msg);
                    }
                    if (callback != null) {
                        callback.onError(httpData.getResponseCode(), httpData.getDetail());
                    }
                }
            } else {
                // A status of 500 gives responseCode 500, what 201 and onError, with the status
                // and reason in the detail.
                httpData.setDetail("服务开了个小差,请稍后重试![code:" + conn.getResponseCode() + ", message:" + conn.getResponseMessage() + "] ");
                httpData.setResponseCode(conn.getResponseCode());
                httpData.setJsonStr("");
                if (handler != null) {
                    // 传给handler
                    Message msg = new Message();
                    msg.obj = httpData;
                    msg.what = 201;
                    handler.sendMessage(msg);
                }
                if (callback != null) {
                    callback.onError(httpData.getResponseCode(), httpData.getDetail());
                }
            }
        } catch (SocketTimeoutException e) {
            // On the fifth timeout the result is reported as -2 through onFailure instead of
            // onError.
            if (retry >= 5) {
                HttpRequestManager.logDebug(TAG, "请求超时[" + retry + "]" + e.getMessage());
                httpData.setDetail("请求超时,请稍稍检测网络后重试");
                httpData.setResponseCode(-2);
                if (handler != null) {
                    //传给handler
                    Message msg = new Message();
                    msg.obj = httpData;
                    msg.what = 203;
                    handler.sendMessage(msg);
                }
                if (callback != null) {
                    callback.onFailure(httpData.getResponseCode(), httpData.getDetail());
                }
                return;
            }
            HttpRequestManager.logDebug(TAG, "超时重试[" + (retry + 1) + "]");
            // The retry runs inside this call's catch, so this attempt's connection is
            // disconnected only in finally after the retry has returned.
            post(urlStr, params, handler, retry + 1);
        } catch (Exception e) {
            // Covers everything else, such as a malformed URL or an I/O failure. It reports -1
            // with what 201 like an HTTP error, but calls onFailure.
            e.printStackTrace();
            HttpRequestManager.log(TAG, "Server connection failed please wait and try again" + ": " + e.getMessage());
            httpData.setDetail("服务开了个小差,请稍后重试");
            httpData.setResponseCode(-1);
            httpData.setJsonStr("");
            if (handler != null) {
                // 传给handler
                Message msg = new Message();
                msg.obj = httpData;
                msg.what = 201;
                handler.sendMessage(msg);
            }
            if (callback != null) {
                callback.onFailure(httpData.getResponseCode(), httpData.getDetail());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public final void applyHeaders(HttpURLConnection conn) {
        if (conn == null || headers == null)
            return;
        // These entries are written into the map passed to setHeaders and overwrite any caller
        // values under the same keys.
        headers.put("Connection", "Keep-Alive");
        headers.put("Charset", "UTF-8");
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // setRequestProperty replaces an earlier value, so a "Content-Type" entry here
            // overrides the form type set before this call.
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
    }


    /**
     * A null argument still installs an empty map, so Keep-Alive and Charset are sent. It returns
     * this for chaining.
     */
    public HttpPostTask setHeaders(Map<String, String> headers) {
        if (headers == null) {
            this.headers = new HashMap<>();
        } else {
            this.headers = headers;
        }
        return this;
    }

}
