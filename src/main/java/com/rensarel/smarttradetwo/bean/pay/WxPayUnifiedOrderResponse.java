/*
 * Carries the prepay id from a WeChat Pay unified order; it has no setter, so code here can only
 * read it.
 */
package com.rensarel.smarttradetwo.bean.pay;

import java.io.Serializable;

/**
 * 微信统一下单的返回
 */
public class WxPayUnifiedOrderResponse implements Serializable {
    private String prepay_id; // 预支付交易会话标识

    public String getPrepay_id() {
        return prepay_id;
    }
}
