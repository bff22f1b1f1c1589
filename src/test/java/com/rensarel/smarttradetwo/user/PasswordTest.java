/*
 * Checks two password flows against the test server. One finds a lost password by SMS, starting
 * from the login screen's forget link. The other changes the password from the settings screen.
 * Each flow sends a real request and waits for the answer, then logs in again or checks which
 * calls reached the server. The wrong-password case also checks that no change call was made.
 */
package com.rensarel.smarttradetwo.user;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityFindPwd;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.activity.user.ActivityMore;
import com.rensarel.smarttradetwo.activity.user.ActivityUpdatePwd;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;
import com.rensarel.smarttradetwo.testutil.ServerCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.rensarel.smarttradetwo.testutil.App.start;
import static com.rensarel.smarttradetwo.testutil.App.started;
import static com.rensarel.smarttradetwo.testutil.Views.click;
import static com.rensarel.smarttradetwo.testutil.Views.setText;
import static com.rensarel.smarttradetwo.testutil.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A lost password found again by SMS (from the login screen), and a password changed from the settings.
 */
public class PasswordTest extends ServerCase {
    /**
     * A number the server already knows, with the password "654321" that the settings tests log in
     * with.
     */
    private static final String PHONE = "13800000002";

    /**
     * Clicks the forget link and follows the intent the login screen fires into the find-password
     * screen.
     */
    private ActivityFindPwd openFindPwd() {
        ActivityLogin login = Screens.openLogin();
        click(login, R.id.tv_forget_paw);
        return start(started(login), ActivityFindPwd.class);
    }

    @Test
    public void resetsALostPasswordBySms() {
        final ActivityFindPwd find = openFindPwd();
        setText(find, R.id.edt_LoginName, PHONE);
        // a registered number is what this screen wants
        Idle.until("the number checked", () -> find.findViewById(R.id.btn_Get_Verification_Code).isEnabled());
        click(find, R.id.btn_Get_Verification_Code);
        // The code never arrives as a real SMS, so it is read back from the server once the send
        // request has been handled.
        Idle.until("the SMS code", () -> server.phoneCode(PHONE) != null);
        setText(find, R.id.edt_Verification_Code, server.phoneCode(PHONE));
        setText(find, R.id.edt_Pwd, "newpass1");
        setText(find, R.id.edt_Pwd_Again, "newpass1");
        click(find, R.id.btn_ok);

        // The screen finishing is taken as the sign that the reset went through; the logins that
        // follow prove the new password works.
        Idle.until("the password reset", find::isFinishing);
        assertTrue(server.calls().contains("api/App/User/ResetPwd"));
        Login.as(PHONE, "newpass1");
    }

    @Test
    public void unregisteredNumberCannotReset() {
        final ActivityFindPwd find = openFindPwd();
        setText(find, R.id.edt_LoginName, "13900000099");
        // The test waits for the check call itself, not for the button. The button is disabled
        // both before and after the check, so its state alone could not show that the check had
        // run.
        Idle.until("the number checked", () -> server.calls().contains("api/App/User/CheckPhoneCanUse"));
        assertFalse(find.findViewById(R.id.btn_Get_Verification_Code).isEnabled());
    }

    @Test
    public void changesThePasswordAndLogsOut() {
        // Opens the settings screen while logged in with the current password, which the
        // old-password field below must match.
        ActivityMore more = Screens.openSettings(PHONE, "654321");
        click(more, R.id.btn_update_pwd);
        final ActivityUpdatePwd update = start(started(more), ActivityUpdatePwd.class);
        assertEquals(PHONE, text(update, R.id.tv_userName));
        setText(update, R.id.edt_pwd_old, "654321");
        setText(update, R.id.edt_pwd, "abcdef");
        setText(update, R.id.edt_pwd_again, "abcdef");
        click(update, R.id.btn_ok);

        // After the change the next screen must be the login screen, and the server must have seen
        // the sign-out call.
        start(started(update), ActivityLogin.class);
        assertTrue(server.calls().contains("api/App/User/Singout"));
        Login.as(PHONE, "abcdef");
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        ActivityMore more = Screens.openSettings(PHONE, "654321");
        click(more, R.id.btn_update_pwd);
        ActivityUpdatePwd update = start(started(more), ActivityUpdatePwd.class);
        setText(update, R.id.edt_pwd_old, "111111");
        setText(update, R.id.edt_pwd, "abcdef");
        setText(update, R.id.edt_pwd_again, "abcdef");
        click(update, R.id.btn_ok);

        // The refusal shows as a toast. The server never receives ChangePwd, so the stored
        // password stays "654321".
        assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls().contains("api/App/User/ChangePwd"));
    }
}
