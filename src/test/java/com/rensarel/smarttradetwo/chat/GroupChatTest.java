package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * Group chat: a group conversation of the messages home opens the chat screen as a group chat (chatType 2),
 * titled with the group's name; what is sent there reaches the other members.
 */
public class GroupChatTest extends ChatScreens {

    @Test
    public void groupConversationOpensGroupChatAndMembersGetTheMessage() throws HyphenateException {
        EMGroup group = groupWithMessage("销售群", "13700000003", "明天九点开会");
        Login.as("13700000003", "123456");
        HXMainActivity home = Robolectric.buildActivity(HXMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HXMainActivity.class).putExtra("isHideMailList", true)).setup().get();
        ListView conversations = home.findViewById(R.id.list_conversation);
        int position = ChatScreens.rowOf(conversations, group.getGroupId());
        View row = conversations.getAdapter().getView(position, null, conversations);
        assertEquals("销售群", ((TextView) row.findViewById(R.id.name)).getText().toString());

        conversations.performItemClick(row, position, position);

        Intent intent = App.started(home);
        assertEquals(2, intent.getIntExtra("chatType", 0));
        ChatActivity chat = ChatScreens.openChat(intent);
        assertEquals("销售群", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        ListView messages = ChatScreens.messages(chat);
        View first = messages.getAdapter().getView(0, null, messages);
        assertEquals("周敏", ((TextView) first.findViewById(R.id.tv_userid)).getText().toString());
        Idle.until("the group's enterprise", () -> server.calls().contains("api/App/Ep/GetUserEPList"));

        ChatScreens.send(chat, "收到");

        assertEquals(2, messages.getAdapter().getCount());
        ChatScreens.chatLoginAs("13700000009");
        EMMessage received = EMClient.getInstance().chatManager().getConversation(group.getGroupId()).getLastMessage();
        assertEquals("13700000003", received.getFrom());
        assertEquals("收到", ChatScreens.text(received));
    }
}
