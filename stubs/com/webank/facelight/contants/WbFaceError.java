// Stand-in for WeBank face check's WbFaceError (com.webank.facelight, not served by any registry).
package com.webank.facelight.contants;

public class WbFaceError {

    private final String mReason;

    public WbFaceError(String reason) {
        mReason = reason;
    }

    public String getReason() {
        return mReason;
    }
}
