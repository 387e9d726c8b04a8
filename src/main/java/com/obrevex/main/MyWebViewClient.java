/*
 * Replaces any page that fails to load with a small inline HTML page. The page shows the error
 * code and a link that goes back in history to retry.
 */
package com.obrevex.main;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {

    private Activity mActivity;

    public MyWebViewClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        showErrorPage(view, errorCode);
    }

    /**
     * 网络错误页，errorCode 为 -1 时表示没有网络
     */
    public void showErrorPage(WebView view, int errorCode) {
        String html = "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head>"
                + "<body style=\"text-align:center;padding-top:40%\">"
                + "<p>网络连接失败，请检查网络（" + errorCode + "）</p>"
                + "<a href=\"javascript:history.back()\">点击重试</a></body></html>";
        // The retry link runs history.back() inside this page, so retrying depends on the WebView
        // having an earlier history entry.
        view.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
