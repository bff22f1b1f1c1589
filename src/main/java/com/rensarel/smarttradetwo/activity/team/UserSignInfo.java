/*
 * Serializable record of one sign-in or sign-out, holding its direction, an integer location type
 * and whether the device changed.
 */
package com.rensarel.smarttradetwo.activity.team;

import java.io.Serializable;

/**
 * 一次签到（或签退）记录
 */
public class UserSignInfo implements Serializable {
    private boolean IsSign;//true 签到，false 签退
    /**
     * Integer code that is stored and returned as is.
     */
    private int LocationType;
    private boolean IsDifDeviceId;//是否换了设备

    public boolean isSign() {
        return IsSign;
    }

    public void setSign(boolean sign) {
        IsSign = sign;
    }

    public int getLocationType() {
        return LocationType;
    }

    public void setLocationType(int locationType) {
        LocationType = locationType;
    }

    public boolean isDifDeviceId() {
        return IsDifDeviceId;
    }

    public void setDifDeviceId(boolean difDeviceId) {
        IsDifDeviceId = difDeviceId;
    }

}
