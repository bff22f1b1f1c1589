package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Login;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages home: the news button of the "my" tab logs in to the chat, the messages that waited are counted in
 * the "unReadMessage" broadcast, and the messages home lists the conversation; a tap opens the chat.
 */
public class MessagesHomeTest extends ChatScreens {

    @Before
    public void setUp() throws Exception {
        Login.as("13700000002", "123456");
    }

    @Test
    public void newsButtonShowsWaitingMessageCountAndConversation() {
        HXHelper.getInstance().logout(false, null);
        ChatScreens.chatLoginAs("13700000009");
        EMMessage message = EMMessage.createTxtSendMessage("在吗？", "13700000002");
        message.setAttribute("userName", "周敏");
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
        Intent main = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("startFragment", "FragmentMy");
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, main).setup().get();

        activity.findViewById(R.id.btn_news).performClick();

        Intent home = App.started(activity);
        assertEquals(HXMainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("isHideMailList", false));
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("13700000009").getUnreadMsgCount());
        assertEquals(EMClient.getInstance().chatManager().getUnreadMessageCount(), lastUnreadCount());
        HXMainActivity homeActivity = Robolectric.buildActivity(HXMainActivity.class, home).setup().get();
        assertEquals(View.GONE, homeActivity.findViewById(R.id.ll_tabs).getVisibility());
        ListView conversations = homeActivity.findViewById(R.id.list_conversation);
        int position = ChatScreens.rowOf(conversations, "13700000009");
        View row = conversations.getAdapter().getView(position, null, conversations);
        assertEquals("周敏", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("在吗？", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

        conversations.performItemClick(row, position, position);

        Intent chat = App.started(homeActivity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13700000009", chat.getStringExtra("userId"));
        ChatActivity chatActivity = ChatScreens.openChat(chat);
        assertEquals("周敏", ((TextView) chatActivity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ChatScreens.messages(chatActivity).getAdapter().getCount());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("13700000009").getUnreadMsgCount());
    }

    private static int lastUnreadCount() {
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if ("unReadMessage".equals(broadcasts.get(i).getAction())) {
                assertEquals(7, broadcasts.get(i).getIntExtra("actionName", -1));
                return broadcasts.get(i).getIntExtra("unReadMessageNum", -1);
            }
        }
        throw new AssertionError("no unReadMessage broadcast");
    }
}
