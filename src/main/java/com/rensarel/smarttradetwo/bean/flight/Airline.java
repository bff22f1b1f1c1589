/*
 * Stores one airline's code, short and full names, image URL, country, sort number and disabled
 * flag as plain fields, with accessors that neither validate nor transform them.
 */
package com.rensarel.smarttradetwo.bean.flight;

import java.io.Serializable;

/**
 * 航空公司
 */
public class Airline implements Serializable {
    private String AirlineCode;
    private String AirlineName;
    private String FullName;
    private String ImgUrl;
    private String Country;
    /**
     * SeqNo is a primitive int, so airlines never given a number all read 0 and tie with each
     * other if sorted on it.
     */
    private int SeqNo;
    private boolean IsDisabled;//是否禁用

    public String getAirlineCode() {
        return AirlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        AirlineCode = airlineCode;
    }

    public String getAirlineName() {
        return AirlineName;
    }

    public void setAirlineName(String airlineName) {
        AirlineName = airlineName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(int seqNo) {
        SeqNo = seqNo;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    /**
     * The getter drops the Is prefix, so bean-property tools see this field as disabled.
     */
    public boolean isDisabled() {
        return IsDisabled;
    }

    public void setDisabled(boolean disabled) {
        IsDisabled = disabled;
    }
}
