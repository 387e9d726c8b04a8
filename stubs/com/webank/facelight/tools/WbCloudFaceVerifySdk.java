// Stand-in for WeBank face check's WbCloudFaceVerifySdk (com.webank.facelight, not served by any
// registry). initSdk fails when the Bundle has no "inputData" and succeeds otherwise; the check
// itself answers cancelled, unless a test's own call to setVerified(true) makes it pass. Callbacks
// come on the main thread.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {

    private static WbCloudFaceVerifySdk sInstance;
    private static boolean sVerified;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized WbCloudFaceVerifySdk getInstance() {
        if (sInstance == null) {
            sInstance = new WbCloudFaceVerifySdk();
        }
        return sInstance;
    }

    /** For tests only: whether face checks pass from now on. */
    public static void setVerified(boolean verified) {
        sVerified = verified;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        boolean hasInput = data != null && data.containsKey("inputData");
        mHandler.post(() -> {
            if (hasInput) {
                listener.onLoginSuccess();
            } else {
                listener.onLoginFailed(new WbFaceError("inputData missing"));
            }
        });
    }

    /**
     * No face-check screen opens here, unlike WeBank's SDK; only setVerified decides the result.
     */
    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        boolean verified = sVerified;
        mHandler.post(() -> listener.onFinish(
                new WbFaceVerifyResult(verified, verified ? null : new WbFaceError("用户取消"))));
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String apiVersion;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String apiVersion, String nonce,
                         String userId, String sign, FaceVerifyStatus.Mode mode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.mode = mode;
            this.keyLicence = keyLicence;
        }
    }
}
