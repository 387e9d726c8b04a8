/*
 * Holds an integer error code and a message, as passed to AdLog by the sdk's init and load paths.
 */
package com.fn.sdk.library;

public class SdkError {
    public int code;
    public String message;
    public SdkError(int code,String message){
        this.code=code;
        this.message=message;
    }
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
