package com.rensarel.smarttradetwo.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.testutil.Idle;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the screens of part A as the user does: waits for the screen that an activity starts, opens it, and
 * reads what a screen shows.
 */
class Screens {

    /** Waits until the activity has started another screen and returns that intent. */
    static Intent started(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        Idle.until("a screen started by " + activity.getClass().getSimpleName(), () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Waits for the next screen the activity starts, checks its class and opens it. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = started(activity);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The text of the last toast shown, or null. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
