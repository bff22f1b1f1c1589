package com.rensarel.smarttradetwo.chat;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * One-to-one chat from the avatar dialog: tapping a group member's avatar shows his card, whose chat button opens
 * a chat with him; what is sent there reaches him.
 */
@RunWith(ServerTestRunner.class)
public class SingleChatTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.shared();
        server.reset();
        HXHelper.getInstance().logout(false, null);
    }

    @After
    public void tearDown() {
        ChatScreens.closeChats();
    }

    @Test
    public void avatarCardChatButtonOpensChatWithTheMember() throws Exception {
        ChatScreens.chatLoginAs("13700000009");
        EMGroup group = EMClient.getInstance().groupManager().createGroup("项目组", "", new String[]{"13700000004"}, "",
                new EMGroupManager.EMGroupOptions());
        EMMessage message = EMMessage.createTxtSendMessage("资料发群里了", group.getGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setAttribute("userName", "周敏");
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
        Login.as("13700000004", "123456");
        ChatActivity groupChat = ChatScreens.openChat(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", group.getGroupId()).putExtra("chatType", 2));
        Idle.until("the members' cards", () -> server.calls().contains("api/App/Chat/GetChatUserList"));
        Idle.forMillis(500);
        ListView messages = ChatScreens.messages(groupChat);

        messages.getAdapter().getView(0, null, messages).findViewById(R.id.iv_userhead).performClick();
        Idle.until("the card", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("周敏", ((TextView) card.findViewById(R.id.userName)).getText().toString());
        card.findViewById(R.id.btn_chat).performClick();

        Intent intent = ChatScreens.nextStarted(groupChat);
        assertEquals("13700000009", intent.getStringExtra("userId"));
        ChatActivity chat = ChatScreens.openChat(intent);
        assertEquals("周敏", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        assertFalse(chat.findViewById(R.id.img_tel).isShown());
        ChatScreens.send(chat, "我看一下资料");

        ChatScreens.chatLoginAs("13700000009");
        EMMessage received = EMClient.getInstance().chatManager().getConversation("13700000004").getLastMessage();
        assertEquals("我看一下资料", ChatScreens.text(received));
        assertEquals("赵敏", received.getStringAttribute("userName", null));
    }
}
