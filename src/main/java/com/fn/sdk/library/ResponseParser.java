/*
 * Lazily created singleton that turns a JSON response string into an object of the requested
 * class, reading the sign and then the data field.
 */
package com.fn.sdk.library;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json序列化：Json => 对象
 */
public class ResponseParser {
    public static final String TAG = "com.fn.sdk.library.ResponseParser";
    public static ResponseParser instance;

    public static ResponseParser getInstance() {
        if (instance == null) {
            instance = new ResponseParser();
        }
        return instance;
    }

    /**
     * 解析 data 结构的接口数据
     */
    public <T> T parse(String json, Class<T> tClass) throws JSONException {
        // The response needs both "sign" and "data": getString throws JSONException when either is
        // missing, and sign is read first, so a missing sign fails before data is touched. The
        // data string is then handed to JsonUtils.parseObject.
        JSONObject response = new JSONObject(json);
        String sign = response.getString("sign");
        verifySign(sign);

        HttpRequestManager.log(TAG, response.toString());
        String data = response.getString("data");
        return JsonUtils.parseObject(data, tClass);
    }

    public void verifySign(String sign) {
    }
}
