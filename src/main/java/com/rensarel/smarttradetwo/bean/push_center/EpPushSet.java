/*
 * Describes one push setting for an organisation: department and user lists, repeat and week
 * settings, a send time, a caption, content and an on/off flag. All members are single-field
 * accessors, so nothing here derives DeptText or UserText from the Deptments and Users lists or
 * checks the SendTime and WeekSet strings; each value must be set on its own.
 */
package com.rensarel.smarttradetwo.bean.push_center;

import java.io.Serializable;
import java.util.List;

public class EpPushSet implements Serializable{

    private String PushSetId;
    private String OrgId;
    /**
     * Both lists are held and handed out by reference, so changes a caller makes to a returned
     * list show up in this object; they are null until set.
     */
    private List<PushSetDept> Deptments;
    private List<PushSetUser> Users;
    /**
     * RepeatSet and PushSetType are plain ints with no range check; any value is accepted and a
     * new instance holds 0.
     */
    private int RepeatSet;
    private String WeekSet;
    private String RepeatSetText;
    private String DeptText;
    private int PushSetType;
    private String UserText;
    private String SendTime;
    private String Caption;
    private String Content;
    /**
     * OnOff defaults to false, so a new instance is off until setOnOff(true) is called.
     */
    private boolean OnOff;


    public boolean isOnOff() {
        return OnOff;
    }

    public void setOnOff(boolean onOff) {
        OnOff = onOff;
    }

    public String getPushSetId() {
        return PushSetId;
    }

    public void setPushSetId(String pushSetId) {
        PushSetId = pushSetId;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public List<PushSetDept> getDeptments() {
        return Deptments;
    }

    public void setDeptments(List<PushSetDept> deptments) {
        Deptments = deptments;
    }

    public List<PushSetUser> getUsers() {
        return Users;
    }

    public void setUsers(List<PushSetUser> users) {
        Users = users;
    }

    public int getRepeatSet() {
        return RepeatSet;
    }

    public void setRepeatSet(int repeatSet) {
        RepeatSet = repeatSet;
    }

    public String getWeekSet() {
        return WeekSet;
    }

    public void setWeekSet(String weekSet) {
        WeekSet = weekSet;
    }

    public String getRepeatSetText() {
        return RepeatSetText;
    }

    public void setRepeatSetText(String repeatSetText) {
        RepeatSetText = repeatSetText;
    }

    public String getDeptText() {
        return DeptText;
    }

    public void setDeptText(String deptText) {
        DeptText = deptText;
    }

    public int getPushSetType() {
        return PushSetType;
    }

    public void setPushSetType(int pushSetType) {
        PushSetType = pushSetType;
    }

    public String getUserText() {
        return UserText;
    }

    public void setUserText(String userText) {
        UserText = userText;
    }

    public String getSendTime() {
        return SendTime;
    }

    public void setSendTime(String sendTime) {
        SendTime = sendTime;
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

}
