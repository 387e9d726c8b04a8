// Stand-in for WeBank face check's WbFaceVerifyResult (com.webank.facelight, not served by any
// registry).
package com.webank.facelight.contants;

public class WbFaceVerifyResult {

    private final boolean mSuccess;
    private final WbFaceError mError;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        mSuccess = success;
        mError = error;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    public WbFaceError getError() {
        return mError;
    }
}
