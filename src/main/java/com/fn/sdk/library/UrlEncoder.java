/*
 * Static form-style URL encoding helper for callers that choose the charset by name.
 */
package com.fn.sdk.library;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL 编码，编码名称不被支持时抛出 IllegalArgumentException
 */
public class UrlEncoder {
    public static String encode(String s, String charset) {
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            // The UnsupportedEncodingException is kept as the cause.
            throw new IllegalArgumentException(e);
        }
    }
}
