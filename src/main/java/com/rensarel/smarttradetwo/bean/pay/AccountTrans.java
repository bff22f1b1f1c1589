/*
 * Holds one account transaction: its id, three integer type codes, an amount as a double, a
 * creation time string and a remark, all through plain getters and setters.
 */
package com.rensarel.smarttradetwo.bean.pay;

import java.io.Serializable;

public class AccountTrans  implements Serializable{
    private String TransId;
    private int TransType;
    private int PayType;
    private int TradeType;
    private double Amount;
    /**
     * AccountTransSort rewrites this field in place while sorting, replacing it with
     * TimeHelper.disposeFormatDate of its old value, so a sorted list no longer holds the original
     * strings.
     */
    private String CreateOn;
    private String Remark;
    
	public String getTransId() {
		return TransId;
	}
	public void setTransId(String transId) {
		TransId = transId;
	}
	public int getTransType() {
		return TransType;
	}
	public void setTransType(int transType) {
		TransType = transType;
	}
	public int getPayType() {
		return PayType;
	}
	public void setPayType(int payType) {
		PayType = payType;
	}
	public int getTradeType() {
		return TradeType;
	}
	public void setTradeType(int tradeType) {
		TradeType = tradeType;
	}
	public double getAmount() {
		return Amount;
	}
	public void setAmount(double amount) {
		Amount = amount;
	}
	public String getCreateOn() {
		return CreateOn;
	}
	public void setCreateOn(String createOn) {
		CreateOn = createOn;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
    
    
    

}
