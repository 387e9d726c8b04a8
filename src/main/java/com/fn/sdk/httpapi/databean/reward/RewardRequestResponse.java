package com.fn.sdk.httpapi.databean.reward;

import com.fn.sdk.httpapi.databean.StrategyResponse;

/**
 * 激励视频广告请求返回的 data，由 fastjson 解析
 */
public class RewardRequestResponse extends StrategyResponse {}
