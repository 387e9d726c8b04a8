package com.fn.sdk.httpapi.databean.splash;

import com.fn.sdk.httpapi.databean.StrategyResponse;

/**
 * 开屏广告请求返回的 data，由 fastjson 解析
 */
public class SplashRequestResponse extends StrategyResponse {}
