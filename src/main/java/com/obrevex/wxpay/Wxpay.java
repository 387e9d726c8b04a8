/*
 * Builds a payment request from prepay fields passed in by the caller and signs it. The signature
 * is the uppercase-hex MD5 of the fields in key order plus the key from Constants. The request is
 * sent through the SDK's API object registered for the given app id.
 */
package com.obrevex.wxpay;

import android.app.Activity;

import com.obrevex.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

/**
 * 微信支付，签名用商户密钥 Constants.weChatPayKey 在客户端生成
 */
public class Wxpay {

    private Activity mActivity;

    public Wxpay(Activity activity) {
        mActivity = activity;
    }

    public void genPayReq(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp) {
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // This fixed package value is part of the signed string below.
        req.packageValue = "Sign=WXPay";
        //参数按字母顺序拼接
        req.sign = md5("appid=" + appId + "&noncestr=" + nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp
                + "&key=" + Constants.weChatPayKey);
        api.sendReq(req);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // %02X writes each byte, negative ones included, as two uppercase hex digits, so
                // the signature is always 32 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always available on the platform, so this wrapping of checked
            // exceptions is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
