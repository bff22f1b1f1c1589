/*
 * Serializable bean for one area record: name, id, class, PatendId, and the two spelling fields PY
 * and PinYin. All are plain Strings with paired getters and setters and no validation.
 */
package com.rensarel.smarttradetwo.bean.hotel;

import java.io.Serializable;

public class UAreaInfo implements Serializable {

    String AreaName;
    String AreaId;
    String AreaClass;
    String PatendId;
    String  PY;
    String PinYin;

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    public String getAreaClass() {
        return AreaClass;
    }

    public void setAreaClass(String areaClass) {
        AreaClass = areaClass;
    }

    public String getPatendId() {
        return PatendId;
    }

    public void setPatendId(String patendId) {
        PatendId = patendId;
    }

    public String getPY() {
        return PY;
    }

    /**
     * The assignment goes through this.PY because the parameter has the same name as the field; a
     * bare PY = PY would only reassign the parameter.
     */
    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }
}
