/*
 * Holds one blacklist entry of a chat group: its own id, the group it belongs to, and the member's
 * ids, names and face picture, each with a plain getter and setter. EpChatBlackOper extends it, so
 * fields added here also appear in operation records.
 */
package com.rensarel.smarttradetwo.bean.group_administration;

import java.io.Serializable;

/**
 * 分群黑名单成员
 */
public class EpChatBlack implements Serializable {
    private String BlackId;
    private String GroupId;
    private String GroupName;
    /**
     * Two user ids are kept, UserId and EasemobUserId. Nothing here links or checks them, so
     * callers must pick the one their lookup needs.
     */
    private String UserId;
    private String EasemobUserId;
    /**
     * FullName and NickName are separate, and either may be null; neither is derived from the
     * other.
     */
    private String FullName;
    private String NickName;
    private String FaceUrl;

    public String getBlackId() {
        return BlackId;
    }

    public void setBlackId(String blackId) {
        BlackId = blackId;
    }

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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getEasemobUserId() {
        return EasemobUserId;
    }

    public void setEasemobUserId(String easemobUserId) {
        EasemobUserId = easemobUserId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getFaceUrl() {
        return FaceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        FaceUrl = faceUrl;
    }

}
