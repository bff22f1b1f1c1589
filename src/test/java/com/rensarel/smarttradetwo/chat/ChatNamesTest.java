/*
 * Checks under Robolectric where the chat screens take people's display names from. Two tests open
 * a one-to-one chat through the member directory, and one of them signs out through the settings
 * screen and back in before checking the chat title and the conversation row. The other two build
 * a group chat in which one member never writes, then check the names in the group details list
 * and in the "@" member picker. Accounts are switched by signing the chat client in and out
 * directly, then signing in through the app.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMMessage;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.GroupDetailsActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.hx.ui.PickAtUserActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.member.ActivityMemberDirectory;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The names a chat shows: a chat started from the member directory is titled with the contact's name, and after
 * signing out and in again the messages home and the chat still show that name; a group's details and its "@"
 * picker show the members who haven't written there by their names.
 */
public class ChatNamesTest extends ChatScreens {

    @Test
    public void chatFromMemberDirectoryIsTitledWithTheContactsName() {
        ChatScreens.chatLoginAs("13800000003");
        // The contact sends one message to the user and signs the chat client out before the user
        // signs in through the app.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("在吗？", "13800000001"));
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
        ActivityMain main = App.main("13800000001", "123456");

        ChatActivity chat = directoryChat(main);

        // The title is checked against the contact's name rather than an account id.
        assertEquals("王男", ((TextView) chat.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void chatFromMemberDirectoryKeepsItsNameAfterSigningInAgain() {
        ActivityMain main = App.main("13800000001", "123456");
        ChatActivity chat = directoryChat(main);
        assertEquals("王男", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        ChatScreens.send(chat, "你好");

        // Sign-out path: the my tab, its settings button, the sign-out button and the dialog's
        // button2, after which the login screen must be what was started.
        Views.tap(main.findViewById(R.id.rb_my));
        Views.tap(main.findViewById(R.id.btn_set));
        ActivityMore more = App.start(App.next(main), ActivityMore.class);
        Views.tap(more.findViewById(R.id.btn_loginout));
        Views.tap(ShadowDialog.getLatestDialog().findViewById(R.id.button2));
        assertEquals(ActivityLogin.class.getName(), App.started(more).getComponent().getClassName());
        // After signing in again, the messages tab opens the chat home; its conversation row for
        // the contact's id must show the name, and so must the chat opened from that row.
        ActivityMain again = App.myTab("13800000001", "123456");
        Views.tap(again.findViewById(R.id.btn_news));
        HXMainActivity home = App.start(App.started(again), HXMainActivity.class);

        ListView conversations = home.findViewById(R.id.list_conversation);
        int position = ChatScreens.rowOf(conversations, "13800000003");
        View row = conversations.getAdapter().getView(position, null, conversations);
        assertEquals("王男", ((TextView) row.findViewById(R.id.name)).getText().toString());
        Views.clickRow(conversations, position);
        ChatActivity reopened = ChatScreens.openChat(App.started(home));
        assertEquals("王男", ((TextView) reopened.findViewById(R.id.title)).getText().toString());
    }

    /** Opens the member directory from its home tile and taps the company whose contact takes messages: his chat. */
    private static ChatActivity directoryChat(ActivityMain main) {
        // The directory is opened only after the chat client reports being logged in.
        Idle.until("the chat login", () -> HXHelper.getInstance().isLoggedIn());
        ActivityMemberDirectory directory = App.start(App.homeTile(main, main.getString(R.string.home_member_directory)),
                ActivityMemberDirectory.class);
        final ListView companies = directory.findViewById(R.id.swipe_target);
        // Waits until the company's row is shown, then clicks it; the screen it starts must be a
        // chat.
        Idle.until("the companies", () -> Views.shows(companies, "华盛文具有限公司"));
        Views.clickRow(companies, "华盛文具有限公司");
        return ChatScreens.openChat(App.started(directory));
    }

    @Test
    public void groupDetailsNameMembersWhoHaventWritten() throws Exception {
        ChatActivity chat = groupChat();

        // Tapping right_layout must start the group details screen.
        Views.tap(chat.findViewById(R.id.right_layout));

        GroupDetailsActivity details = App.start(App.started(chat), GroupDetailsActivity.class);
        final ListView members = details.findViewById(R.id.list);
        Idle.until("the members' names", () -> Views.shows(members, "刘洋"));
        // All three members are named in list order, including the one who never wrote a message.
        assertEquals("[周敏, 赵敏, 刘洋]", Views.rows(members).toString());
    }

    @Test
    public void atPickerNamesMembersWhoHaventWritten() throws Exception {
        ChatActivity chat = groupChat();

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("@");

        // Typing "@" in the message box is what starts the picker.
        PickAtUserActivity picker = App.start(App.started(chat), PickAtUserActivity.class);
        final ListView members = picker.findViewById(R.id.list);
        Idle.until("the members' names", () -> Views.shows(members, "刘洋"));
        // The picker lists two names: it leaves out the member who opened the chat, while the
        // details list kept all three.
        assertEquals("[周敏, 刘洋]", Views.rows(members).toString());
    }

    /**
     * 周敏 makes a group with 赵敏 and 刘洋 and writes there; 赵敏 opens it from the messages home (刘洋 hasn't written).
     */
    private static ChatActivity groupChat() throws Exception {
        // The creator signs in to the chat client alone, makes the group and writes once; the chat
        // client is then signed out before the member signs in through the app.
        ChatScreens.chatLoginAs("13700000009");
        EMGroup group = EMClient.getInstance().groupManager().createGroup("项目组", "",
                new String[]{"13700000004", "13700000003"}, "", new EMGroupManager.EMGroupOptions());
        EMMessage message = EMMessage.createTxtSendMessage("资料发群里了", group.getGroupId());
        message.setChatType(EMMessage.ChatType.GroupChat);
        // The sender's display name travels on the message as the userName attribute; the member
        // who never writes has no message carrying theirs.
        message.setAttribute("userName", "周敏");
        EMClient.getInstance().chatManager().sendMessage(message);
        EMClient.getInstance().logout(false, ChatScreens.NO_CALLBACK);
        ActivityMain main = App.myTab("13700000004", "123456");
        Views.tap(main.findViewById(R.id.btn_news));
        HXMainActivity home = App.start(App.started(main), HXMainActivity.class);
        ListView conversations = home.findViewById(R.id.list_conversation);
        // The group conversation is found by its group id.
        Views.clickRow(conversations, ChatScreens.rowOf(conversations, group.getGroupId()));
        return ChatScreens.openChat(App.started(home));
    }
}
