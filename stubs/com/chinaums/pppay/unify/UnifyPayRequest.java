// Stand-in for ChinaUMS pay's UnifyPayRequest (com.chinaums.pppay.unify, not served by any registry).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
