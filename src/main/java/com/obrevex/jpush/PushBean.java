/*
 * Maps only the url among the push extras; other keys are not read.
 */
package com.obrevex.jpush;

/**
 * 推送附加字段（cn.jpush.android.EXTRA）
 */
public class PushBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
