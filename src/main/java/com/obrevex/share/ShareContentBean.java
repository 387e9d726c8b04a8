/*
 * Plain holder for the subject, text, image and per-platform links of one share.
 */
package com.obrevex.share;

public class ShareContentBean {

    public String subject;
    public String content;
    public String imageUrl;
    public String shareUrlQQ;
    public String shareUrlWeChat;
}
