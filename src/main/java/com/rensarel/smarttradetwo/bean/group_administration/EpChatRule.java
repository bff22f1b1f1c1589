/*
 * Holds one chat rule for a group, linked by GroupId, while RuleId identifies the rule itself.
 * Bonuses and Punished are kept as free text, so any amounts inside them are not parsed or checked
 * here.
 */
package com.rensarel.smarttradetwo.bean.group_administration;

import java.io.Serializable;

/**
 * 分群聊天规则
 */
public class EpChatRule implements Serializable {
    private String RuleId;
    private String GroupId;
    private String Bonuses;
    private String Punished;

    public String getRuleId() {
        return RuleId;
    }

    public void setRuleId(String ruleId) {
        RuleId = ruleId;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getBonuses() {
        return Bonuses;
    }

    public void setBonuses(String bonuses) {
        Bonuses = bonuses;
    }

    public String getPunished() {
        return Punished;
    }

    public void setPunished(String punished) {
        Punished = punished;
    }

}
