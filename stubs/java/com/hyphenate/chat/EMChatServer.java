/*
 * Stands in for the Hyphenate (Easemob) chat server, which can't be had: one in-process store of
 * every chat user's contacts, blacklist and conversations, of the groups made through the SDK, and
 * of the messages waiting for a user who is not logged in (handed over at that user's next login).
 * The groups that the app's server made on the chat server (an enterprise's group, the chat groups
 * of 聊天群管理) are the app's server's: their name and members are asked of it, as the app's
 * server stand-in at the system property rensarel.host keeps them (api/Easemob/ChatGroup/
 * GetChatGroup), each time they are needed, so that a change there holds at once.
 */
package com.hyphenate.chat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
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

    /**
     * A group made through the SDK, else one the app's server keeps; null when neither has it.
     */
    EMGroup group(String groupId) {
        synchronized (this) {
            if (groups.containsKey(groupId)) {
                return groups.get(groupId);
            }
        }
        return appServerGroup(groupId);
    }

    /**
     * The group with its name and members as the app's server keeps it, or null (no such group, no
     * server, or no answer).
     */
    private static EMGroup appServerGroup(String groupId) {
        String host = System.getProperty("rensarel.host");
        if (host == null || groupId == null || groupId.isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(host + "api/Easemob/ChatGroup/GetChatGroup?groupId="
                    + URLEncoder.encode(groupId, "UTF-8")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(body.toString("UTF-8"));
            if (reply.optInt("error", -1) != 0) {
                return null;
            }
            JSONObject items = reply.getJSONObject("items");
            EMGroup group = new EMGroup(items.getString("GroupId"), items.optString("GroupName"));
            JSONArray members = items.getJSONArray("Members");
            for (int i = 0; i < members.length(); i++) {
                group.addMember(members.getString(i));
            }
            return group;
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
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

    /**
     * Destroys a group made through the SDK; a group of the app's server goes when that server
     * deletes it. Null when there is no such group.
     */
    EMGroup removeGroup(String groupId) {
        synchronized (this) {
            if (groups.containsKey(groupId)) {
                return groups.remove(groupId);
            }
        }
        return appServerGroup(groupId);
    }

    /**
     * The users a sent message goes to: the receiver of a single chat, or every other member of
     * the group. Users who have the sender in their blacklist get nothing.
     */
    List<String> recipients(EMMessage message) {
        List<String> recipients = new ArrayList<String>();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else {
            EMGroup group = group(message.getTo());
            if (group != null) {
                recipients.addAll(group.getMembers());
                recipients.remove(message.getFrom());
            }
        }
        List<String> result = new ArrayList<String>();
        synchronized (this) {
            for (String recipient : recipients) {
                if (!account(recipient).blacklist.contains(message.getFrom())) {
                    result.add(recipient);
                }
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
