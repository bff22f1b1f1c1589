/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMCmdMessageBody: the action of a command
 * (transparent) message, which is delivered but never kept in a conversation.
 */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
