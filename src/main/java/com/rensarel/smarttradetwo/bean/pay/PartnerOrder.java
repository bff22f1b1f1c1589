/*
 * Carries the result of creating a payment order: a payment id, an integer pay type, the partner's
 * order id, a returned URL and a WxPayUnifiedOrderResponse block.
 */
package com.rensarel.smarttradetwo.bean.pay;

import java.io.Serializable;

public class PartnerOrder implements Serializable {
	private String PayId;
	private int PayType;
	private String PartnerOrderId;
	private String Url;		// 返回url
	/**
	 * Stays null until setWeiXinPayOrderInfo is called, and the getter hands back the stored
	 * reference itself.
	 */
	private WxPayUnifiedOrderResponse WeiXinPayOrderInfo;

	public String getPayId() {
		return PayId;
	}

	public void setPayId(String payId) {
		PayId = payId;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public String getPartnerOrderId() {
		return PartnerOrderId;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		PartnerOrderId = partnerOrderId;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public WxPayUnifiedOrderResponse getWeiXinPayOrderInfo() {
		return WeiXinPayOrderInfo;
	}

	public void setWeiXinPayOrderInfo(WxPayUnifiedOrderResponse weiXinPayOrderInfo) {
		WeiXinPayOrderInfo = weiXinPayOrderInfo;
	}

}
