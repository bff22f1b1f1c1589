/*
 * Checks personal registration by SMS, starting from the login screen's register link.
 * openRegisterForm goes through the disclaimer: it fakes the page-loaded callback and ticks the
 * agree box. filledForm then waits for the number check, asks for a code, reads that code from the
 * server and fills the other fields. The success test follows the new account through its login to
 * the next step. The others check which server calls were made or left out when the number, the
 * code or the repeated password is wrong.
 */
package com.rensarel.smarttradetwo.user;

import android.webkit.WebView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegister;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOk;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterStart;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.Idle;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering a personal account by SMS, from the register link of the login screen.
 */
public class RegisterTest extends ServerCase {
    /**
     * A number the server does not know before registration, as the checks on the User records
     * show.
     */
    private static final String PHONE = "13900000009";

    /** Login screen → disclaimer, agreed → the register form. */
    private ActivityRegister openRegisterForm() {
        ActivityLogin login = Screens.openLogin();
        click(login, R.id.tv_regster);
        ActivityRegisterStart start = start(started(login), ActivityRegisterStart.class);
        WebView page = start.findViewById(R.id.escape_clause_WV);
        // The test calls onPageFinished itself with the last URL, because the page does not really
        // load under Robolectric. Before agree is ticked, the next button must stay disabled.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertFalse(start.findViewById(R.id.nextStepBtn).isEnabled());
        click(start, R.id.agreeCB);
        click(start, R.id.nextStepBtn);
        return start(started(start), ActivityRegister.class);
    }

    /** The register form with the number, its SMS code, a nickname, the password abc123 and the given repeat. */
    private ActivityRegister filledForm(String passwordAgain) {
        final ActivityRegister form = openRegisterForm();
        setText(form, R.id.edt_LoginName, PHONE);
        // The code button is enabled only once the server's number check has answered, so the test
        // waits for it.
        Idle.until("the number checked", () -> form.findViewById(R.id.btn_Get_Verification_Code).isEnabled());
        click(form, R.id.btn_Get_Verification_Code);
        Idle.until("the SMS code", () -> server.phoneCode(PHONE) != null);
        setText(form, R.id.edt_Verification_Code, server.phoneCode(PHONE));
        setText(form, R.id.edt_nickName, "小周");
        setText(form, R.id.edt_Pwd, "abc123");
        setText(form, R.id.edt_Pwd_Again, passwordAgain);
        return form;
    }

    @Test
    public void registersBySmsAndGoesOnToJoinAnEnterprise() {
        final ActivityRegister form = filledForm("abc123");
        // Choosing woman is stored as Sex 2 on the new user's record.
        click(form, R.id.radioB_sex_woman);
        click(form, R.id.btn_next);

        final ActivityRegisterPersonalOk ok = start(started(form), ActivityRegisterPersonalOk.class);
        assertEquals(PHONE, text(ok, R.id.tv_mobilphone));
        assertEquals("小周", text(ok, R.id.tv_nickname));
        assertTrue(server.records("User").contains(PHONE));
        assertEquals(2, record("User", "MobilePhone", PHONE).optInt("Sex"));
        // the new account logs in again on this screen
        Idle.until("the new account logged in", () -> server.calls().contains("api/App/User/Login"));
        // The stored user switches to the new number only once the login answer has been handled,
        // so the test waits for that as well.
        Idle.until("the user stored", () -> PHONE.equals(BaseApplication.getInstance().getUser_2().getMobilePhone()));

        click(ok, R.id.btn_next_step);
        // The next-step button leads on to the screen for joining an enterprise.
        start(started(ok), ActivityRegisterPersonalOkNext.class);
    }

    @Test
    public void registeredNumberIsRefused() {
        final ActivityRegister form = openRegisterForm();
        setText(form, R.id.edt_LoginName, "13800000001");
        // A known number brings a toast after the check, and the code button stays disabled.
        Idle.until("the number checked", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.findViewById(R.id.btn_Get_Verification_Code).isEnabled());
    }

    @Test
    public void wrongSmsCodeStopsTheRegistration() {
        final ActivityRegister form = openRegisterForm();
        setText(form, R.id.edt_LoginName, PHONE);
        Idle.until("the number checked", () -> form.findViewById(R.id.btn_Get_Verification_Code).isEnabled());
        click(form, R.id.btn_Get_Verification_Code);
        Idle.until("the SMS code", () -> server.phoneCode(PHONE) != null);
        // Chooses a code that can never match: "111111" if the real one is "000000", otherwise
        // "000000".
        String wrong = server.phoneCode(PHONE).equals("000000") ? "111111" : "000000";
        setText(form, R.id.edt_Verification_Code, wrong);
        setText(form, R.id.edt_nickName, "小周");
        setText(form, R.id.edt_Pwd, "abc123");
        setText(form, R.id.edt_Pwd_Again, "abc123");
        click(form, R.id.btn_next);

        // The code check is sent, but Register never follows, so no user is created.
        Idle.until("the code checked", () -> server.calls().contains("api/App/User/CheckVerifyCode"));
        assertFalse(server.calls().contains("api/App/User/Register"));
        assertFalse(server.records("User").contains(PHONE));
    }

    @Test
    public void passwordsThatDifferAreNotRegisteredWhenTheNumberFieldLosesFocus() {
        // The repeated password "abc124" differs from "abc123", so the next button shows the
        // mismatch toast and does not register.
        final ActivityRegister form = filledForm("abc124");
        click(form, R.id.btn_next);
        assertEquals(form.getString(R.string.pwd_difference), ShadowToast.getTextOfLatestToast());

        // the user goes from the number to the nickname field
        form.findViewById(R.id.edt_LoginName).requestFocus();
        // Moving focus from the number field to the nickname field makes the number field lose
        // focus, which checks the number again.
        form.findViewById(R.id.edt_nickName).requestFocus();
        // This waits until the last number check comes after the first code send. For example,
        // with calls [check, send, check], lastIndexOf gives 2 and indexOf gives 1.
        Idle.until("the number checked again", () -> server.calls().lastIndexOf("api/App/User/CheckPhoneCanUse") > server.calls().indexOf("api/App/User/SendPhoneCode"));
        // Even after the new check, no Register call is sent and no user record is written.
        assertFalse(server.calls().contains("api/App/User/Register"));
        assertFalse(server.records("User").contains(PHONE));
    }
}
