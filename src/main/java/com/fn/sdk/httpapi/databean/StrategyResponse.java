/*
 * Carries the order id and strategy data shared by the banner, feed, interstitial, reward and
 * splash response classes, which extend it without adding fields. The fields are public and have
 * only getters, so the parser writes the fields directly.
 */
package com.fn.sdk.httpapi.databean;

import java.util.List;

/**
 * 各类广告请求返回的 data 的共同字段（订单与渠道策略），由 fastjson 解析
 */
public class StrategyResponse {
    public String orderId;
    public String strategyStr;
    public List<StrategyArrDTO> strategyArr;
    public int strategyIdentifier;
    public int parallelNumber;

    public String getOrderId() {
        return orderId;
    }

    public String getStrategyStr() {
        return strategyStr;
    }

    public List<StrategyArrDTO> getStrategyArr() {
        return strategyArr;
    }

    public int getStrategyIdentifier() {
        return strategyIdentifier;
    }

    public int getParallelNumber() {
        return parallelNumber;
    }

    /**
     * One channel entry in strategyArr, with the channel identifier, a secret key and the
     * third-party app and ad ids.
     */
    public static class StrategyArrDTO {
        public String channelIdentifier;
        public String secretKey;
        public String thirdAppId;
        public String thirdAdsId;

        public String getChannelIdentifier() {
            return channelIdentifier;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getThirdAppId() {
            return thirdAppId;
        }

        public String getThirdAdsId() {
            return thirdAdsId;
        }
    }
}
