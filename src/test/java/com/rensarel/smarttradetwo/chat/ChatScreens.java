package com.rensarel.smarttradetwo.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the chat tests share: the screens' started intents, the chat screen's input and list, and the other end
 * of a chat (another chat user on the chat server stand-in).
 */
class ChatScreens {
    private static final List<ActivityController<ChatActivity>> OPEN_CHATS = new ArrayList<>();

    /** Opens the chat screen with the intent; closeChats() closes it after the test. */
    static ChatActivity openChat(Intent intent) {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        OPEN_CHATS.add(controller);
        return controller.get();
    }

    /** Closes the chat screens the test opened, so that they stop listening for messages. */
    static void closeChats() {
        for (ActivityController<ChatActivity> controller : OPEN_CHATS) {
            controller.pause().stop().destroy();
        }
        OPEN_CHATS.clear();
    }

    /** The next screen the activity started, once it has. */
    static Intent nextStarted(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        Idle.until("the next screen of " + activity.getClass().getSimpleName(), () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Types the text into the chat screen and taps send. */
    static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The chat screen's message list. */
    static ListView messages(Activity chat) {
        return (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
    }

    /** The position of the conversation with that id in the messages home's list. */
    static int rowOf(ListView conversations, String conversationId) {
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (((EMConversation) conversations.getAdapter().getItem(i)).conversationId().equals(conversationId)) {
                return i;
            }
        }
        throw new AssertionError("no conversation " + conversationId);
    }

    static String text(EMMessage message) {
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    /** Makes the chat session of this device that of another user (the other end of a chat). */
    static void chatLoginAs(String username) {
        EMClient.getInstance().logout(false, NO_CALLBACK);
        EMClient.getInstance().login(username, "", NO_CALLBACK);
    }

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
