/*
 * Drives the add-friend flow under Robolectric. It signs in, opens the contacts screen and its add
 * screen from the chat home, searches by phone number and checks the one result's name. It then
 * taps that result's add button and waits until the server's contact list holds the number and the
 * chat home's friend list shows one row.
 */
package com.rensarel.smarttradetwo.chat;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.ui.ActivityAddFriends;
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

import static org.junit.Assert.assertEquals;

/**
 * Add a friend: from the mail list's add button, a user found by phone number is added with his add button and
 * then is among the friends.
 */
public class AddFriendTest extends ChatScreens {

    @Before
    public void setUp() throws Exception {
        // Every test starts signed in as this account.
        Login.as("13700000006", "123456");
    }

    @Test
    public void userFoundByPhoneIsAddedAsFriend() throws HyphenateException {
        HXMainActivity home = Robolectric.buildActivity(HXMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HXMainActivity.class)).setup().visible().get();
        Views.tap(home.findViewById(R.id.btn_mail_list));
        Views.tap(home.findViewById(R.id.btn_add_friend));
        // The add screen is built from the intent that the home activity started, not launched
        // directly.
        ActivityAddFriends add = App.start(App.started(home), ActivityAddFriends.class);

        ((EditText) add.findViewById(R.id.et_search)).setText("13700000009");
        Views.tap(add.findViewById(R.id.btn_search));
        final ListView users = add.findViewById(R.id.list_friends);
        // Row 0 is read only after Idle.until sees exactly one row.
        Idle.until("the user found", () -> users.getAdapter().getCount() == 1);
        View row = users.getAdapter().getView(0, null, users);
        assertEquals("周敏", ((TextView) row.findViewById(R.id.txt_FullName)).getText().toString());
        Views.tapIn(users, row, R.id.btn_add);

        Idle.until("the new friend", () -> contacts().contains("13700000009"));
        Views.tap(home.findViewById(R.id.btn_mail_list));
        final ListView friends = home.findViewById(R.id.list_friends);
        Idle.until("the friend in the mail list", () -> friends.getAdapter().getCount() == 1);
    }

    /**
     * Asks the chat server for the contact list; the checked exception becomes an AssertionError
     * so the lambda given to Idle.until can call it.
     */
    private static java.util.List<String> contacts() {
        try {
            return EMClient.getInstance().contactManager().getAllContactsFromServer();
        } catch (HyphenateException e) {
            throw new AssertionError(e);
        }
    }
}
