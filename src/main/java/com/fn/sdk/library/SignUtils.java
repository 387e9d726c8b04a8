/*
 * Adds a signature to request parameters. addSignParams inserts a random dynamicKey and a
 * timeStamp into the map. buildSign then drops any sign/signType entries, joins the rest as a
 * key-sorted query string, appends "&key=" with the first 16 characters of dynamicKey, URL-encodes
 * the result as UTF-8 and upper-cases it.
 */
package com.fn.sdk.library;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SignUtils {
    /**
     * 构建查询字符串
     *
     * @param params
     * @return
     */
    public static String buildQueryString(Map<String, String> params) {
        // Keys are sorted in natural String order, so the same map always yields the same string,
        // e.g. {b=2, a=1, c=""} gives "a=1&b=2".
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        String paramString = "";
        int len = keys.size();
        for (int i = 0; i < len; i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Null or empty values are skipped; "&" goes only between the pairs that are kept.
            if (value == null || value.isEmpty())
                continue;
            paramString = paramString.isEmpty() ? key + "=" + value : paramString + "&" + key + "=" + value;
        }
        return paramString;
    }

    /**
     * 构建加密后的签名
     *
     * @param dataMap
     * @return
     */
    public static String buildSign(Map<String, String> dataMap, String dynamicKey) {
        Map<String, String> filteredParams = filterSignFields(dataMap);
        String signString = buildQueryString(filteredParams);
        String sign = signString + "&key=" + dynamicKey;
        String ret = UrlEncoder.encode(sign, "UTF-8");
        return ret.toUpperCase();
    }

    /**
     * 获取请求者签名参数信息
     *
     * @param dataMap 请求参数
     * @return 签名后的参数
     */
    public static Map<String, String> addSignParams(Map<String, String> dataMap) {
        long ts = System.currentTimeMillis();
        // A non-null map is modified in place and returned, so it must be mutable.
        Map<String, String> data = dataMap;
        if (dataMap == null)
            data = new HashMap<>();
        // A UUID without dashes is 32 hex characters, so substring(0, 16) below always has enough.
        // dynamicKey and timeStamp are added before signing, so both are part of the signed
        // string.
        String key = UUID.randomUUID().toString().replace("-", "");
        data.put("dynamicKey", key);
        data.put("timeStamp", String.valueOf(ts));
        String sign = buildSign(data, key.substring(0, 16));
        data.put("sign", sign);
        return data;
    }

    /**
     * 过滤掉不参与的签名参数
     * @param dataMap 签名参数
     * @return 过滤后的参数结构
     */
    public static Map<String, String> filterSignFields(Map<String, String> dataMap) {
        Map<String, String> dataFilterMap = new HashMap<String, String>();
        if (dataMap != null && dataMap.size() > 0) {
            for (String key : dataMap.keySet()) {
                String value = dataMap.get(key);
                // Matching is case-insensitive, so an existing sign or SIGN value never enters the
                // string being signed.
                if (key.equalsIgnoreCase("sign") || key.equalsIgnoreCase("signType")) continue;
                dataFilterMap.put(key, value);
            }
        }
        return dataFilterMap;
    }
}
