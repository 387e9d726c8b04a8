package com.fn.sdk.library;

import com.alibaba.fastjson.JSON;

/**
 * Every call goes straight to fastjson's JSON.parseObject.
 */
public class JsonUtils {

    /**
     * @param json  JSON字符串
     * @param clazz 目标类型
     * @param <T>   目标类型
     * @return 解析后的对象
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        // Returns whatever the library gives for null or malformed input.
        return JSON.parseObject(json, clazz);
    }
}
