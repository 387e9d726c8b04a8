// Stand-in for WeBank face check's WbCloudFaceVeirfyResultListener (com.webank.facelight, not served
// by any registry).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
