/*
 * Carries one entry of a user's collected list: message and room ids, who created it and when, the
 * publishing type and organisation, caption, subhead, head image, points, and collection and deal
 * counts. It is a plain bean with one getter and one setter per field. Unlike the other user beans
 * here, it does not implement Serializable, so it cannot be written by Java serialization on its
 * own.
 */
package com.rensarel.smarttradetwo.bean.user;

public class UserCollectionHotelListInfo{
	
	private String MessageId;
	
	private String RoomId;
	
	/**
	 * CreatedOn is kept as a String, and no parsing or format check happens here.
	 */
	private String CreatedOn;
	
	private String CreatedBy;
	
	private String CreatedName;
	//1个人发布 2团队发布
	private int MessageType;
	
	/**
	 * OrgId and OrgName are filled independently of MessageType. Nothing here clears them for a
	 * personal (type 1) entry.
	 */
	private String OrgId;
	
	private String OrgName;
	
	private String Caption;
	
	private String Subhead;
	
	private String HeadImgUrl;
	
	private String Point;
	
	/**
	 * Both counts default to 0 and accept any int, including negative values.
	 */
	private int CollectionCount;
	
	private int DealCount;


	public String getMessageId() {
		return MessageId;
	}

	public void setMessageId(String messageId) {
		MessageId = messageId;
	}

	public String getRoomId() {
		return RoomId;
	}

	public void setRoomId(String roomId) {
		RoomId = roomId;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getCreatedBy() {
		return CreatedBy;
	}

	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	public String getCreatedName() {
		return CreatedName;
	}

	public void setCreatedName(String createdName) {
		CreatedName = createdName;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public String getSubhead() {
		return Subhead;
	}

	public void setSubhead(String subhead) {
		Subhead = subhead;
	}

	public String getHeadImgUrl() {
		return HeadImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		HeadImgUrl = headImgUrl;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}

	public int getCollectionCount() {
		return CollectionCount;
	}

	public void setCollectionCount(int collectionCount) {
		CollectionCount = collectionCount;
	}

	public int getDealCount() {
		return DealCount;
	}

	public void setDealCount(int dealCount) {
		DealCount = dealCount;
	}
}
