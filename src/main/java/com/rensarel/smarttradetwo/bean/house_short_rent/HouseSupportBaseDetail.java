/*
 * One choice on the house filter screen. Unlike the beans around it, this class is mutable, is not
 * Serializable, and holds an Android Drawable, so it cannot be passed on as a Serializable. The
 * screen builds these with the setters and switches the selection on and off.
 */
package com.rensarel.smarttradetwo.bean.house_short_rent;

import android.graphics.drawable.Drawable;

import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseScreeningConditions.ConditionEnum;

/**
 * One choice on the house filter screen (bed type, facility, feature, room type...).
 */
public class HouseSupportBaseDetail {
    private String code;
    private String name;
    private Drawable icon;
    /**
     * The ConditionEnum value tells which filter group this choice belongs to.
     */
    private ConditionEnum type;
    /**
     * isSelect starts as false and changes only through setSelect.
     */
    private boolean isSelect;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public ConditionEnum getType() {
        return type;
    }

    public void setType(ConditionEnum type) {
        this.type = type;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
