/*
 * Holds one message shown in the push center: its id, title and body, a numeric type, the sending
 * enterprise, a creation time string and a linked user. Every field has a public getter and setter
 * and nothing is validated, so an instance can be filled field by field as well as read.
 */
package com.rensarel.smarttradetwo.bean.push_center;

import com.rensarel.smarttradetwo.bean.member.LinkUser;
import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessage implements Serializable {
    private String PushMessageId;
    private String Caption;
    private String Content;
    /**
     * A raw type code; no mapping to meanings is defined here, so callers decide how each value is
     * handled.
     */
    private int MessageType;
    private String OrgId;
    private String OrgName;
    /**
     * Kept as the string received; no date parsing or format check happens here.
     */
    private String CreatedOn;
    /**
     * The field and its type share the name LinkUser. In expressions inside this class the bare
     * name refers to the field, and the import supplies the type.
     */
    private LinkUser LinkUser;

    public String getPushMessageId() {
        return PushMessageId;
    }

    public void setPushMessageId(String pushMessageId) {
        PushMessageId = pushMessageId;
    }

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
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

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public LinkUser getLinkUser() {
        return LinkUser;
    }

    public void setLinkUser(LinkUser linkUser) {
        LinkUser = linkUser;
    }

}
