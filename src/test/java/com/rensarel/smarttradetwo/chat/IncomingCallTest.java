/*
 * Fires the chat SDK's incoming-call broadcast by hand, waits for the app to start an activity in
 * response, checks it is the voice call screen marked as an incoming call, and builds it from the
 * started intent. The first test, whose caller is a contact, checks the caller's shown name, then
 * that hanging up finishes the screen and leaves a voice call row as the last row of the chat with
 * the caller. The second, whose caller is not added as a contact, checks the screen shows the
 * caller's id.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.VoiceCallActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.Views;
import com.rensarel.smarttradetwo.widgets.ChatRowVoiceCall;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incoming call: the chat SDK's incoming-call broadcast opens the voice call screen with the caller (a friend
 * shown by his name); hanging up leaves the call in the chat with him as a call row.
 */
public class IncomingCallTest extends ChatScreens {

    @Before
    public void setUp() throws Exception {
        Login.as("13700000007", "123456");
    }

    @Test
    public void incomingVoiceCallShowsTheCallerAndIsRecorded() throws Exception {
        // Adding the caller as a contact gives the call screen a name to show for him.
        EMClient.getInstance().contactManager().addContact("13700000009", "");
        // The action comes from the SDK's call manager, so a receiver registered for it gets this
        // intent; "from" names the caller and "type" the kind of call.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(EMClient.getInstance().callManager().getIncomingCallBroadcastAction())
                .putExtra("from", "13700000009").putExtra("type", "voice"));

        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The call screen is started asynchronously, so the test polls with peek, which leaves the
        // intent in place, and then takes it.
        Idle.until("the call screen", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isComingCall", false));
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup().visible().get();
        // The screen shows the contact's name rather than the id passed in "from".
        assertEquals("周敏", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());

        Views.tap(call.findViewById(R.id.btn_hangup));

        // Hanging up finishes the screen before the tap returns.
        assertTrue(call.isFinishing());
        // A chat opened with the caller's id reads the conversation in which the call was
        // recorded.
        ChatActivity chat = ChatScreens.openChat(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "13700000009"));
        ListView messages = ChatScreens.messages(chat);
        // The call row must be the last one; an empty conversation would give -1 and fail.
        int last = messages.getAdapter().getCount() - 1;
        // The row's view type is checked, not its text.
        assertTrue(messages.getAdapter().getView(last, null, messages) instanceof ChatRowVoiceCall);
    }

    @Test
    public void incomingCallFromCustomerServiceShowsItsChatName() throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(EMClient.getInstance().callManager().getIncomingCallBroadcastAction())
                .putExtra("from", "kefu0001").putExtra("type", "voice"));

        final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Idle.until("the call screen", () -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(VoiceCallActivity.class.getName(), intent.getComponent().getClassName());
        VoiceCallActivity call = Robolectric.buildActivity(VoiceCallActivity.class, intent).setup().visible().get();
        // With no contact record for the caller, the shown name falls back to the caller's id.
        assertEquals("kefu0001", ((TextView) call.findViewById(R.id.tv_nick)).getText().toString());
    }
}
