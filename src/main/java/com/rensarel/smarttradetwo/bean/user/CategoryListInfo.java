/*
 * Holds one message entry that describes a category item: message and room ids, a creation time, a
 * message type, a multi-spec value with its MessagesCategoryInfo, and display fields such as
 * caption, subhead, main image, price and counts. Every member is a plain field with a getter and
 * setter. No value is validated or derived, and the class is not Serializable.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.member.MessagesCategoryInfo;

public class CategoryListInfo  {
    private String MessageId;

    public String getMessageId() {
        return MessageId;
    }

    public void setMessageId(String messageId) {
        MessageId = messageId;
    }

    private String RoomId;

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    // 添加时间
    private String CreatedOn;

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    /**
     * MessageType and CategoryMoreClassSet are raw ints; this class gives no meaning to their
     * values, and both read 0 until set.
     */
    private int MessageType;
    private int CategoryMoreClassSet; // 类目多规格
    /**
     * May stay null even when CategoryMoreClassSet is set, since nothing here ties the two
     * together.
     */
    private MessagesCategoryInfo CategoryClassSet;

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public int getCategoryMoreClassSet() {
        return CategoryMoreClassSet;
    }

    public void setCategoryMoreClassSet(int categoryMoreClassSet) {
        CategoryMoreClassSet = categoryMoreClassSet;
    }

    public MessagesCategoryInfo getCategoryClassSet() {
        return CategoryClassSet;
    }

    public void setCategoryClassSet(MessagesCategoryInfo categoryClassSet) {
        CategoryClassSet = categoryClassSet;
    }

    /**
     * 标题
     */
    private String Caption;
    /**
     * 副标题
     */
    private String Subhead;
    /**
     * 主图
     */
    private String HeadImgUrl;
    /**
     * 价
     */
    private String Point;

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

    /**
     * Point is a String, so any arithmetic on the price needs parsing by the caller, which must
     * handle null or non-numeric text.
     */
    public String getPoint() {
        return Point;
    }

    public void setPoint(String point) {
        Point = point;
    }

    /**
     * 收藏数
     */
    private int CollectionCount;
    /**
     * 销量
     */
    private int DealCount;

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
