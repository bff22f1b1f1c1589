/*
 * Opens the main screen directly on its customer service page, taps the online chat button, and
 * follows the started intent into a chat screen titled for customer service. Once the app's
 * chat-log request has reached the server, a message is sent from the chat screen. It is checked
 * in this device's conversation and then read again after switching the session to the customer
 * service account, which must show it as received.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Online customer service: the chat button of the customer service tab logs in to the chat, opens the chat
 * with kefu0001, and what the user sends there reaches the customer service.
 */
public class CustomerServiceChatTest extends ChatScreens {

    @Before
    public void setUp() throws Exception {
        // Only the app login happens before the test; the chat session is left to the app.
        Login.as("13700000001", "123456");
    }

    @Test
    public void chatButtonOpensKefuChatAndTheMessageReachesKefu() {
        // Dropping the chat session here leaves the button's own login as the only one, so the
        // isLoggedIn assertion below shows the button logged in.
        HXHelper.getInstance().logout(false, null);
        // The "ServicePage" extra of 1 opens the main screen on its customer service page.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("ServicePage", 1);
        ActivityMain service = Robolectric.buildActivity(ActivityMain.class, main).setup().visible().get();

        Views.tap(service.findViewById(R.id.btn_service_online));

        Intent intent = App.started(service);
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(HXHelper.getInstance().isLoggedIn());
        ChatActivity chat = ChatScreens.openChat(intent);
        assertEquals(service.getString(R.string.kefu), ((TextView) chat.findViewById(R.id.title)).getText().toString());
        // Waits for the chat-log request the chat screen sends before sending anything.
        Idle.until("the chat log", () -> server.calls().contains("api/App/Chat/createHuanxinChatLog"));

        ChatScreens.send(chat, "你好，发票怎么开？");

        // One row: the screen opened empty, so the only message is the one just sent.
        assertEquals(1, ChatScreens.messages(chat).getAdapter().getCount());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("kefu0001");
        assertEquals("你好，发票怎么开？", ChatScreens.text(conversation.getLastMessage()));
        // From the receiving side the conversation is named after the sender, so it is looked up
        // by the app user's id.
        ChatScreens.chatLoginAs("kefu0001");
        EMMessage received = EMClient.getInstance().chatManager().getConversation("13700000001").getLastMessage();
        assertEquals(EMMessage.Direct.RECEIVE, received.direct());
        assertEquals("你好，发票怎么开？", ChatScreens.text(received));
    }
}
