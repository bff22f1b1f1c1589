/*
 * Serializable city entry for a sorted list, holding name, code, pinyin abbreviation and full
 * pinyin on top of SortModel. The two-argument constructor leaves both pinyin fields null, and
 * toString then prints them as null.
 */
package com.rensarel.smarttradetwo.sortlistview;

import com.rensarel.smarttradetwo.sortlistviewtwo.SortModel;

import java.io.Serializable;

/**
 * 类描述：城市列表model类
 */
public class HotelCityModel extends SortModel implements Serializable {
	/**
	 * 城市名称
	 */
	private String CityName;
	/**
	 * 城市代码
	 */
	private String CityCode;
	/**
	 * 拼音缩写
	 */
	private String PY;
	/**
	 * 拼音
	 */
	private String PinYin;

	/**
	 * A fixed UID keeps serialized instances readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 3054595947542260492L;
	
	public String getCityName() {
		return CityName;
	}

	public void setCityName(String mCityName) {
		this.CityName = mCityName;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String mCityCode) {
		this.CityCode = mCityCode;
	}

	public String getPY() {
		return PY;
	}

	public void setPY(String mPY) {
		this.PY = mPY;
	}

	public String getPinYin() {
		return PinYin;
	}

	public void setPinYin(String mPinYin) {
		this.PinYin = mPinYin;
	}
	
	public HotelCityModel(String mCityName, String mCityCode, String mPY, String mPinYin) {
		super();
		this.CityName = mCityName;
		this.CityCode = mCityCode;
		this.PY = mPY;
		this.PinYin = mPinYin;
	}
	
	/**
	 * PY and PinYin remain null with this constructor.
	 */
	public HotelCityModel(String mCityName, String mCityCode) {
		super();
		this.CityName = mCityName;
		this.CityCode = mCityCode;
	}

	@Override
    public String toString() {
        return "City{" +
                "CityName='" + CityName + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", PY='" + PY + '\'' +
                ", PinYin='" + PinYin + '\'' +
                '}';
    }
}
