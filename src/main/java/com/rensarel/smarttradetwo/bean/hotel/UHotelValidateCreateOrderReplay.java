/*
 * Carries the result of a hotel-order validity check: a numeric result code, an error message, a
 * guarantee rate, a currency code, a cancel time, and a second code and message pair kept as
 * Strings.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

/**
 * 保存酒店订单有效性检查的返回结果
 */

public class UHotelValidateCreateOrderReplay implements Serializable {

    /**
     * ResultCode, CurrencyCode and GuaranteeRate are primitives that default to 0 or 0.0, so an
     * unset value reads the same as a real zero. The String fields default to null.
     */
    int ResultCode;
    String ErrorMessage;
    double GuaranteeRate;
    int CurrencyCode;
    String CancelTime;
    /**
     * RetrunCode is a String while ResultCode is an int. The two codes are stored independently
     * and nothing keeps them consistent.
     */
    String RetrunCode;
    String RetrunMesages;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        ErrorMessage = errorMessage;
    }

    public double getGuaranteeRate() {
        return GuaranteeRate;
    }

    public void setGuaranteeRate(double guaranteeRate) {
        GuaranteeRate = guaranteeRate;
    }

    public int getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(int currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getCancelTime() {
        return CancelTime;
    }

    public void setCancelTime(String cancelTime) {
        CancelTime = cancelTime;
    }

    public String getRetrunCode() {
        return RetrunCode;
    }

    public void setRetrunCode(String retrunCode) {
        RetrunCode = retrunCode;
    }

    public String getRetrunMesages() {
        return RetrunMesages;
    }

    public void setRetrunMesages(String retrunMesages) {
        RetrunMesages = retrunMesages;
    }
}
