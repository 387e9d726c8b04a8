/*
 * Carries the details of one reported ad event: the first constructor sets only the AdBean, the
 * second only the order id, error code and message, so the other fields stay null or 0.
 */
package com.fn.sdk.library;

public class AdEventData {

    public AdBean config;
    public int errorCode;
    public String errorMessage;
    public String orderId;

    public AdEventData(AdBean config) {
        this.config = config;
    }

    public AdEventData(String orderId, int errorCode, String errMessage) {
        this.orderId = orderId;
        this.errorCode = errorCode;
        this.errorMessage = errMessage;
    }

    public AdBean getConfig() {
        return this.config;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getOrderId() {
        return orderId;
    }
}
