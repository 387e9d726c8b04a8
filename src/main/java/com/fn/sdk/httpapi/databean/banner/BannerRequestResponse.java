package com.fn.sdk.httpapi.databean.banner;

import com.fn.sdk.httpapi.databean.StrategyResponse;

/**
 * 横幅广告请求返回的 data，由 fastjson 解析
 */
public class BannerRequestResponse extends StrategyResponse {}
