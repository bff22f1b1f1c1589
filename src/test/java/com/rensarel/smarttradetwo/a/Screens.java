package com.rensarel.smarttradetwo.a;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.testutil.Login;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

    /** A user of no enterprise yet (13900000011 / 111111), as a registration leaves him. */
    static final String NEW_PHONE = "13900000011";
    static final String NEW_PASSWORD = "111111";

    static void addNewUser(stubserver.StubServer server) {
        server.add("User", "{\"UserId\":\"user-a1\",\"MobilePhone\":\"13900000011\",\"Password\":\"96e79218965eb72c92a549dd5a330112\","
                + "\"NickName\":\"小周\",\"FullName\":\"周明\",\"Sex\":1,\"SexName\":\"男\",\"EasemobUserName\":\"13900000011\"}");
        server.add("UserSummary", "{\"UserId\":\"user-a1\"}");
    }

    /** Logs in and opens the "my" tab of the main screen, with its menu loaded. */
    static ActivityMain openMyTab(String phone, String password) {
        Login.as(phone, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("startFragment", "FragmentMy");
        final ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
        Idle.until("the menu", () -> {
            ExpandableListAdapter menu = ((ExpandableListView) main.findViewById(R.id.el_expandableListView)).getExpandableListAdapter();
            return menu != null && menu.getGroupCount() > 0;
        });
        return main;
    }

    /** Logs in, opens the my tab and its settings button: the settings screen. */
    static com.rensarel.smarttradetwo.activity.user.ActivityMore openSettings(String phone, String password) {
        ActivityMain main = openMyTab(phone, password);
        click(main, R.id.btn_set);
        return next(main, com.rensarel.smarttradetwo.activity.user.ActivityMore.class);
    }

    /** Taps the entry of the "my" menu with that title and opens the screen it starts. */
    static <T extends Activity> T myMenu(ActivityMain main, String entry, Class<T> type) {
        ExpandableListView list = main.findViewById(R.id.el_expandableListView);
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        for (int i = 0; i < menu.getGroupCount(); i++) {
            GridView grid = (GridView) menu.getChildView(i, 0, true, null, list);
            ListAdapter cells = grid.getAdapter();
            for (int j = 0; j < cells.getCount(); j++) {
                if (entry.equals(cells.getItem(j))) {
                    grid.performItemClick(cells.getView(j, null, grid), j, j);
                    return next(main, type);
                }
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Clicks a row of a list as the user taps it (the row view comes from the list's adapter). */
    static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** The view with that id in the dialog shown last. */
    static <V extends View> V inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Clicks the view of the dialog shown last whose text is that text (an action sheet's item). */
    static void clickInDialog(String text) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        found.performClick();
    }

    /** The texts of the TextViews in a view (a list row), in order. */
    static java.util.List<String> textsOf(View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text of the last toast shown, or null. */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
