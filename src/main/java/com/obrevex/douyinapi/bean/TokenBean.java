/*
 * Holds an access token and an open id as public strings.
 */
package com.obrevex.douyinapi.bean;

public class TokenBean {

    public String access_token;
    public String open_id;

}
