/*
 * Returns the UI config built by a UnifyUiConfig.Builder with no options set.
 */
package com.obrevex.quick;

import android.content.Context;
import android.view.View;

import com.netease.nis.quicklogin.helper.UnifyUiConfig;

/**
 * 易盾一键登录弹窗的界面配置
 */
public class QuickLoginUiConfig {

    public static UnifyUiConfig getDialogUiConfig(Context context, View.OnClickListener closeListener) {
        return new UnifyUiConfig.Builder().build();
    }
}
