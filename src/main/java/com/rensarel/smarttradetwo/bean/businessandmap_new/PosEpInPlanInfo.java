/*
 * Describes one point inside a plan: its ids, contact and address data, location, auth state and a
 * marker image for a Baidu map. The image is held as PNG bytes. setBitmapDescriptor compresses a
 * descriptor's bitmap into those bytes, and getBitmapDescriptor decodes them back into a new
 * descriptor. equals treats two points as the same when their planPosId matches, or their orgId
 * when the argument has no planPosId. A constructor builds one from a PosEpInfo, and PosEpInfo has
 * a constructor that copies the same core fields back, so the two types convert both ways.
 */
package com.rensarel.smarttradetwo.bean.businessandmap_new;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.rensarel.smarttradetwo.bean.businessandmap.Location;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;

public class PosEpInPlanInfo implements Serializable {
	/**
	 * Marker image stored as PNG bytes rather than as a descriptor object. It stays null until
	 * setBitmapDescriptor runs.
	 */
	byte[] bitmapDescriptor;
	PosEpPlanTimeSet timeSet;
	PosEpPlan planInfo;
	String planPosId;
	String posId, orgId, userId;
	String ownOrgId;
	int authState;
	String lastUpdateDate;
	PosEpRunHistory firstRunHistory;
	String name;
	String phone;
	String address;
	LocationInfo locInfo;
	Location loc;
	String headImgUrl;
	String tobaccoLicenseId;
	int epType;
	String lastDateSet;
	int runType;

	/**
	 * Builds a new descriptor on each call by decoding the stored bytes. setBitmapDescriptor must
	 * have run first, because getBitmap reads head.length and a null array throws
	 * NullPointerException.
	 */
	public BitmapDescriptor getBitmapDescriptor() {
		BitmapDescriptor returnbitmapDescriptor = BitmapDescriptorFactory
				.fromBitmap(getBitmap(bitmapDescriptor));
		return returnbitmapDescriptor;
	}

	public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
		// Only the descriptor's bitmap is kept, compressed to PNG bytes by getBytes.
		Bitmap bitmap = bitmapDescriptor.getBitmap();
		this.bitmapDescriptor = getBytes(bitmap);

	}

	/**
	 * Leaves every field null, zero or false, including the image bytes.
	 */
	public PosEpInPlanInfo() {
		super();
	}

	
	 //将Bitmap转换成byte[]
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores the quality value of 0 here and the full
		// image is kept.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		return baos.toByteArray();
	}
	

	//将byte[]转换成Bitmap
	public static Bitmap getBitmap (byte[] head) {
		// BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded, and
		// BitmapDescriptorFactory.fromBitmap then receives that null.
		return  BitmapFactory.decodeByteArray(head, 0, head.length);
	}

	public String getLastDateSet() {
		return lastDateSet;
	}

	public void setLastDateSet(String lastDateSet) {
		this.lastDateSet = lastDateSet;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getTobaccoLicenseId() {
		return tobaccoLicenseId;
	}

	public void setTobaccoLicenseId(String tobaccoLicenseId) {
		this.tobaccoLicenseId = tobaccoLicenseId;
	}

	public String getPlanPosId() {
		return planPosId;
	}

	public void setPlanPosId(String planPosId) {
		this.planPosId = planPosId;
	}

	public int getRunType() {
		return runType;
	}

	public void setRunType(int runType) {
		this.runType = runType;
	}

	public PosEpPlanTimeSet getTimeSet() {
		return timeSet;
	}

	public void setTimeSet(PosEpPlanTimeSet timeSet) {
		this.timeSet = timeSet;
	}

	public PosEpPlan getPlanInfo() {
		return planInfo;
	}

	public void setPlanInfo(PosEpPlan planInfo) {
		this.planInfo = planInfo;
	}

	public String getPosId() {
		return posId;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOwnOrgId() {
		return ownOrgId;
	}

	public void setOwnOrgId(String ownOrgId) {
		this.ownOrgId = ownOrgId;
	}

	public int getAuthState() {
		return authState;
	}

	public void setAuthState(int authState) {
		this.authState = authState;
	}

	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public PosEpRunHistory getFirstRunHistory() {
		return firstRunHistory;
	}

	public void setFirstRunHistory(PosEpRunHistory firstRunHistory) {
		this.firstRunHistory = firstRunHistory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public LocationInfo getLocInfo() {
		return locInfo;
	}

	public void setLocInfo(LocationInfo locInfo) {
		this.locInfo = locInfo;
	}

	public Location getLoc() {
		return loc;
	}

	public void setLoc(Location loc) {
		this.loc = loc;
	}

	public int getEpType() {
		return epType;
	}

	public void setEpType(int epType) {
		this.epType = epType;
	}

	@Override
	public boolean equals(Object o) {
		// Identity is chosen from the argument's planPosId. For example, a target with planPosId
		// "A" equals this object only if this object's planPosId is "A". If the target's planPosId
		// is null or empty, orgId is compared instead, and a null orgId on the target throws
		// NullPointerException.
		if (o instanceof PosEpInPlanInfo) {
			PosEpInPlanInfo target = (PosEpInPlanInfo) o;

			if (!TextUtils.isEmpty(target.getPlanPosId()))
				return target.getPlanPosId().equals(getPlanPosId());
			else
				return target.getOrgId().equals(getOrgId());
		} else if (o instanceof String) {
			// A plain String is equal when it matches this object's planPosId, so a point can be
			// compared directly against an id string.
			return o.equals(getPlanPosId());
		}

		// Any other type falls back to Object identity.
		return super.equals(o);
	}

	/**
	 * planPosId is filled with the source's posId, so equals on converted points matches by posId.
	 * ownOrgId, headImgUrl, tobaccoLicenseId, epType, firstRunHistory, timeSet, planInfo, runType
	 * and the image bytes are not copied and keep their defaults.
	 */
	public PosEpInPlanInfo(PosEpInfo info) {

		setPlanPosId(info.getPosId());
		setPosId(info.getPosId());
		setName(info.getName());
		setAddress(info.getAddress());
		setPhone(info.getPhone());
		setLastUpdateDate(info.getLastUpdateDate());
		setUserId(info.getUserId());
		setOrgId(info.getOrgId());
		setLoc(info.getLoc());
		setLocInfo(info.getLocInfo());
		setAuthState(info.getAuthState());
	}

}
