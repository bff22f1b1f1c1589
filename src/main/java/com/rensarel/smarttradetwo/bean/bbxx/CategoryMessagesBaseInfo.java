/*
 * Holds the shared part of a posted message: where it applies, how long it stays valid, whether
 * viewing costs points and how many, and free text. Every field is read and written through a
 * plain getter and setter, with no checks.
 */
package com.rensarel.smarttradetwo.bean.bbxx;

import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import java.io.Serializable;

/**
 * 发布信息的基本部分：地点、有效期、积分、详情
 */
public class CategoryMessagesBaseInfo implements Serializable {
    private LocationInfo LocationInfo;
    /**
     * ValidityDate is kept as raw text. No date format is parsed or checked here.
     */
    private String ValidityDate;//有效期
    /**
     * Nothing ties Point or PointUnit to this flag: a Point value is kept even while PayPoint is
     * false, so readers decide for themselves whether to look at it.
     */
    private boolean PayPoint;//查看是否要收积分
    /**
     * An int, so it is 0 until setPoint is called.
     */
    private int Point;
    private String PointUnit;
    private String Details;
    private String Remark;

    public LocationInfo getLocationInfo() {
        return LocationInfo;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        LocationInfo = locationInfo;
    }

    public String getValidityDate() {
        return ValidityDate;
    }

    public void setValidityDate(String validityDate) {
        ValidityDate = validityDate;
    }

    public boolean isPayPoint() {
        return PayPoint;
    }

    public void setPayPoint(boolean payPoint) {
        PayPoint = payPoint;
    }

    public int getPoint() {
        return Point;
    }

    public void setPoint(int point) {
        Point = point;
    }

    public String getPointUnit() {
        return PointUnit;
    }

    public void setPointUnit(String pointUnit) {
        PointUnit = pointUnit;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

}
