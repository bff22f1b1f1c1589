/*
 * Holds one approval record: the object it concerns and that object's type, the current
 * confirmation status and caption, who applied and when, two enterprise references, extra item
 * values and the approvers with their own results. Every field has a getter and a setter, and
 * nothing is validated. The overall status and each approver's status are kept apart, so code that
 * updates one must decide whether the other changes too.
 */
package com.rensarel.smarttradetwo.bean.reviewcenter;

import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 审批记录。ObjectType：2 加入企业 4 退出企业 8 关联企业 16 取消关联 32 酒店 64 机票 128/256 信用
 * ComfirmStatus：0待审批 1已同意 2不同意 3放弃
 */
public class Approval implements Serializable {
    private String ObjectId;
    /**
     * A raw int; no check here limits it to the codes in the class comment.
     */
    private int ObjectType;
    /**
     * Spelled ComfirmStatus, and its accessors keep that spelling, whereas ApprovalUser uses
     * ConfirmStatus for each approver's result.
     */
    private int ComfirmStatus;
    private String ConfirmCaption;
    /**
     * Kept as the string received; no parsing happens here.
     */
    private String CreatedOn;
    private User ApplyUser;
    private EPBase Ep;
    private EPBase JoinEp;
    /**
     * Not interpreted here; the getter returns the stored list itself.
     */
    private ArrayList<String> ItemValues;
    /**
     * Each entry holds one approver's outcome. The record's ComfirmStatus is stored separately and
     * is not computed from these entries, so the two can disagree if only one is updated.
     */
    private ArrayList<ApprovalUser> Users;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public int getComfirmStatus() {
        return ComfirmStatus;
    }

    public void setComfirmStatus(int comfirmStatus) {
        ComfirmStatus = comfirmStatus;
    }

    public String getConfirmCaption() {
        return ConfirmCaption;
    }

    public void setConfirmCaption(String confirmCaption) {
        ConfirmCaption = confirmCaption;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public User getApplyUser() {
        return ApplyUser;
    }

    public void setApplyUser(User applyUser) {
        ApplyUser = applyUser;
    }

    public EPBase getEp() {
        return Ep;
    }

    public void setEp(EPBase ep) {
        Ep = ep;
    }

    public EPBase getJoinEp() {
        return JoinEp;
    }

    public void setJoinEp(EPBase joinEp) {
        JoinEp = joinEp;
    }

    public ArrayList<String> getItemValues() {
        return ItemValues;
    }

    public void setItemValues(ArrayList<String> itemValues) {
        ItemValues = itemValues;
    }

    public ArrayList<ApprovalUser> getUsers() {
        return Users;
    }

    public void setUsers(ArrayList<ApprovalUser> users) {
        Users = users;
    }

}
