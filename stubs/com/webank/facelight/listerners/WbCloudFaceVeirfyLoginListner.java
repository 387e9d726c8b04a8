// Stand-in for WeBank face check's WbCloudFaceVeirfyLoginListner (com.webank.facelight, not served by
// any registry).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
