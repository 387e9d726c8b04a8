/*
 * Holds one delivery strategy: which channel serves the ad, the third-party app and ad ids, an
 * order id, user data and a timeout. It can be turned into a request parameter map for the report
 * endpoints, and it can travel between components as a Parcelable whose read and write order must
 * match.
 */
package com.fn.sdk.library;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * 投放策略
 */
public class AdBean extends BaseAdBean implements Parcelable {


    /**
     * 渠道编号
     */
    public String channelNumber;
    /**
     * 渠道名称
     */
    public String channelName;
    /**
     * 渠道版本
     */
    public String channelVersion;
    /**
     * 密钥
     */
    public String secretKey;

    /**
     * 三方广告ID
     */
    public String thirdAdsId;

    /**
     * 三方应用ID
     */
    public String thirdAppId;

    /**
     * 订单ID
     */
    public String orderId = "";
    /**
     * 系统用户ID
     */

    public String userId = "";
    /**
     * 额外信息
     */
    public String extraInfo = "";
    /**
     * 超时时间
     */
    public long timeOut = 0;

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getThirdAdsId() {
        return thirdAdsId;
    }

    /**
     * @return 三方渠道中的应用id
     */
    public String getThirdAppId() {
        return thirdAppId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * A null id is ignored, so userId keeps its previous value, which starts as "".
     */
    public void setUserId(String id){
        if(id!=null)
            userId=id;
    }
    /**
     * Like setUserId, this ignores null, so extraInfo stays non-null unless the public field is
     * assigned directly.
     */
    public void setExtraInfo(String info){
        if(info!=null)
        extraInfo=info;
    }

    /**
     * Builds a fresh map on each call, so callers can add keys such as order_id without changing
     * the bean. The user id goes in twice, under userId and userIdentifier. timeOut is not sent.
     * Channel fields that were never set are stored as null values, which HashMap accepts.
     */
    public Map<String, String> toParamMap() {
        final Map<String, String> params = new HashMap<>();
        params.put("channelNumber", getChannelNumber());
        params.put("channelName", getChannelName());
        params.put("channelVersion", getChannelVersion());
        params.put("secretKey", getSecretKey());
        params.put("thirdAppId", getThirdAppId());
        params.put("thirdAdsId", getThirdAdsId());
        params.put("orderId", getOrderId());
        params.put("userId", getUserId());
        params.put("extraInfo", getExtraInfo());
        params.put("userIdentifier", getUserId());
        return params;
    }

    /**
     * userId and extraInfo are not constructor parameters, so they keep their "" defaults until
     * the setters are called.
     */
    public AdBean(String channelNumber, String channelName, String channelVersion, String secretKey, String thirdAppId, String thirdAdsId, String orderId,long timeOut) {
        this.channelNumber = channelNumber;
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        this.secretKey = secretKey;
        this.thirdAdsId = thirdAdsId;
        this.thirdAppId = thirdAppId;
        this.orderId = orderId;
        this.timeOut=timeOut;
    }

    public AdBean() {
    }

    /**
     * Must read fields in the exact order writeToParcel writes them.
     */
    public AdBean(Parcel in) {
        channelNumber = in.readString();
        channelName = in.readString();
        channelVersion = in.readString();
        secretKey = in.readString();
        thirdAdsId = in.readString();
        thirdAppId = in.readString();
        orderId = in.readString();
        userId = in.readString();
        extraInfo = in.readString();
        timeOut = in.readLong();
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor,
     * so the field order is defined in one place.
     */
    public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            return new AdBean(in);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };

    @Override
    public String toString() {
        return "AdBean{" +
                "channelNumber='" + channelNumber + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", thirdAppId='" + thirdAppId + '\'' +
                ", thirdAdsId='" + thirdAdsId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", timeOut=" + timeOut +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten values are written in this order, with timeOut last as a long. Adding a field means
        // adding it here and at the same position in AdBean(Parcel).
        dest.writeString(channelNumber);
        dest.writeString(channelName);
        dest.writeString(channelVersion);
        dest.writeString(secretKey);
        dest.writeString(thirdAdsId);
        dest.writeString(thirdAppId);
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(extraInfo);
        dest.writeLong(timeOut);
    }
}
