/*
 * Serializable area entry that extends SortModel and implements ListPopupAdapter.ListPopupExtra.
 * It holds an area id, a name, an int AreaClass, a PatendId string and two pinyin strings. The
 * two-argument constructor fills only the id and name, and getData returns AreaName to satisfy
 * that interface.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.sortlistviewtwo.SortModel;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.io.Serializable;

public class UAreaInfo extends SortModel implements Serializable, ListPopupAdapter.ListPopupExtra {

    private String AreaName;
    private String AreaId;
    private int AreaClass;
    private String PatendId;

	private String PY ;
	private String PinYin ;

	public UAreaInfo() {

	}

	/**
	 * The constructor goes through the setters, so AreaClass stays 0 and PatendId, PY and PinYin
	 * stay null.
	 */
	public UAreaInfo(String id,String name) {
		setAreaId(id);
		setAreaName(name);
	}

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

	public int getAreaClass() {
		return AreaClass;
	}

	public void setAreaClass(int areaClass) {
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
	 * Returns AreaName, which is null on an instance from the no-argument constructor until
	 * setAreaName is called.
	 */
	@Override
	public String getData() {
		return AreaName;
	}
}
