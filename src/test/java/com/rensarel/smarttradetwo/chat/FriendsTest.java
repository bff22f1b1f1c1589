/*
 * Both tests add a contact through the chat SDK, open the messages home on its mail list, and wait
 * until the list holds the expected number of friends. The first sets a remark through the row's
 * pencil and a prompt dialog, waits for the local contact's nick to change, checks the server's
 * ChatRemark records, then reloads the list and checks the row's name. The second opens a chat
 * from the friend's row, deletes the friend through the chat screen's menu, and checks that the
 * server contact, the local contact, the conversation and the mail list row are all gone.
 */
package com.rensarel.smarttradetwo.chat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.adapter.FriendsAdapter;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends of the messages home's mail list: a remark set with the pencil is saved on the server and becomes
 * the friend's chat name; a friend deleted from the chat screen's menu is gone.
 */
public class FriendsTest extends ChatScreens {

    @Before
    public void setUp() throws Exception {
        Login.as("13700000005", "123456");
    }

    /**
     * Builds the messages home and switches it to the mail list; the friends load later, so it
     * waits until the adapter count equals the expected number, 1 after a contact is added or 0
     * after a deletion.
     */
    private HXMainActivity openMailList(final int friends) throws HyphenateException {
        HXMainActivity home = Robolectric.buildActivity(HXMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HXMainActivity.class)).setup().visible().get();
        Views.tap(home.findViewById(R.id.btn_mail_list));
        final ListView list = home.findViewById(R.id.list_friends);
        Idle.until(friends + " friends", () -> list.getAdapter().getCount() == friends);
        return home;
    }

    /**
     * getView with a null convertView builds a fresh row bound to position 0, the only friend in
     * these tests.
     */
    private static View friendRow(HXMainActivity home) {
        ListView list = home.findViewById(R.id.list_friends);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void remarkIsSavedAndBecomesTheFriendsName() throws HyphenateException {
        // The contact is added before the home opens, so the first friends load already includes
        // it.
        EMClient.getInstance().contactManager().addContact("13700000009", "");
        HXMainActivity home = openMailList(1);

        Views.tapIn((ListView) home.findViewById(R.id.list_friends), friendRow(home), R.id.btn_modify_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_dialog_prompt_message)).setText("小李");
        Views.tap(dialog.findViewById(R.id.button2));

        // The local contact is updated after the dialog closes, so the test waits for the new nick
        // before checking the server records.
        Idle.until("the remark", () -> "小李".equals(HXHelper.getInstance().getContactList().get("13700000009").getNick()));
        assertTrue(server.records("ChatRemark").contains("小李"));
        final FriendsAdapter friends = (FriendsAdapter) ((ListView) home.findViewById(R.id.list_friends)).getAdapter();
        // Keeps the current list object so the reload can be detected by identity: the adapter
        // must end up holding a different list.
        final List<FriendsBean> shown = friends.getMyFriendsBeans();
        // Tapping the mail list button again loads the friends from the server anew.
        Views.tap(home.findViewById(R.id.btn_mail_list));
        Idle.until("the friends again from the server", () -> friends.getMyFriendsBeans() != shown);
        // The remark is shown in parentheses as the row's name.
        assertEquals("(小李)", ((TextView) friendRow(home).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void friendDeletedFromTheChatMenuIsGone() throws HyphenateException {
        EMClient.getInstance().contactManager().addContact("13700000009", "");
        HXMainActivity home = openMailList(1);
        View row = friendRow(home);
        // Tapping the row starts the chat activity; its started intent is then opened as a chat
        // screen.
        Views.tapInRow(home.findViewById(R.id.list_friends), row, row);
        ChatActivity chat = ChatScreens.openChat(App.started(home));

        Views.tap(chat.findViewById(R.id.right_layout));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.tap(menu.getContentView().findViewById(R.id.txt_delete_friend));

        // Deleting finishes the chat screen later, so the test waits for that before checking the
        // server, the local contacts and the conversation.
        Idle.until("the chat screen to close", chat::isFinishing);
        assertFalse(EMClient.getInstance().contactManager().getAllContactsFromServer().contains("13700000009"));
        assertFalse(HXHelper.getInstance().getContactList().containsKey("13700000009"));
        assertNull(EMClient.getInstance().chatManager().getConversation("13700000009"));
        // Reopening with 0 waits until the mail list is empty.
        openMailList(0);
    }
}
