/*
 * Holds an enterprise summary that can be shown in a popup list and carry per-position permission
 * flags. Most members are single-field accessors; the interface methods map the record onto list
 * and permission callers: getId returns OrgId, getData returns OrgName, isHide and setHide use
 * their own flag, and setPurview grows a lazily created list of Boolean flags that getPurviewList
 * hands out directly.
 */
package com.rensarel.smarttradetwo.bean.register;

import com.rensarel.smarttradetwo.utils.purview.PurviewExtra;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtraMulti;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EpBaseInfo implements Serializable ,ListPopupAdapter.ListPopupExtra, PurviewExtra , PurviewExtraMulti{
    private String OrgId;
    private String OrgName;
    private int AuthState;  //认证状态
    private String Address;//企业地址
    private String EasemobGroupId;
    private boolean IsShowList;
    private String CreatedBy;
    private boolean IsRecive;//是否是接收方（true：是；false：否）
    private String ImageUrl;
    private String Culture;//企业文化
    private String Product;//主要产品
    private String  IndustryName;//企业行业
    private String  IndustryId;//企业行业
    private boolean IsRecommender;//是否有推荐人
    private String RecommendUserId;//推荐人id
    private String RecommendUserName;//推荐人名字
    private String MobilePhone;
    private com.rensarel.smarttradetwo.bean.hotel.Coord Coord;
    /**
     * isSelected and isSelfManagerment are plain flags that start false; none of the interface
     * methods read or change them.
     */
    private boolean isSelected;//是否被选中
    private boolean hide;
    /**
     * Null until the first setPurview call, so getPurviewList can return null and callers must
     * check before iterating.
     */
    private List<Boolean> purviewList;
    private boolean isSelfManagerment;


    public com.rensarel.smarttradetwo.bean.hotel.Coord getCoord() {
        return Coord;
    }

    public void setCoord(com.rensarel.smarttradetwo.bean.hotel.Coord coord) {
        Coord = coord;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    @Override
    public boolean isHide() {
        return hide;
    }

    /**
     * The id exposed through the interface is OrgId, so two entries with the same OrgId are
     * indistinguishable by id.
     */
    @Override
    public String getId() {
        return OrgId;
    }

    /**
     * pos is honoured only when it already lies inside the list; at or beyond the end the flag is
     * appended, so index matches pos only if positions are set in order 0, 1, 2. On an empty list,
     * setPurview(0, true) fills index 0, then setPurview(2, false) fills index 1, and a later
     * setPurview(1, true) overwrites index 1. A negative pos reaches set and throws
     * IndexOutOfBoundsException.
     */
    @Override
    public void setPurview(int pos, boolean hasPurview) {
        if (purviewList == null) {
            purviewList = new ArrayList<>();
        }
        if (purviewList.size() <= pos) {
            purviewList.add(hasPurview);
        } else {
            purviewList.set(pos, hasPurview);
        }
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes alter this object's flags.
     */
    @Override
    public List<Boolean> getPurviewList() {
        return purviewList;
    }
    @Override
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        Culture = culture;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    public String getIndustryId() {
        return IndustryId;
    }

    public void setIndustryId(String industryId) {
        IndustryId = industryId;
    }

    public String getIndustryName() {
        return IndustryName;
    }

    public void setIndustryName(String industryName) {
        IndustryName = industryName;
    }

    public boolean isRecommender() {
        return IsRecommender;
    }

    public void setRecommender(boolean recommender) {
        IsRecommender = recommender;
    }

    public String getRecommendUserId() {
        return RecommendUserId;
    }

    public void setRecommendUserId(String recommendUserId) {
        RecommendUserId = recommendUserId;
    }

    public String getRecommendUserName() {
        return RecommendUserName;
    }

    public void setRecommendUserName(String recommendUserName) {
        RecommendUserName = recommendUserName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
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

    public int getAuthState() {
        return AuthState;
    }

    public void setAuthState(int authState) {
        AuthState = authState;
    }

    public String getEasemobGroupId() {
        return EasemobGroupId;
    }

    public void setEasemobGroupId(String easemobGroupId) {
        EasemobGroupId = easemobGroupId;
    }

    public boolean isShowList() {
        return IsShowList;
    }

    public void setShowList(boolean showList) {
        IsShowList = showList;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public boolean isRecive() {
        return IsRecive;
    }

    public void setRecive(boolean recive) {
        IsRecive = recive;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelfManagerment() {
        return isSelfManagerment;
    }

    public void setSelfManagerment(boolean selfManagerment) {
        isSelfManagerment = selfManagerment;
    }

    /**
     * The text exposed through the interface is OrgName, returned as stored, including null.
     */
    @Override
    public String getData() {
        return this.OrgName;
    }

}
