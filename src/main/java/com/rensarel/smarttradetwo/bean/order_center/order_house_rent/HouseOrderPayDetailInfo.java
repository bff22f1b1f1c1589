/*
 * Groups the data needed to pay for an order: the payment type, the outer order id, the Alipay
 * total and callback link, a WeChat Pay order response, and the list of payment entries. It only
 * stores these values and calls no payment service.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_house_rent;

import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 订单支付 具体实体
 */

public class HouseOrderPayDetailInfo implements Serializable {
    /**
     * Pay type is a bare int that reads 0 until set. This class doesn't tie it to whether the
     * Alipay or the WeChat fields are filled.
     */
    private int PayType;// 支付类型
    private String outOrderId; //订单id
    private double totalAliPayAmount; //支付宝支付 总金额
    private String aliPayNoticeUrl; //支付宝支付回调链接
    private WxPayUnifiedOrderResponse WeiXinPayOrderInfo; //微信支付 信息
    /**
     * The list reference is stored and returned as is, without copying.
     */
    private List<HouseOrderPayDetail> details; //支付详情 列表

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public String getOutOrderId() {
        return outOrderId;
    }

    public void setOutOrderId(String outOrderId) {
        this.outOrderId = outOrderId;
    }

    public String getAliPayNoticeUrl() {
        return aliPayNoticeUrl;
    }

    public void setAliPayNoticeUrl(String aliPayNoticeUrl) {
        this.aliPayNoticeUrl = aliPayNoticeUrl;
    }

    public double getTotalAliPayAmount() {
        return totalAliPayAmount;
    }

    public void setTotalAliPayAmount(double totalAliPayAmount) {
        this.totalAliPayAmount = totalAliPayAmount;
    }

    public WxPayUnifiedOrderResponse getWeiXinPayOrderInfo() {
        return WeiXinPayOrderInfo;
    }

    public void setWeiXinPayOrderInfo(WxPayUnifiedOrderResponse weiXinPayOrderInfo) {
        WeiXinPayOrderInfo = weiXinPayOrderInfo;
    }

    public List<HouseOrderPayDetail> getDetails() {
        return details;
    }

    public void setDetails(List<HouseOrderPayDetail> details) {
        this.details = details;
    }
}
