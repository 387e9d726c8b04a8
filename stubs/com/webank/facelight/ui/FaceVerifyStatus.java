// Stand-in for WeBank face check's FaceVerifyStatus (com.webank.facelight, not served by any
// registry): the check modes the app names.
package com.webank.facelight.ui;

public class FaceVerifyStatus {

    public enum Mode {
        ACT
    }
}
