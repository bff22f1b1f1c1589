/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMGroupManager: the chat groups that the
 * in-process EMChatServer knows (those made through the SDK, and those of the app's server).
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMGroupManager {

    public static class EMGroupOptions {
        public int maxUsers = 200;
    }

    private final EMClient client;

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    /**
     * A group of the logged-in user (one the user is a member of), or null.
     */
    public EMGroup getGroup(String groupId) {
        String user = client.loggedInUser();
        EMGroup group = EMChatServer.get().group(groupId);
        if (user == null || group == null || !group.getMembers().contains(user)) {
            return null;
        }
        return group;
    }

    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        client.requireUser();
        EMGroup group = EMChatServer.get().group(groupId);
        if (group == null) {
            throw new HyphenateException("Group not found");
        }
        return group;
    }

    /**
     * Creates a group owned by the logged-in user with allMembers in it.
     */
    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        // desc and reason are unused, while the SDK keeps desc as the group description and sends
        // reason with the invitations.
        String user = client.requireUser();
        if (allMembers.length + 1 > option.maxUsers) {
            throw new HyphenateException("Too many members");
        }
        return EMChatServer.get().createGroup(groupName, user, allMembers);
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        client.requireUser();
        if (EMChatServer.get().removeGroup(groupId) == null) {
            throw new HyphenateException("Group not found");
        }
        client.chatManager().removeConversation(groupId);
    }
}
