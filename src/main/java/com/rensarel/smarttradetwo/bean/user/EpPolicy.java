/*
 * Describes one policy for an organization: id, name, default flag, description text, flight and
 * hotel texts, int pay-permission and approval-type codes, a list of EpPolicyDetail rows and the
 * UserBase users it applies to. It is a serializable holder with no logic. Serializing a policy
 * therefore also serializes its details and each user, including that user's recommender chain.
 */
package com.rensarel.smarttradetwo.bean.user;

import com.rensarel.smarttradetwo.bean.team.UserBase;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 差旅政策
 */
public class EpPolicy implements Serializable {

    // 主键
    private String PolicyId;

    public String getPolicyId() {
        return PolicyId;
    }

    public void setPolicyId(String policyId) {
        PolicyId = policyId;
    }

    // 是否默认政策
    private boolean IsDefault;

    /**
     * The accessors isDefault and setDefault form the bean property default; the flag starts
     * false.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    /**
     * Kept as an ArrayList and returned without copying, so callers edit this policy's rows
     * directly; it is null until set.
     */
    private ArrayList<EpPolicyDetail> Detials;

    public ArrayList<EpPolicyDetail> getDetials() {
        return Detials;
    }

    public void setDetials(ArrayList<EpPolicyDetail> detials) {
        Detials = detials;
    }

    /**
     * The selection state is serialized along with the policy data.
     */
    private boolean isSelect; // 是否选中当前添加

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        this.isSelect = select;
    }

    private ArrayList<UserBase> Users;

    public ArrayList<UserBase> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<UserBase> users) {
        Users = users;
    }

    private String OrgId;

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    // 差标说明
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    private String PolicyName;

    public String getPolicyName() {
        return PolicyName;
    }

    public void setPolicyName(String policyName) {
        PolicyName = policyName;
    }

    /**
     * 业务付款权限
     */
    private int PayPurview;

    public int getPayPurview() {
        return PayPurview;
    }

    public void setPayPurview(int payPurview) {
        PayPurview = payPurview;
    }

    // 审批类型
    private int ApprovalType;

    public int getApprovalType() {
        return ApprovalType;
    }

    public void setApprovalType(int approvalType) {
        ApprovalType = approvalType;
    }

    // 机票标准
    String FlightContent;

    /**
     * FlightContent and HotelContent have package access, so code in the same package can read or
     * set them directly.
     */
    public String getFlightContent() {
        return FlightContent;
    }

    public void setFlightContent(String flightContent) {
        FlightContent = flightContent;
    }

    // 酒店标准
    String HotelContent;

    public String getHotelContent() {
        return HotelContent;
    }

    public void setHotelContent(String hotelContent) {
        HotelContent = hotelContent;
    }
}
