/*
 * Generic load result callback: success carries the data and a message, while failure and error
 * each carry a code and a message.
 */
package com.fn.sdk.library;

public interface LoadCallback<T> {
    void onSuccess(T data, String message);

    void onFailure(int errorCode, String errorMessage);

    void onError(int errorCode, String errorMessage);
}
