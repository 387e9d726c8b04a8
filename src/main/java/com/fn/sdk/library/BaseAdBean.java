package com.fn.sdk.library;

/**
 * 广告数据基类
 */
public class BaseAdBean {
}
