/*
 * Logs in through the login screen's own fields and button, then waits for the app to store the
 * user and start its next screen, and returns that screen's intent. The login activity is
 * destroyed before returning.
 */
package com.rensarel.smarttradetwo.testutil;

import android.content.Intent;
import android.widget.EditText;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;
import com.rensarel.smarttradetwo.base.BaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a user of the server stand-in's data in as the user does: types phone and password into ActivityLogin and taps
 * the button. Returns once the app has stored the user and started its next screen (ActivityMain or ActivitySign,
 * whose intent is taken off the started-activity queue and returned); the session cookie is then in the app's cookie
 * jar.
 */
public class Login {

    public static Intent as(String phone, String password) {
        // The screen is set up and made visible because Views.tap fails on a button that is not
        // shown with a size.
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup().visible();
        ActivityLogin activity = controller.get();
        ((EditText) activity.findViewById(R.id.edt_account)).setText(phone);
        ((EditText) activity.findViewById(R.id.edt_pwd)).setText(password);
        Views.tap(activity.findViewById(R.id.btn_login));
        final ShadowActivity shadow = shadowOf(activity);
        // The wait needs both the stored user and a started activity. peekNextStartedActivity only
        // looks at the queue, so the intent is still there for the next line.
        Idle.until("login of " + phone, () -> BaseApplication.getInstance().getUser_2() != null
                && shadow.peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent off the queue, so a later check of this
        // activity's started intents will not see it again.
        Intent next = shadow.getNextStartedActivity();
        // The intent was read from this activity's shadow first, so the screen can now be run
        // through pause, stop and destroy.
        controller.pause().stop().destroy();
        return next;
    }
}
