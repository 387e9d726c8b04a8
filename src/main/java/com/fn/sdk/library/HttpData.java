/*
 * Holds one HTTP reply's response code, detail text, JSON body and sign as plain fields with
 * getters and setters.
 */
package com.fn.sdk.library;

public class HttpData {

    //返回值编号
    public int responseCode;
    public String detail;
    public String jsonStr;
    public String sign;


    public String getDetail() {
        return detail;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public String toString() {
        // Prints all four fields, including sign, quoting the strings; a null one prints as null,
        // e.g. code 200 with only detail "ok" gives HttpData{responseCode=200, detail='ok',
        // jsonStr='null', sign='null'}.
        return "HttpData{" +
                "responseCode=" + responseCode +
                ", detail='" + detail + '\'' +
                ", jsonStr='" + jsonStr + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
