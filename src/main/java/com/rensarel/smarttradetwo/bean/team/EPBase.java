/*
 * Holds one organisation's summary (id, name, auth state, image, industry, recommender, contact
 * and group ids) and adapts it to three interfaces, so the same object can feed a popup list and
 * the purview helpers. As a popup item it returns OrgName as its data and OrgId as its id. For
 * purview it keeps a Boolean list filled by setPurview and a hide flag. getPurviewList returns
 * null until the first setPurview call.
 */
package com.rensarel.smarttradetwo.bean.team;

import com.rensarel.smarttradetwo.utils.purview.PurviewExtra;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtraMulti;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloneable is declared but no clone method is defined here; Object.clone copies fields shallowly,
 * so a clone would share purviewList with the original.
 */
public class EPBase implements Serializable, ListPopupAdapter.ListPopupExtra,Cloneable, PurviewExtra, PurviewExtraMulti{
    private String OrgId;
    private String OrgName;
    private int AuthState;
    private String ImageUrl;
    private String Culture;
    private String Product;
    private String IndustryId;
    private String IndustryName;
    private String RecommendUserId;
    private String RecommendUserName;
    private String MobilePhone;
    private String CreatedBy;
    private String EasemobGroupId;
    private String authFileName;
    private boolean IsRecommender;
    private boolean IsShowList;
    private boolean IsRecive;

    private boolean select;

    /**
     * The only constructor, so there is no no-argument form; every field other than OrgId, OrgName
     * and AuthState starts null or false.
     */
    public EPBase(String orgId, String orgName, int authState)
    {
        OrgId = orgId;
        OrgName = orgName;
        AuthState = authState;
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

    public String getAuthFileName() {
        return authFileName;
    }

    public void setAuthFileName(String authFileName) {
        this.authFileName = authFileName;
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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String getData() {
        // Returns null if the constructor or setOrgName received null.
        return OrgName;
    }

    @Override
    public String getId() {
        return OrgId;
    }


    /**
     * Index i holds the flag from the setPurview call that appended or last overwrote that slot.
     */
    private List<Boolean> purviewList;
    private boolean hide;

    @Override
    public void setPurview(int pos, boolean hasPurview) {
        // Created lazily, so objects that never receive a purview flag keep purviewList null.
        if (purviewList == null) {
            purviewList = new ArrayList<>();
        }
        // At or past the end, the flag is appended rather than placed at pos. On an empty list
        // setPurview(2, true) stores true at index 0, so positions must arrive as 0, 1, 2… for an
        // index to match its pos. A negative pos falls through to List.set and throws
        // IndexOutOfBoundsException.
        if (purviewList.size() <= pos) {
            purviewList.add(hasPurview);
        } else {
            // Overwrites an existing slot, so repeated calls with the same pos keep one entry:
            // setPurview(0, true) then setPurview(0, false) leaves [false].
            purviewList.set(pos, hasPurview);
        }
    }

    @Override
    public List<Boolean> getPurviewList() {
        // Returns the internal list itself or null, so a caller's changes to it affect this
        // object.
        return purviewList;
    }

    @Override
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    public boolean isHide() {
        return hide;
    }
}
