/*
 * Logs into the app, waits for the chat login that follows, and visits the settings screen twice.
 * The first visit flips the sound switch, and the second, a freshly built screen, must show sound
 * off and vibrate still on, which shows the setting was stored rather than held by one screen.
 * Signing out through the confirm dialog must then start the login screen and end the chat
 * session.
 */
package com.rensarel.smarttradetwo.chat;

import android.app.Dialog;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Views;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat session and settings: logging in to the app logs in to the chat; the settings screen (the "my" tab's
 * settings button) keeps the chat's sound switch, and signing out there ends the chat session too.
 */
public class ChatSettingsTest extends ChatScreens {

    /** The settings screen, opened with the "my" tab's settings button. */
    private static ActivityMore settings(ActivityMain main) {
        // Taps the button, reads the intent the main screen started, and builds that activity from
        // it.
        Views.tap(main.findViewById(R.id.btn_set));
        return App.start(App.next(main), ActivityMore.class);
    }

    @Test
    public void loginOpensChatSettingsAreKeptAndSignOutEndsChat() {
        ActivityMain main = App.myTab("13700000008", "123456");
        // The chat login finishes after the app login returns, so the test waits for it before
        // reading the current chat user.
        Idle.until("the chat login", () -> HXHelper.getInstance().isLoggedIn());
        assertEquals("13700000008", EMClient.getInstance().getCurrentUser());
        ActivityMore first = settings(main);
        assertTrue(((EaseSwitchButton) first.findViewById(R.id.switch_sound)).isSwitchOpen());

        // The tap goes to the switch's row, which does the toggling.
        Views.tap(first.findViewById(R.id.rl_switch_sound));

        // A new settings screen reads the stored value, so this shows whether the toggle was
        // saved.
        ActivityMore more = settings(main);
        assertFalse(((EaseSwitchButton) more.findViewById(R.id.switch_sound)).isSwitchOpen());
        assertTrue(((EaseSwitchButton) more.findViewById(R.id.switch_vibrate)).isSwitchOpen());

        Views.tap(more.findViewById(R.id.btn_loginout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // button2 of the latest dialog confirms the sign-out.
        Views.tap(dialog.findViewById(R.id.button2));

        assertEquals(ActivityLogin.class.getName(), App.started(more).getComponent().getClassName());
        assertFalse(HXHelper.getInstance().isLoggedIn());
    }
}
