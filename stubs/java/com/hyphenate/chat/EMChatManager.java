/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMChatManager: sends messages, keeps the
 * logged-in user's conversations and tells the registered listeners when messages arrive.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends as the logged-in user: the message is kept in the sender's conversation (command
     * messages are not) and handed to each receiver. Without a login it fails.
     */
    public void sendMessage(EMMessage message) {
        String user = client.loggedInUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL);
            return;
        }
        message.setFrom(user);
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.conversationId(), typeOf(message.getChatType()), true).appendMessage(message);
        }
        // The status is final before sendMessage returns, and every receiver gets its copy within
        // this same call; the real SDK instead sends in the background and reports success or
        // failure later through the message's status callback.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMChatServer server = EMChatServer.get();
        for (String recipient : server.recipients(message)) {
            EMMessage copy = message.copyForReceiver();
            if (recipient.equals(user)) {
                List<EMMessage> messages = new ArrayList<EMMessage>();
                messages.add(copy);
                receive(messages);
            } else {
                synchronized (server) {
                    server.account(recipient).offline.add(copy);
                }
            }
        }
    }

    /**
     * Keeps a message in the logged-in user's conversation without sending it.
     */
    public void saveMessage(EMMessage message) {
        if (client.loggedInUser() != null) {
            getConversation(message.conversationId(), typeOf(message.getChatType()), true).appendMessage(message);
        }
    }

    void receive(List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        List<EMMessage> chatMessages = new ArrayList<EMMessage>();
        List<EMMessage> cmdMessages = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                cmdMessages.add(message);
            } else {
                getConversation(message.conversationId(), typeOf(message.getChatType()), true).appendMessage(message);
                chatMessages.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!chatMessages.isEmpty()) {
                listener.onMessageReceived(chatMessages);
            }
            if (!cmdMessages.isEmpty()) {
                listener.onCmdMessageReceived(cmdMessages);
            }
        }
    }

    private static EMConversation.EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    public EMConversation getConversation(String id) {
        return getConversation(id, EMConversation.EMConversationType.Chat, false);
    }

    /**
     * The logged-in user's conversation with id; null when nobody is logged in, or when it does not
     * exist and createIfNotExists is false.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = client.loggedInUser();
        if (user == null) {
            return null;
        }
        EMChatServer server = EMChatServer.get();
        synchronized (server) {
            Map<String, EMConversation> conversations = server.account(user).conversations;
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        String user = client.loggedInUser();
        Map<String, EMConversation> result = new LinkedHashMap<String, EMConversation>();
        if (user != null) {
            EMChatServer server = EMChatServer.get();
            synchronized (server) {
                result.putAll(server.account(user).conversations);
            }
        }
        return result;
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    void removeConversation(String username) {
        String user = client.loggedInUser();
        if (user != null) {
            EMChatServer server = EMChatServer.get();
            synchronized (server) {
                server.account(user).conversations.remove(username);
            }
        }
    }
}
