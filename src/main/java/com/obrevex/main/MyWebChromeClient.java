package com.obrevex.main;

import android.webkit.WebChromeClient;

/**
 * MainActivity 只创建它，文件选择和全屏视频由 setFileChoose 里的 WebChromeClient 处理
 */
public class MyWebChromeClient extends WebChromeClient {
}
