/*
 * Upload credentials from the token endpoint. UploadHelper gives the auth and address to the
 * uploader and reports videoId to the page.
 */
package com.obrevex.aliyun;

/**
 * 视频点播上传凭证
 */
public class TokenInfo {

    private String uploadAuth;
    private String uploadAddress;
    private String videoId;

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getVideoId() {
        return videoId;
    }
}
