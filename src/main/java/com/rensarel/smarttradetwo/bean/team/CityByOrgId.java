/*
 * Represents a city chip in a checkable flow layout. getData supplies the city name as the chip's
 * label, and the checked flag holds the chip's state. The constructor takes the name and CityPY,
 * and setters allow both to change later.
 */
package com.rensarel.smarttradetwo.bean.team;

import com.rensarel.smarttradetwo.widgets.flowlayout.CheckedTextFlowAdapter;

import java.io.Serializable;

/**
 * 企业员工最近所在的城市（api/App/Points/GetLastCityByOrgId）
 */
public class CityByOrgId implements Serializable, CheckedTextFlowAdapter.FlowCheckExtra {
    private String City;
    private String CityPY;
    /**
     * Lowercase, unlike the other fields, and not set by the constructor, so each new instance
     * starts unchecked.
     */
    private boolean checked;

    public CityByOrgId(String city, String cityPY) {
        City = city;
        CityPY = cityPY;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCityPY() {
        return CityPY;
    }

    public void setCityPY(String cityPY) {
        CityPY = cityPY;
    }

    @Override
    public String getData() {
        return City;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
