/*
 * Holds a response's data string and message as public fields.
 */
package com.obrevex.douyinapi.bean;

public class InfoResponseBean {

    public String data;
    public String message;

}
