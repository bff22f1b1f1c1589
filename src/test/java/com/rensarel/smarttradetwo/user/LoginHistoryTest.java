/*
 * Checks the list of login names recorded on the login screen. openHistory ticks the
 * remember-account box, finds the popup the application shows last, and returns the ListView
 * inside it. The first test records two names, picks one, and deletes one from the list and from
 * the "loginNames" preferences. The second test clears those preferences first, so the box finds
 * nothing to show.
 */
package com.rensarel.smarttradetwo.user;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.Views.tapIn;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.clickRow;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The history of login names under the account field of the login screen.
 */
public class LoginHistoryTest extends ServerCase {

    private static ListView openHistory(ActivityLogin login) {
        click(login, R.id.checkB_remind_account);
        // The history appears as a PopupWindow rather than an Activity, so it is taken from the
        // application's shadow as the latest one shown.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(R.id.mListView);
    }

    @Test
    public void picksAndDeletesRecordedNames() {
        // Both logins must leave a name behind, because the list is expected to hold exactly two
        // rows below.
        Login.as("13800000001", "123456");
        Login.as("13800000002", "654321");
        ActivityLogin login = Screens.openLogin();
        ((EditText) login.findViewById(R.id.edt_account)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edt_pwd)).setText("secret");

        ListView names = openHistory(login);
        assertEquals(2, names.getAdapter().getCount());
        // The test does not rely on the row order. If row 0 holds "13800000002", first becomes 1;
        // otherwise it is 0.
        int first = "13800000001".equals(names.getAdapter().getItem(0)) ? 0 : 1;
        clickRow(names, first);
        assertEquals("13800000001", text(login, R.id.edt_account));
        // Picking a name empties the password field, so the "secret" typed before is gone.
        assertEquals("", text(login, R.id.edt_pwd));

        names = openHistory(login);
        // getView with a null convertView builds a new row for the same position, and the delete
        // icon is tapped inside that row.
        tapIn(names, names.getAdapter().getView(first, null, names), R.id.ItemImage);
        assertEquals(1, names.getAdapter().getCount());
        // The stored names are checked with contains, so the test does not depend on how the list
        // is joined into the one "key" string.
        String saved = RuntimeEnvironment.getApplication().getSharedPreferences("loginNames", 0).getString("key", "");
        assertFalse(saved.contains("13800000001"));
        assertTrue(saved.contains("13800000002"));
    }

    @Test
    public void noHistoryNoList() {
        // commit writes at once, so the screen opened next starts with no recorded names.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginNames", 0).edit().clear().commit();
        ActivityLogin login = Screens.openLogin();
        click(login, R.id.checkB_remind_account);
        assertEquals("没有登录记录", ShadowToast.getTextOfLatestToast());
        // With nothing to show, the box is left unticked after the toast.
        assertFalse(((android.widget.CheckBox) login.findViewById(R.id.checkB_remind_account)).isChecked());
    }
}
