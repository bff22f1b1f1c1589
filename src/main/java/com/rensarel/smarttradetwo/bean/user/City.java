/*
 * Describes one city for a sortable list. It extends SortModel, adds city id, name, province id,
 * PY and PinYin strings plus a selection flag, and is serializable. The three constructors fill
 * none, two or five of the strings.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.sortlistviewtwo.SortModel;

import java.io.Serializable;

/**
 * 行政区域
 */
public class City extends SortModel implements Serializable {
	/**
	 * Selection state for the list; it starts false in every constructor and is exposed as the
	 * property select through isSelect and setSelect.
	 */
	private boolean isSelect;
	/**
	 * 城市Id
	 */
	private String CityId;
	/**
	 * 城市
	 */
	private String CityName;
	/**
	 * 省份
	 */
	private String ProvinceId;
    private String PY;
    private String PinYin;

	/**
     * @return the isSelect
     */
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * @param isSelect the isSelect to set
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getProvinceId() {
		return ProvinceId;
	}

	public void setProvinceId(String provinceId) {
		ProvinceId = provinceId;
	}

    public String getPY() {
        return PY;
    }

    public void setPY(String PY) {
        this.PY = PY;
    }

    public String getPinYin() {
        return PinYin;
    }

    public void setPinYin(String pinYin) {
        PinYin = pinYin;
    }

    /**
     * Leaves ProvinceId, PY and PinYin null, so any reader of them must handle null.
     */
    public City(String cityId, String cityName) {
        CityId = cityId;
        CityName = cityName;
    }


    public City(){}
    public City(String cityId, String cityName, String provinceId, String PY, String pinYin) {
        CityId = cityId;
        CityName = cityName;
        ProvinceId = provinceId;
        this.PY = PY;
        PinYin = pinYin;
    }
}
