/*
 * Wraps a TokenBean under data, alongside a message string.
 */
package com.obrevex.douyinapi.bean;

public class TokenResponseBean {

    public TokenBean data;
    public String message;
}
