/*
 * Base for the chat tests: a before-step drops any chat session so each test starts logged out,
 * openChat builds chat screens and records their controllers in a shared static list, and the
 * after-step tears every recorded screen down and empties that list. The helpers type and send,
 * read the message list and a message's text, and switch this device's chat session to another
 * user, so one test can play both ends of a conversation in turn. Any chat call given NO_CALLBACK
 * that reports an error fails the test.
 */
package com.rensarel.smarttradetwo.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.ServerCase;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * What the chat test classes share: each test starts with no chat session (the app logs in to the chat as its
 * screens do) and ends with the chat screens it opened closed; the chat screen's input and list, and the other end
 * of a chat (another chat user on the chat server stand-in).
 */
public abstract class ChatScreens extends ServerCase {
    /**
     * Static, so it is shared by every test class extending this one; closeChats empties it after
     * each test, so it holds only the screens of the running test.
     */
    private static final List<ActivityController<ChatActivity>> OPEN_CHATS = new ArrayList<>();

    @Before
    public void endChatSession() {
        // Runs before each test so a session left by an earlier test cannot stand in for the app's
        // own chat login.
        HXHelper.getInstance().logout(false, null);
    }

    /** Opens the chat screen with the intent; closeChats() closes it after the test. */
    static ChatActivity openChat(Intent intent) {
        // setup() runs the create, start and resume steps and visible() attaches the window, so
        // the screen's views can be found and tapped at once.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup().visible();
        OPEN_CHATS.add(controller);
        return controller.get();
    }

    /** Closes the chat screens the test opened, so that they stop listening for messages. */
    @After
    public void closeChats() {
        for (ActivityController<ChatActivity> controller : OPEN_CHATS) {
            // Steps each resumed screen down in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        OPEN_CHATS.clear();
    }

    /** Types the text into the chat screen and taps send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        Views.tap(chat.findViewById(R.id.btn_send));
    }

    /** The chat screen's message list. */
    static ListView messages(Activity chat) {
        // message_list is a container whose first child is the ListView, so this depends on that
        // child order.
        return (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
    }

    /** The position of the conversation with that id in the messages home's list. */
    static int rowOf(ListView conversations, String conversationId) {
        // Linear scan of the adapter; every item is cast to EMConversation, so the list must be
        // backed by conversations.
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (((EMConversation) conversations.getAdapter().getItem(i)).conversationId().equals(conversationId)) {
                return i;
            }
        }
        // A missing conversation fails the test here instead of returning a position such as -1.
        throw new AssertionError("no conversation " + conversationId);
    }

    /**
     * Only for text messages; any other body type makes the cast throw ClassCastException.
     */
    static String text(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    /**
     * 周敏 (chat user 13700000009) makes a group with the member and sends it the text (as 周敏), then leaves the chat
     * session of this device.
     */
    static EMGroup groupWithMessage(String name, String member, String text) throws HyphenateException {
        // The session is switched first so the group is created by, and the message sent from,
        // this user.
        chatLoginAs("13700000009");
        EMGroup group = EMClient.getInstance().groupManager().createGroup(name, "", new String[]{member}, "",
                new EMGroupManager.EMGroupOptions());
        // The group id is used as the recipient, and the chat type is set to GroupChat so the
        // message goes to the group and not to a single user with that id.
        EMMessage message = EMMessage.createTxtSendMessage(text, group.getGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        // The "userName" attribute carries the display name the receiving screens show for the
        // sender.
        message.setAttribute("userName", "周敏");
        EMClient.getInstance().chatManager().sendMessage(message);
        // Logging out leaves the device with no session, so the app under test does its own chat
        // login afterwards.
        EMClient.getInstance().logout(false, NO_CALLBACK);
        return group;
    }

    /** Makes the chat session of this device that of another user (the other end of a chat). */
    static void chatLoginAs(String username) {
        // Logging out first lets the login replace whatever session is active; the empty password
        // is passed as is.
        EMClient.getInstance().logout(false, NO_CALLBACK);
        EMClient.getInstance().login(username, "", NO_CALLBACK);
    }

    /**
     * Success and progress are ignored; an error becomes an AssertionError, thrown on whatever
     * thread the SDK calls back on.
     */
    static final EMCallBack NO_CALLBACK = new EMCallBack() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String error) {
            throw new AssertionError(error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };
}
