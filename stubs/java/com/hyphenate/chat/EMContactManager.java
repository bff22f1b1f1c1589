/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMContactManager: the logged-in user's contacts
 * and blacklist, kept by the in-process EMChatServer. Adding a contact makes both users contacts
 * of each other at once (there is no one on the other side to accept).
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    public void addContact(String username, String reason) throws HyphenateException {
        // reason is unused, while the SDK sends it to the other user with the contact request.
        String user = client.requireUser();
        if (TextUtils.isEmpty(username)) {
            throw new HyphenateException("User not found");
        }
        EMChatServer server = EMChatServer.get();
        synchronized (server) {
            server.account(user).contacts.add(username);
            server.account(username).contacts.add(user);
        }
    }

    /**
     * Ends the contact on both sides and drops the conversation with that user.
     */
    public void deleteContact(String username) throws HyphenateException {
        String user = client.requireUser();
        EMChatServer server = EMChatServer.get();
        synchronized (server) {
            server.account(user).contacts.remove(username);
            server.account(username).contacts.remove(user);
        }
        client.chatManager().removeConversation(username);
    }

    /**
     * Blocks the messages of username to the logged-in user (with both, also the other way) and
     * takes the user out of the contacts.
     */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String user = client.requireUser();
        EMChatServer server = EMChatServer.get();
        synchronized (server) {
            server.account(user).blacklist.add(username);
            server.account(user).contacts.remove(username);
            if (both) {
                server.account(username).blacklist.add(user);
            }
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        String user = client.requireUser();
        EMChatServer server = EMChatServer.get();
        synchronized (server) {
            return new ArrayList<String>(server.account(user).contacts);
        }
    }
}
