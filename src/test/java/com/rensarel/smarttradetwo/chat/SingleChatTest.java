/*
 * Drives a one-to-one chat end to end through the shared ChatScreens helpers. A group is seeded
 * with one message, and the group chat is opened as a member. That message row's avatar leads to a
 * member card, whose chat button starts a private chat. The test checks the started intent and the
 * new chat's title, then sends text there. Finally it switches the chat login to the recipient and
 * reads what arrived, including the sender-name attribute the message carries.
 */
package com.rensarel.smarttradetwo.chat;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * One-to-one chat from the avatar dialog: tapping a group member's avatar shows his card, whose chat button opens
 * a chat with him; what is sent there reaches him.
 */
public class SingleChatTest extends ChatScreens {

    @Test
    public void avatarCardChatButtonOpensChatWithTheMember() throws Exception {
        EMGroup group = groupWithMessage("项目组", "13700000004", "资料发群里了");
        Login.as("13700000004", "123456");
        ChatActivity groupChat = ChatScreens.openChat(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", group.getGroupId()).putExtra("chatType", 2));
        // Waits until the chat-user list has been requested before tapping, so the avatar card
        // below is built after the member data was asked for.
        Idle.until("the members' cards", () -> server.calls().contains("api/App/Chat/GetChatUserList"));
        ListView messages = ChatScreens.messages(groupChat);

        // Row 0 holds the one message seeded by groupWithMessage, so its avatar belongs to that
        // message's sender.
        Views.tapIn(messages, messages.getAdapter().getView(0, null, messages), R.id.iv_userhead);
        Dialog card = Views.dialogWith(R.id.btn_chat);
        assertEquals("周敏", ((TextView) card.findViewById(R.id.userName)).getText().toString());
        Views.tap(card.findViewById(R.id.btn_chat));

        // The card's chat button must start another ChatActivity whose userId extra names the
        // other member, not the group id used above.
        Intent intent = App.started(groupChat);
        assertEquals("13700000009", intent.getStringExtra("userId"));
        ChatActivity chat = ChatScreens.openChat(intent);
        assertEquals("周敏", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // The call icon stays hidden in this one-to-one chat.
        assertFalse(chat.findViewById(R.id.img_tel).isShown());
        ChatScreens.send(chat, "我看一下资料");

        // Logs the chat client in as the recipient so his side of the conversation can be read;
        // that conversation is keyed by the sender's id.
        ChatScreens.chatLoginAs("13700000009");
        EMMessage received = EMClient.getInstance().chatManager().getConversation("13700000004").getLastMessage();
        assertEquals("我看一下资料", ChatScreens.text(received));
        // The userName attribute is the sender's display name, sent with the message, and differs
        // from the name on the card the sender tapped.
        assertEquals("赵敏", received.getStringAttribute("userName", null));
    }
}
