/*
 * Face-verification parameters parsed from JSON passed in by the page's script. There are no
 * setters, so parsing must write the private fields directly, and any missing key stays null.
 */
package com.obrevex.model;

/**
 * 刷脸验证参数，由js传入的json解析
 */
public class FaceBean {

    private String faceId;
    private String orderNo;
    private String appid;
    private String apiVersion;
    private String nonceStr;
    private String userId;
    private String sign;
    private String keyLicence;

    public String getFaceId() {
        return faceId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getUserId() {
        return userId;
    }

    public String getSign() {
        return sign;
    }

    public String getKeyLicence() {
        return keyLicence;
    }
}
