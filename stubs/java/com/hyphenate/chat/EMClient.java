/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMClient: the chat session of this device. Login
 * is a plain stand-in (any non-empty user name signs in, the chat server can't be had); once logged
 * in, the user's messages, contacts and groups live in the in-process EMChatServer, and messages
 * sent to the user while logged out are handed over at login.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

public class EMClient {

    static final int INVALID_USER_NAME = 101;

    private static EMClient instance;

    private Context context;
    private String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMCallManager callManager = new EMCallManager(this);

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            callback.onError(INVALID_USER_NAME, "invalid user name");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        // onSuccess runs at once on the calling thread, while the SDK logs in asynchronously and
        // calls back from a thread of its own.
        callback.onSuccess();
        chatManager.receive(EMChatServer.get().takeOffline(username));
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        // unbindToken is ignored here.
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    /**
     * The logged-in user's name, or "" when nobody is logged in.
     */
    public synchronized String getCurrentUser() {
        return currentUser == null ? "" : currentUser;
    }

    synchronized String loggedInUser() {
        return currentUser;
    }

    String requireUser() throws HyphenateException {
        String user = loggedInUser();
        if (user == null) {
            throw new HyphenateException("User is not logged in");
        }
        return user;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
