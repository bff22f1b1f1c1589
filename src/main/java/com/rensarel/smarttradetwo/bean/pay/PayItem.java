/*
 * Describes one payment portion, a pay type code and a money amount, set through the constructor
 * and turned into JSON under the keys "PayType" and "Money".
 */
package com.rensarel.smarttradetwo.bean.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class PayItem {
	private int PayType;
	private double Money;
	
	public PayItem(int PayType,double Money){
		super();
		this.PayType = PayType;
		this.Money = Money;
	}

	public int getPayType() {
		return PayType;
	}

	public void setPayType(int payType) {
		PayType = payType;
	}

	public double getMoney() {
		return Money;
	}

	public void setMoney(double money) {
		Money = money;
	}
	/**
	 * Builds a fresh JSONObject on each call; org.json rejects a NaN or infinite Money with
	 * JSONException.
	 */
	public JSONObject toJsonObj() throws JSONException{
		JSONObject jobj = new JSONObject();
		jobj.put("PayType", PayType);
		jobj.put("Money", Money);
		return jobj;
	}
}
