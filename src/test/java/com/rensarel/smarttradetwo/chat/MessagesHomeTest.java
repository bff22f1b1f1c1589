/*
 * Sends a one-to-one message as another user before the app user logs in, then checks that the
 * news button on the main screen draws its label and an unread count of one. Following the button,
 * it checks the messages home opens with its tabs hidden, that the count in the latest
 * "unReadMessage" broadcast equals the SDK's total, and that the conversation row shows the
 * sender's name, the text and the count. Tapping the row opens the chat screen, which shows the
 * one message and marks the conversation read.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Messages home: a message that waited for the login is counted on the "my" tab's news button at once; the button
 * opens the messages home, which lists the conversation (the count also in the "unReadMessage" broadcast); a tap
 * opens the chat.
 */
public class MessagesHomeTest extends ChatScreens {

    @Test
    public void newsButtonCountsTheWaitingMessageAndShowsTheConversation() {
        ChatScreens.chatLoginAs("13700000009");
        // The recipient is the app user; the "userName" attribute is the name the home and chat
        // screens show for the sender.
        EMMessage message = EMMessage.createTxtSendMessage("在吗？", "13700000002");
        message.setAttribute("userName", "周敏");
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
        ActivityMain activity = App.myTab("13700000002", "123456");
        // The count is drawn by the button itself rather than held in a TextView, so the button is
        // drawn to a canvas and the texts it drew are read back.
        assertEquals(Arrays.asList("消息", "1"), drawnTexts(activity.findViewById(R.id.btn_news)));

        Views.tap(activity.findViewById(R.id.btn_news));

        Intent home = App.started(activity);
        assertEquals(HXMainActivity.class.getName(), home.getComponent().getClassName());
        // "isHideMailList" makes the home hide its tabs, which the GONE check below confirms.
        assertTrue(home.getBooleanExtra("isHideMailList", false));
        // Still 1 here, since the conversation is only marked read when its chat opens.
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("13700000009").getUnreadMsgCount());
        assertEquals(EMClient.getInstance().chatManager().getUnreadMessageCount(), lastUnreadCount());
        HXMainActivity homeActivity = App.start(home, HXMainActivity.class);
        assertEquals(View.GONE, homeActivity.findViewById(R.id.ll_tabs).getVisibility());
        ListView conversations = homeActivity.findViewById(R.id.list_conversation);
        int position = ChatScreens.rowOf(conversations, "13700000009");
        View row = conversations.getAdapter().getView(position, null, conversations);
        assertEquals("周敏", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("在吗？", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());

        Views.clickRow(conversations, position);

        Intent chat = App.started(homeActivity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13700000009", chat.getStringExtra("userId"));
        ChatActivity chatActivity = ChatScreens.openChat(chat);
        assertEquals("周敏", ((TextView) chatActivity.findViewById(R.id.title)).getText().toString());
        assertEquals(1, ChatScreens.messages(chatActivity).getAdapter().getCount());
        // Opening the chat screen cleared the unread count.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation("13700000009").getUnreadMsgCount());
    }

    /** The texts the view draws, in order (the news button: its word, then the badge's count). */
    private static List<String> drawnTexts(View view) {
        // The bitmap takes the view's laid-out size; a view not yet measured has zero size and
        // createBitmap would throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        // ShadowCanvas keeps every drawText call in order; each event's text is collected.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        return texts;
    }

    /**
     * Searches the broadcasts from newest back, so the count comes from the latest "unReadMessage"
     * one, which must also carry "actionName" 7; a missing count extra reads as -1.
     */
    private static int lastUnreadCount() {
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if ("unReadMessage".equals(broadcasts.get(i).getAction())) {
                assertEquals(7, broadcasts.get(i).getIntExtra("actionName", -1));
                return broadcasts.get(i).getIntExtra("unReadMessageNum", -1);
            }
        }
        // No such broadcast at all fails the test.
        throw new AssertionError("no unReadMessage broadcast");
    }
}
