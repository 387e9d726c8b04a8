/*
 * Generic server envelope: a success flag, a description shown on failure, and the typed payload
 * in result.
 */
package com.obrevex.aliyun;

/**
 * 服务器返回的通用结构
 */
public class BaseResult<T> {

    private boolean success;
    private String code_desc;
    private T result;

    public boolean isSuccess() {
        return success;
    }

    public String getCode_desc() {
        return code_desc;
    }

    public T getResult() {
        return result;
    }
}
