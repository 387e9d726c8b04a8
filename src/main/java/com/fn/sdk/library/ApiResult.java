/*
 * Plain holder for an API response's numeric error code and message, set once by the constructor
 * and read through getters.
 */
package com.fn.sdk.library;

/**
 * 接口返回结果
 */
public class ApiResult {
    // 错误码
    public int code;
    // 返回消息
    public String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
