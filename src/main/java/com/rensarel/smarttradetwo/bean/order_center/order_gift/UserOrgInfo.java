/*
 * Holds one user's membership record in an organization: role flags, confirmation and class codes
 * with their display strings, and creation details, all kept as plain fields with no validation.
 * It is Serializable, so a whole record can be passed through Java serialization together with its
 * permission list. As a list popup entry it shows orgName. As a permission target it keeps a
 * growable list of per-position booleans, written through setPurview and read back through
 * getPurviewList. Equality goes by Id against any PurviewExtra, so membership checks on lists of
 * these records match by id rather than by instance.
 */
package com.rensarel.smarttradetwo.bean.order_center.order_gift;

import android.text.TextUtils;

import com.rensarel.smarttradetwo.utils.purview.PurviewExtra;
import com.rensarel.smarttradetwo.utils.purview.PurviewExtraMulti;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserOrgInfo implements Serializable, ListPopupAdapter.ListPopupExtra, PurviewExtra, PurviewExtraMulti {

    /**
     * Returned by getId, which the PurviewExtra side relies on and which equals compares.
     */
    private String Id;
    private String orgName;
    private String createdOn;
    private String CreatedBy;
    private String createdOnString;
    private String createUserInfo;
    private boolean IsRootManager;
    private boolean IsShopManager;
    private boolean IsShopService;
    private int ConfirmState;
    private String ConfirmStateString;
    private boolean IsPolicy;
    private boolean IsUserOrgDisabled;
    private int UserClass;
    private String UserClassString;
    private int Creditworthiness;
    private int ActiveDegree;
    /**
     * Visibility flag shared with the popup and permission interfaces through isHide and setHide;
     * false until set.
     */
    private boolean hide;
    private int epType;
    private String epTypeString;
    private int userAmount;
    /**
     * The code value and autuString are set independently, so nothing keeps them in step.
     */
    private int auth;
    private String autuString;


    /**
     * Stays null until the first setPurview call, so getPurviewList returns null for a record
     * whose permissions were never set.
     */
    private List<Boolean> purviewList;

    public boolean isRootManager() {
        return IsRootManager;
    }

    public void setRootManager(boolean rootManager) {
        IsRootManager = rootManager;
    }

    public boolean isShopManager() {
        return IsShopManager;
    }

    public void setShopManager(boolean shopManager) {
        IsShopManager = shopManager;
    }

    public boolean isShopService() {
        return IsShopService;
    }

    public void setShopService(boolean shopService) {
        IsShopService = shopService;
    }

    public int getConfirmState() {
        return ConfirmState;
    }

    public void setConfirmState(int confirmState) {
        ConfirmState = confirmState;
    }

    public String getConfirmStateString() {
        return ConfirmStateString;
    }

    public void setConfirmStateString(String confirmStateString) {
        ConfirmStateString = confirmStateString;
    }

    public boolean isPolicy() {
        return IsPolicy;
    }

    public void setPolicy(boolean policy) {
        IsPolicy = policy;
    }

    public boolean isUserOrgDisabled() {
        return IsUserOrgDisabled;
    }

    public void setUserOrgDisabled(boolean userOrgDisabled) {
        IsUserOrgDisabled = userOrgDisabled;
    }

    public int getUserClass() {
        return UserClass;
    }

    public void setUserClass(int userClass) {
        UserClass = userClass;
    }

    public String getUserClassString() {
        return UserClassString;
    }

    public void setUserClassString(String userClassString) {
        UserClassString = userClassString;
    }

    public int getCreditworthiness() {
        return Creditworthiness;
    }

    public void setCreditworthiness(int creditworthiness) {
        Creditworthiness = creditworthiness;
    }

    public int getActiveDegree() {
        return ActiveDegree;
    }

    public void setActiveDegree(int activeDegree) {
        ActiveDegree = activeDegree;
    }

    /**
     * Implements the interface getter; equals reads this same Id from the other object when the
     * two are compared.
     */
    @Override
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOnString() {
        return createdOnString;
    }

    public void setCreatedOnString(String createdOnString) {
        this.createdOnString = createdOnString;
    }

    public String getCreateUserInfo() {
        return createUserInfo;
    }

    public void setCreateUserInfo(String createUserInfo) {
        this.createUserInfo = createUserInfo;
    }

    public int getEpType() {
        return epType;
    }

    public void setEpType(int epType) {
        this.epType = epType;
    }

    public String getEpTypeString() {
        return epTypeString;
    }

    public void setEpTypeString(String epTypeString) {
        this.epTypeString = epTypeString;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getAutuString() {
        return autuString;
    }

    public void setAutuString(String autuString) {
        this.autuString = autuString;
    }

    public int getUserAmount() {
        return userAmount;
    }

    public void setUserAmount(int userAmount) {
        this.userAmount = userAmount;
    }

    /**
     * Positions are filled in call order: whenever pos is at or past the current size the value is
     * appended at the end rather than at pos. For example, on an empty list setPurview(2, true)
     * gives [true] at index 0, and a later setPurview(0, false) overwrites it to [false]. Callers
     * must set positions 0, 1, 2 and so on in ascending order for list indexes to match pos.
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

    @Override
    public boolean isHide() {
        return hide;
    }

    @Override
    public List<Boolean> getPurviewList() {
        return purviewList;
    }

    @Override
    public void setHide(boolean hide) {
        this.hide = hide;
    }

    @Override
    public String getData() {
        return orgName;
    }

    @Override
    public boolean equals(Object OrgId) {
        return OrgId instanceof PurviewExtra && !TextUtils.isEmpty(Id)
                ? Id.equals(((PurviewExtra) OrgId).getId()) : super.equals(OrgId);
    }
}
