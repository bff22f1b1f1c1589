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

    /**
     * Waits for the screen of that class the activity starts and opens it. Screens opened for a result (and handed
     * back) stay in the started list before it: they are passed over.
     */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        final ShadowActivity shadow = shadowOf(activity);
        final Intent[] found = new Intent[1];
        Idle.until(type.getSimpleName() + " started by " + activity.getClass().getSimpleName(), () -> {
            while (found[0] == null && shadow.peekNextStartedActivity() != null) {
                Intent intent = shadow.getNextStartedActivity();
                if (type.getName().equals(intent.getComponent().getClassName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return Robolectric.buildActivity(type, found[0]).setup().get();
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

    /** Gives the user of ep-1 the purviews of permission management (view, edit), of viewing travel policies, and those operations. */
    static void grantManager(stubserver.StubServer server, String userId, String... moreOperIds) {
        grantManagerIn(server, userId, "ep-1", moreOperIds);
    }

    static void grantManagerIn(stubserver.StubServer server, String userId, String orgId, String... moreOperIds) {
        StringBuilder more = new StringBuilder();
        for (String operId : moreOperIds) {
            more.append("{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"").append(operId)
                    .append("\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},");
        }
        server.add("UserPurview", "{\"UserId\":\"" + userId + "\",\"OrgId\":\"" + orgId + "\",\"Purviews\":[" + more
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"0EA9353C-A9CC-44E9-9E14-485196CC26D8\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},"
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525117\",\"OperId\":\"0EBF9E4A-78FD-4783-8C13-D210E432FDEF\",\"HasPurview\":true,\"Ranges\":[\"-1\"]},"
                + "{\"ModelId\":\"04B14190-B527-14CC-20A2-157136525101\",\"OperId\":\"\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}]}");
    }

    /** Opens the screen an activity started for a result, as the system would. */
    static <T extends Activity> T forResult(Activity activity, Class<T> type) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        if (started == null) {
            throw new AssertionError(activity.getClass().getSimpleName() + " started nothing");
        }
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the finished screen's result back to the activity that started it for one. */
    static void handBack(Activity activity, Activity finished) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(true, finished.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Starts the app from its launcher with a saved login, as a user who logged in before: config loaded, logged in. */
    static void launchLoggedIn(String phone, String password) {
        com.rensarel.smarttradetwo.utils.SharePreferenceUtil prefs = new com.rensarel.smarttradetwo.utils.SharePreferenceUtil(RuntimeEnvironment.getApplication());
        prefs.savePreference("logininfo", "name", phone);
        prefs.savePreference("logininfo", "pwd", password);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        started(Robolectric.buildActivity(com.rensarel.smarttradetwo.activity.user.ActivityStart.class, launcher).setup().get());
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
        final ExpandableListView list = main.findViewById(R.id.el_expandableListView);
        if (menuCell(list, entry) == null) {
            // entries that need purviews show once the tab is pulled to refresh
            ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        }
        Idle.until("the menu entry " + entry, () -> menuCell(list, entry) != null);
        int[] cell = menuCell(list, entry);
        GridView grid = (GridView) list.getExpandableListAdapter().getChildView(cell[0], 0, true, null, list);
        grid.performItemClick(grid.getAdapter().getView(cell[1], null, grid), cell[1], cell[1]);
        return next(main, type);
    }

    private static int[] menuCell(ExpandableListView list, String entry) {
        ExpandableListAdapter menu = list.getExpandableListAdapter();
        for (int i = 0; i < menu.getGroupCount(); i++) {
            ListAdapter cells = ((GridView) menu.getChildView(i, 0, true, null, list)).getAdapter();
            for (int j = 0; j < cells.getCount(); j++) {
                if (entry.equals(cells.getItem(j))) {
                    return new int[]{i, j};
                }
            }
        }
        return null;
    }

    /** Clicks a row of a list as the user taps it (the row view comes from the list's adapter). */
    static void clickRow(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** Waits until the screen shows no loading dialog: its own requests have come back. */
    static void settled(final Activity activity) {
        Idle.until("the loading of " + activity.getClass().getSimpleName() + " to end", () -> {
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof android.app.ProgressDialog && dialog.isShowing() && owner(dialog) == activity) {
                    return false;
                }
            }
            return true;
        });
    }

    private static Activity owner(android.app.Dialog dialog) {
        android.content.Context context = dialog.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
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
