/*
 * Builds signed stream URLs. wrapAuthUrl forms the path /ykStore/ plus the stream name and sets an
 * expiry 1800 seconds after the current time. It signs path, timestamp and key with md5, once with
 * the push key and once with the play key. It returns the push URL and stores the play URL in the
 * static PLAY_URL_ALL. That field is therefore empty until the first call and then holds the
 * latest play URL.
 */
package com.obrevex.live;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PushAuth {

    //推流域名
    private static final String PUSH_URL = "rtmp://push.example";
    //推流密钥
    private static final String PUSH_POWER_KEY = "PUSH_KEY_PLACEHOLDER";
    //播放域名
    private static final String PLAY_URL = "rtmp://play.example";
    //播放密钥
    private static final String PLAY_POWER_KEY = "PLAY_KEY_PLACEHOLDER";
    //应用名称
    private static final String APP_NAME = "ykStore";
    //默认推流名称
    private static final String DEFAULT_STREAM_NAME = "test";
    private static final String PRE_NAME = "android";
    private static final String PRE_GROUP = "push_stream";

    // 如果把加密规则放在客户端 这个可以得到播放地址
    public static String PLAY_URL_ALL = "";
    /*
    * 获取推流地址
    * */
    public static String wrapAuthUrl() {
        String pushPath = "/" + APP_NAME + "/" + getStreamName();

        // For example, at 1,000,000 ms this is 1000 plus 1800, or 2800. The signed string is then
        // /ykStore/test-2800-0-0- followed by the key, and authKey is 2800-0-0- followed by the
        // hash.
        long timeStamp = System.currentTimeMillis() / 1000 + 1800;
        String secrectResult = md5(pushPath + "-" + timeStamp + "-0-0-" + PUSH_POWER_KEY);
        String authKey = timeStamp + "-0-0-" + secrectResult;

        StringBuilder builder = new StringBuilder();
        builder.append(PUSH_URL).append(pushPath).append("?&").append("auth_key=").append(authKey);

        String pushUrl = builder.toString();
        // 直播地址
        String secrectResultPlay = md5(pushPath + "-" + timeStamp + "-0-0-" + PLAY_POWER_KEY);
        String authKeyPlay = timeStamp + "-0-0-" + secrectResultPlay;

        StringBuilder builderPlay = new StringBuilder();
        builderPlay.append(PLAY_URL).append(pushPath).append("?&").append("auth_key=").append(authKeyPlay);
        String playUrl = builderPlay.toString();
        PLAY_URL_ALL = playUrl;
        return pushUrl;
    }

    private static String md5(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The signum of 1 reads the digest as a positive number, so the hex string has no minus
        // sign.
        BigInteger bigInt = new BigInteger(1, digest);
        String result = bigInt.toString(16);

        // BigInteger drops leading zero digits. A hash whose first two hex digits are zero comes
        // out 30 characters long and gets two zeros prepended to reach 32.
        int leftLen = 32 - result.length();
        for (int i = 0; i < leftLen; i++) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * 获取推流名称
     */
    private static String getStreamName() {
        // Always returns test, so every call signs the same path.
        return DEFAULT_STREAM_NAME;
    }

}
