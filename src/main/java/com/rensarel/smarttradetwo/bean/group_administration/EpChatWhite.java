/*
 * Holds one whitelist entry of a chat group. Unlike a blacklist entry, it names a generic member
 * through ObjectType, ObjectId and ObjectName rather than user ids, so one entry type can hold
 * different kinds of members. EpChatWhiteOper extends it, so fields added here also reach
 * operation records.
 */
package com.rensarel.smarttradetwo.bean.group_administration;

import java.io.Serializable;

/**
 * 分群白名单成员
 */
public class EpChatWhite implements Serializable {
    private String WhiteId;
    private String GroupId;
    private String GroupName;
    /**
     * Defaults to 0. Its codes are neither defined nor checked here, so ObjectId and ObjectName
     * must be read together with the matching type.
     */
    private int ObjectType;
    private String ObjectId;
    private String ObjectName;
    private String NickName;
    private String FaceUrl;

    public String getWhiteId() {
        return WhiteId;
    }

    public void setWhiteId(String whiteId) {
        WhiteId = whiteId;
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

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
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
