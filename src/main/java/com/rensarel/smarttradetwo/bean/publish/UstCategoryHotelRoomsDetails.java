/*
 * Holds one room-details record: start and end dates kept as plain strings, a quantity, a price, a
 * breakfast flag, a remark, a creator and creation time, and ids linking it to an info record and
 * an organisation. Every member reads or writes one field with no checks. All fields are Strings
 * or primitives, so the Serializable marker needs nothing else to write an instance.
 */
package com.rensarel.smarttradetwo.bean.publish;

import java.io.Serializable;

public class UstCategoryHotelRoomsDetails implements Serializable {
    private String CategoryHotelRoomsDetailsId;
    private String CategoryHotelRoomsInfoId;
    private String CreatedBy;
    private String CreatedOn;
    private String OrgId;
    /**
     * StartDate and EndDate are stored as given; nothing here parses them, checks their format or
     * checks that the start is not after the end.
     */
    private String EndDate;
    private String StartDate;
    /**
     * Quantity and Price are primitives, so an unset record reads 0 and 0.0 rather than null.
     */
    private int Quantity;
    /**
     * The accessors for this field are isDffective and setDffective, so JavaBeans introspection
     * sees a property named dffective, not isDffective.
     */
    private boolean IsDffective;
    private boolean HasBreakfast;
    private String remark;
    private double Price;

    public String getCategoryHotelRoomsDetailsId() {
        return CategoryHotelRoomsDetailsId;
    }

    public void setCategoryHotelRoomsDetailsId(String categoryHotelRoomsDetailsId) {
        CategoryHotelRoomsDetailsId = categoryHotelRoomsDetailsId;
    }

    public String getCategoryHotelRoomsInfoId() {
        return CategoryHotelRoomsInfoId;
    }

    public void setCategoryHotelRoomsInfoId(String categoryHotelRoomsInfoId) {
        CategoryHotelRoomsInfoId = categoryHotelRoomsInfoId;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public boolean isDffective() {
        return IsDffective;
    }

    public void setDffective(boolean dffective) {
        IsDffective = dffective;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public boolean isHasBreakfast() {
        return HasBreakfast;
    }

    public void setHasBreakfast(boolean hasBreakfast) {
        HasBreakfast = hasBreakfast;
    }
}
