package com.rensarel.smarttradetwo.chat;

import android.app.Dialog;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseSwitchButton;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.testutil.App;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Chat session and settings: logging in to the app logs in to the chat; the settings screen keeps the chat's
 * sound switch, and signing out there ends the chat session too.
 */
public class ChatSettingsTest extends ChatScreens {

    @Test
    public void loginOpensChatSettingsAreKeptAndSignOutEndsChat() {
        Login.as("13700000008", "123456");
        Idle.until("the chat login", () -> HXHelper.getInstance().isLoggedIn());
        assertEquals("13700000008", EMClient.getInstance().getCurrentUser());
        ActivityController<ActivityMore> controller = Robolectric.buildActivity(ActivityMore.class).setup();
        assertTrue(((EaseSwitchButton) controller.get().findViewById(R.id.switch_sound)).isSwitchOpen());

        controller.get().findViewById(R.id.rl_switch_sound).performClick();
        controller.pause().stop().destroy();

        ActivityMore more = Robolectric.buildActivity(ActivityMore.class).setup().get();
        assertFalse(((EaseSwitchButton) more.findViewById(R.id.switch_sound)).isSwitchOpen());
        assertTrue(((EaseSwitchButton) more.findViewById(R.id.switch_vibrate)).isSwitchOpen());

        more.findViewById(R.id.btn_loginout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button2).performClick();

        assertEquals(ActivityLogin.class.getName(), App.started(more).getComponent().getClassName());
        assertFalse(HXHelper.getInstance().isLoggedIn());
    }
}
