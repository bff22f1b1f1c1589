/*
 * Airport is a serializable airport record holding code, name, city, two pinyin forms, country,
 * sequence number, image URL and hot, other and disabled flags. It extends SortModel, and its
 * constructor sets the inherited sortLetters from the first character of the pinyin. Plain getters
 * and setters expose every other field.
 */
package com.rensarel.smarttradetwo.sortlistviewtwo;

import com.rensarel.smarttradetwo.utils.StringHelper;

import java.io.Serializable;

public class Airport extends SortModel implements Serializable {
    private static final long serialVersionUID = 8123994806427817925L;

    /**
     * Exposes the serialVersionUID constant through a static getter.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    private String AirportCode;
    private String AirportName;
    private String City;
    private String Pinyin;

    /**
     * PY is stored separately from Pinyin and plays no part in sortLetters.
     */
    private String PY;
    private boolean IsHot;
    private boolean IsOther;
    private String Country;
    private int SeqNo;
    private String ImgUrl;
    private boolean IsDisabled;

    public String getAirportCode() {
        return AirportCode;
    }

    public void setAirportCode(String airportCode) {
        AirportCode = airportCode;
    }

    public String getAirportName() {
        return AirportName;
    }

    public void setAirportName(String airportName) {
        AirportName = airportName;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getPinyin() {
        return Pinyin;
    }

    /**
     * Changing the pinyin here leaves sortLetters at the value the constructor derived, so sorting
     * still uses the old initial.
     */
    public void setPinyin(String pinyin) {
        Pinyin = pinyin;
    }

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public boolean isHot() {
        return IsHot;
    }

    public void setHot(boolean hot) {
        IsHot = hot;
    }

    public boolean isOther() {
        return IsOther;
    }

    public void setOther(boolean other) {
        IsOther = other;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public int getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(int seqNo) {
        SeqNo = seqNo;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public boolean isDisabled() {
        return IsDisabled;
    }

    public void setDisabled(boolean disabled) {
        IsDisabled = disabled;
    }

    /**
     * The constructor is the only place that fills sortLetters. For example, pinyin "beijing"
     * gives "B", while a pinyin that StringHelper.isEmpty reports empty gives "A", so such
     * airports sort among the A entries.
     */
    public Airport(String city, String code, String caption, String pinyin) {
        City = city;
        AirportCode = code;
        AirportName = caption;
        Pinyin = pinyin;
        if (!StringHelper.isEmpty(pinyin)) {
            // Only the first character is taken and uppercased; a non-letter first character such
            // as "#" passes through unchanged.
            sortLetters = pinyin.substring(0, 1).toUpperCase();
        } else {
            sortLetters = "A";
        }
    }


}
