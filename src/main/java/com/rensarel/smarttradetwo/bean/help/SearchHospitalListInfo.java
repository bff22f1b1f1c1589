/*
 * Read-only list row for one hospital. Num is a stored count, not derived from any list, and Info
 * is free text. Values arrive only through deserialization or reflection.
 */
package com.rensarel.smarttradetwo.bean.help;

import java.io.Serializable;

/**
 * One row of SearchHospitalList: a hospital with its number of departments.
 */
public class SearchHospitalListInfo implements Serializable {
    private String HospitalId;
    private String Caption;
    private String ImgUrl;
    private String Info;
    private int Num;

    public String getHospitalId() {
        return HospitalId;
    }

    public String getCaption() {
        return Caption;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public String getInfo() {
        return Info;
    }

    public int getNum() {
        return Num;
    }
}
