/*
 * Describes one district within a city for a sortable list, extending SortModel with a name, id,
 * parent city id, PY, PinYin and a selection flag. It has only the implicit no-argument
 * constructor, so every value arrives through setters.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.sortlistviewtwo.SortModel;

import java.io.Serializable;

/**
 * 行政区域
 */
public class District extends SortModel implements Serializable {


	private String DistrictName;
	private String DistrictId;
	/**
	 * CityId is just a string, and nothing here checks that it matches a City object.
	 */
	private String CityId;

    private String PY;
    private String PinYin;


    /**
     * 是否选中
     */
    boolean isSelect;


    /**
     * @return the isSelect
     */
    public boolean isSelect() {
        // The flag has package access, so classes in this package can also change it without
        // calling setSelect.
        return isSelect;
    }

    /**
     * @param isSelect the isSelect to set
     */
    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
	}

	public String getDistrictId() {
		return DistrictId;
	}

	public void setDistrictId(String districtId) {
		DistrictId = districtId;
	}

	public String getCityId() {
		return CityId;
	}

	public void setCityId(String cityId) {
		CityId = cityId;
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

}
