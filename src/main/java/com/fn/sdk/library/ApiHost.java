package com.fn.sdk.library;

import com.fn.sdk.config.FnConfig;

/**
 * 接口请求主机地址工具类，用于区分测试环境和生产环境的服务器地址。
 */
public class ApiHost {
    /**
     * 获取基础接口地址。
     *
     * @return 基础地址字符串，测试环境或生产环境地址
     */
    public static String getBaseUrl() {
        // 测试环境
        if (FnConfig.config().isTest()) {
            // Test mode uses plain HTTP; production uses HTTPS.
            return "http://test-api.example";
        }

        // 生产环境
        return "https://api.example";
    }

    /**
     * 获取完整请求地址，等同于 getApiUrl。
     *
     * @param url 接口路径
     * @return 拼接后的完整请求地址
     */
    public static String getUrl(String url) {
        return getApiUrl(url);
    }

    /**
     * 获取带版本号的接口地址。
     *
     * @param url 接口路径
     * @return 拼接后的完整请求地址
     */
    public static String getApiUrl(String url) {
        return System.getProperty("fn.api.host", getBaseUrl()) + "/v3" + url;
    }
}
