package com.fn.sdk.httpapi.databean.feed;

import com.fn.sdk.httpapi.databean.StrategyResponse;

/**
 * 信息流广告请求返回的 data，由 fastjson 解析
 */
public class FeedRequestResponse extends StrategyResponse {}
