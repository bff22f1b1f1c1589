/*
 * Holds one offer for a hotel room as received: price details, counts, pictures, owner and a page
 * of comments. Only IsCollection has a setter, so the favourite flag is the one value the app can
 * change on a received offer.
 */
package com.rensarel.smarttradetwo.bean.help;

import com.rensarel.smarttradetwo.bean.member.CategoryImgInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One bookable offer of an association-hotel room: price, breakfast and its pictures.
 */
public class CategoryHotelroomMessageInfo implements Serializable {
    private String RoomId;
    private boolean HasBreakfast;
    /**
     * Price and ReferencePrice are doubles, so a value such as 0.1 is not held exactly and
     * formatting for display needs rounding.
     */
    private double Price;
    private double ReferencePrice;
    /**
     * A separate count that is not adjusted when setCollection changes IsCollection.
     */
    private int CollectionNum;
    private int DealNum;
    private List<CategoryImgInfo> ImgList;
    private String Remark;
    private String OrgId;
    private String CreatedBy;
    private boolean IsCollection;
    private OrderCommentList OrderCommentLists;

    public String getRoomId() {
        return RoomId;
    }

    public boolean isHasBreakfast() {
        return HasBreakfast;
    }

    public double getPrice() {
        return Price;
    }

    public double getReferencePrice() {
        return ReferencePrice;
    }

    public int getCollectionNum() {
        return CollectionNum;
    }

    public int getDealNum() {
        return DealNum;
    }

    public List<CategoryImgInfo> getImgList() {
        return ImgList;
    }

    public String getRemark() {
        return Remark;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public boolean isCollection() {
        return IsCollection;
    }

    public void setCollection(boolean collection) {
        IsCollection = collection;
    }

    public OrderCommentList getOrderCommentLists() {
        return OrderCommentLists;
    }
}
