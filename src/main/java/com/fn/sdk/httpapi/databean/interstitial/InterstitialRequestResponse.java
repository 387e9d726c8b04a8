package com.fn.sdk.httpapi.databean.interstitial;

import com.fn.sdk.httpapi.databean.StrategyResponse;

/**
 * 插屏广告请求返回的 data，由 fastjson 解析
 */
public class InterstitialRequestResponse extends StrategyResponse {}
