/*
 * Describes a company chat group: its ids, the department it is tied to, white and black member
 * lists with their summary texts, and a rule summary. Each list has its own Desc string, and the
 * class never builds one from the other, so the text can disagree with the list. The accessors
 * hand over the lists themselves, not copies.
 */
package com.rensarel.smarttradetwo.bean.group_administration;

import java.io.Serializable;
import java.util.List;

/**
 * 企业聊天分群
 */
public class EpChatGroup implements Serializable {
    private String GroupId;
    private String GroupName;
    private String OrgId;
    /**
     * DeptName and DeptFullName are stored separately. Neither is derived from the other or from
     * DeptId.
     */
    private String DeptId;
    private String DeptName;
    private String DeptFullName;
    /**
     * A stored count, kept apart from Whites and Blacks. It defaults to 0 and is not computed
     * here.
     */
    private int Affiliations;//关联部门人数
    private List<EpChatWhite> Whites;
    private String WhitesDesc;
    private List<EpChatBlack> Blacks;
    private String BlacksDesc;
    /**
     * Summary text only. The rule itself is carried by EpChatRule, which links back through
     * GroupId.
     */
    private String ChatRuleDesc;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDeptFullName() {
        return DeptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        DeptFullName = deptFullName;
    }

    public int getAffiliations() {
        return Affiliations;
    }

    public void setAffiliations(int affiliations) {
        Affiliations = affiliations;
    }

    public List<EpChatWhite> getWhites() {
        return Whites;
    }

    public void setWhites(List<EpChatWhite> whites) {
        Whites = whites;
    }

    public String getWhitesDesc() {
        return WhitesDesc;
    }

    public void setWhitesDesc(String whitesDesc) {
        WhitesDesc = whitesDesc;
    }

    public List<EpChatBlack> getBlacks() {
        return Blacks;
    }

    public void setBlacks(List<EpChatBlack> blacks) {
        Blacks = blacks;
    }

    public String getBlacksDesc() {
        return BlacksDesc;
    }

    public void setBlacksDesc(String blacksDesc) {
        BlacksDesc = blacksDesc;
    }

    public String getChatRuleDesc() {
        return ChatRuleDesc;
    }

    public void setChatRuleDesc(String chatRuleDesc) {
        ChatRuleDesc = chatRuleDesc;
    }

}
