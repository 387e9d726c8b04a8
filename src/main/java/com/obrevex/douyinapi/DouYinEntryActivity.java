/*
 * Receives the callback intent from the open-platform SDK. onCreate builds a DouYinOpenApi and
 * passes the launching intent to handleIntent, which reports back through onReq, onResp or
 * onErrorIntent on this activity. A successful response of type 2 hands its auth code to the
 * static sResultCall listener, and a failed one shows a toast; in both cases the activity then
 * finishes. sResultCall must be set before the response arrives, or the code is dropped.
 */
package com.obrevex.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi douYinOpenApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        douYinOpenApi = DouYinOpenApiFactory.create(this);
        douYinOpenApi.handleIntent(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses whose getType() equals 2 are handled; any other type leaves the activity
        // open.
        if (baseResp.getType() == 2) {
            Authorization.Response response = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                // With no listener set, the auth code is discarded but the activity still
                // finishes.
                if (sResultCall != null) {
                    sResultCall.onAuthCode(response.authCode);
                }
            } else {
                Toast.makeText(this, "授权失败" + response.grantedPermissions, Toast.LENGTH_LONG).show();
            }
            finish();
        }
    }

    @Override
    public void onErrorIntent(Intent intent) {
        Toast.makeText(this, "intent出错啦", Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Static, so it outlives any single activity instance; nothing here clears it.
     */
    public static DouYinResultInterface sResultCall;

    public interface DouYinResultInterface {
        void onAuthCode(String authCode);
    }
}
