/*
 * One facility of a house, read-only once filled.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import java.io.Serializable;
import java.util.List;

/**
 * One facility of a house, with its pictures.
 */
public class HouseAllSupportBaseDetail implements Serializable {
    private String code;
    private String name;
    /**
     * isHave defaults to false, so a missing key reads as the house not having this facility.
     */
    private boolean isHave;
    private String decribe;
    /**
     * imgFilePath is a single path, while imgFilePathList can hold several paths; either one may
     * be null.
     */
    private String imgFilePath;
    private List<String> imgFilePathList;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isHave() {
        return isHave;
    }

    public String getDecribe() {
        return decribe;
    }

    public String getImgFilePath() {
        return imgFilePath;
    }

    public List<String> getImgFilePathList() {
        return imgFilePathList;
    }
}
