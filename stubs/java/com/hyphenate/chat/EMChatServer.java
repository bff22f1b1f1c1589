/*
 * Stands in for the Hyphenate (Easemob) chat server, which can't be had: one in-process store of
 * every chat user's contacts, blacklist and conversations, of the groups, and of the messages
 * waiting for a user who is not logged in (handed over at that user's next login).
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class EMChatServer {

    static final class Account {
        final Set<String> contacts = new LinkedHashSet<String>();
        final Set<String> blacklist = new LinkedHashSet<String>();
        final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        final List<EMMessage> offline = new ArrayList<EMMessage>();
    }

    private static final EMChatServer INSTANCE = new EMChatServer();

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
    private int nextGroupId = 1;

    static EMChatServer get() {
        return INSTANCE;
    }

    synchronized Account account(String username) {
        Account account = accounts.get(username);
        if (account == null) {
            account = new Account();
            accounts.put(username, account);
        }
        return account;
    }

    synchronized EMGroup group(String groupId) {
        return groups.get(groupId);
    }

    synchronized EMGroup createGroup(String groupName, String owner, String[] members) {
        EMGroup group = new EMGroup(String.valueOf(System.currentTimeMillis()) + (nextGroupId++), groupName);
        group.addMember(owner);
        for (String member : members) {
            group.addMember(member);
        }
        groups.put(group.getGroupId(), group);
        return group;
    }

    synchronized EMGroup removeGroup(String groupId) {
        return groups.remove(groupId);
    }

    /**
     * The users a sent message goes to: the receiver of a single chat, or every other member of
     * the group. Users who have the sender in their blacklist get nothing.
     */
    synchronized List<String> recipients(EMMessage message) {
        List<String> recipients = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else {
            EMGroup group = groups.get(message.getTo());
            if (group != null) {
                recipients.addAll(group.getMembers());
                recipients.remove(message.getFrom());
            }
        }
        List<String> result = new ArrayList<String>();
        for (String recipient : recipients) {
            if (!account(recipient).blacklist.contains(message.getFrom())) {
                result.add(recipient);
            }
        }
        return result;
    }

    synchronized List<EMMessage> takeOffline(String username) {
        Account account = account(username);
        List<EMMessage> messages = new ArrayList<EMMessage>(account.offline);
        account.offline.clear();
        return messages;
    }
}
