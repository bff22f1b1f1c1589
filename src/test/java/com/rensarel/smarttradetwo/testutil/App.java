/*
 * Drives the app under Robolectric as a user would, for tests. Each helper logs in through
 * Login.as, builds activities with setup().visible() and finds grid cells by the text they show.
 * Taps go through Views, and waits go through Idle.until so that adapters are filled and no call
 * is still running. A step follows a fixed order: a tap, then next or started takes the requested
 * Intent off the shadow's queue, then start builds that screen, then handBack returns its result
 * to the screen that asked for it.
 */
package com.rensarel.smarttradetwo.testutil;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Parcel;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves through the app as its user does: logs in and opens the main screen, taps a FragmentHome tile or a FragmentMy
 * menu entry by the name it shows, opens the screens a screen starts and hands their results back.
 */
public class App {

    /** Logs the user in and opens the main screen on its home tab. */
    public static ActivityMain main(String phone, String password) {
        // The login must be saved before the activity is built, because setup() runs onCreate,
        // onStart and onResume at once and the screen reads it there.
        Login.as(phone, password);
        return Robolectric.buildActivity(ActivityMain.class).setup().visible().get();
    }

    /** Logs the user in and opens the main screen on its "my" tab (as the screens that go back to it do), once its menu shows. */
    public static ActivityMain myTab(String phone, String password) {
        Login.as(phone, password);
        // The "startFragment" extra with the value "FragmentMy" tells ActivityMain to open on that
        // tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("startFragment", "FragmentMy");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, intent).setup().visible().get();
        final ExpandableListView menu = main.findViewById(R.id.el_expandableListView);
        // A group count of zero means the menu is not loaded yet. An adapter that exists but is
        // empty does not end the wait.
        Idle.until("the menu", () -> menu.getExpandableListAdapter() != null && menu.getExpandableListAdapter().getGroupCount() > 0);
        return main;
    }

    /** Starts the app as its launcher does: ActivityStart, which loads the config set and goes on to the next screen. */
    public static ActivityStart launch() {
        // Gives the same action and category a launcher sends, in case ActivityStart checks them.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(ActivityStart.class, launcher).setup().visible().get();
    }

    /** Saves a login as an earlier session of the app leaves it (ActivityStart logs it in). */
    public static void saveLogin(String phone, String password) {
        // The login is stored under the preference name "logininfo" with the keys "name" and
        // "pwd".
        SharePreferenceUtil prefs = new SharePreferenceUtil(RuntimeEnvironment.getApplication());
        prefs.savePreference("logininfo", "name", phone);
        prefs.savePreference("logininfo", "pwd", password);
    }

    /** The activity's fragment of that class, or null (none, or its transaction still pending). */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only committed fragments are listed. The first fragment that is an instance of the class
        // is returned, and a subclass counts as a match.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Taps the FragmentHome tile with that name once the home grid shows it; answers the screen it started. */
    public static Intent homeTile(ActivityMain main, String name) {
        final GridView grid = main.findViewById(R.id.gridview_home_menu);
        // The lambda only reports whether the cell exists, so the next line looks the position up
        // again. That position indexes the adapter, not the visible children.
        Idle.until("the home tile " + name, () -> cell(grid, R.id.tv_home_menu_name, name) >= 0);
        Views.clickRow(grid, cell(grid, R.id.tv_home_menu_name, name));
        return next(main);
    }

    /**
     * Opens the "my" tab, opens the menu group that holds the entry (tapping its header, as the user does) and taps the
     * entry; answers the screen it started. The menu shows the entries behind a purview as it first shows (FragmentMy
     * fetches the purviews first), so no pull to refresh is needed.
     */
    public static Intent myMenu(ActivityMain main, String entry) {
        // The tab is a radio button, and tapping it switches ActivityMain to FragmentMy.
        Views.tap(main.findViewById(R.id.rb_my));
        FragmentMy my = fragment(main, FragmentMy.class);
        assertNotNull("no FragmentMy in ActivityMain", my);
        final ExpandableListView list = my.getView().findViewById(R.id.el_expandableListView);
        Idle.until("the menu", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // Two waits are needed: the first for the adapter to have groups at all, the second for
        // the group that holds this entry, since groups may fill in later.
        Idle.until("the menu entry " + entry, () -> menuGroup(list, entry) >= 0);
        int group = menuGroup(list, entry);
        // A tap on a header that is already expanded would collapse it, so the header is tapped
        // only while the group is collapsed.
        if (!list.isGroupExpanded(group)) {
            Views.clickRow(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)));
        }
        // One looper step lets the layout pass add the expanded child row before its view is read.
        Idle.frame();
        // Turns the flat position of the group's first child into an index among the views now
        // attached. For example, a child at flat position 3 with the first visible position at 1
        // gives getChildAt(2). Only child 0 is used, matching menuGroup, which looks only at child
        // 0.
        int row = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)) - list.getFirstVisiblePosition();
        GridView grid = Views.find(list.getChildAt(row), GridView.class);
        Views.clickRow(grid, cell(grid, R.id.tv_my_item_name, entry));
        return next(main);
    }

    /** The FragmentMy menu group that holds the entry, or -1. */
    private static int menuGroup(ExpandableListView list, String entry) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; adapter != null && group < adapter.getGroupCount(); group++) {
            if (adapter.getChildrenCount(group) > 0) {
                // This builds a new child view with a null convertView, so a collapsed group can
                // be searched without showing it. The cast expects child 0 to be a GridView.
                GridView grid = (GridView) adapter.getChildView(group, 0, true, null, list);
                if (cell(grid, R.id.tv_my_item_name, entry) >= 0) {
                    return group;
                }
            }
        }
        return -1;
    }

    /** The position of the grid cell whose text view shows that name, or -1. */
    private static int cell(GridView grid, int textId, String name) {
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; cells != null && i < cells.getCount(); i++) {
            // A new cell view is inflated for each position, and its text must equal the name
            // exactly. The first match wins.
            TextView text = cells.getView(i, null, grid).findViewById(textId);
            if (name.equals(text.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The screen the app has asked to start last (from that activity), taken off the queue; fails if there is none. */
    public static Intent next(Activity activity) {
        // getNextStartedActivity removes the Intent from the queue, so a second call gets the one
        // before it or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Waits until the app has asked to start a screen (from that activity) and takes it off the queue. */
    public static Intent started(Activity activity) {
        final ShadowActivity shadow = shadowOf(activity);
        // peekNextStartedActivity leaves the queue unchanged while waiting. Only the line after
        // takes the Intent off.
        Idle.until("a screen started by " + activity.getClass().getSimpleName(), () -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    /** Starts (create, start, resume) and shows the screen the intent names, which must be of that class. */
    public static <T extends Activity> T start(Intent intent, Class<T> type) {
        // The intent must name an explicit component, which is compared by full class name with
        // the expected type.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /**
     * Hands the result the finished screen set back to the screen that started it for one, as Android does: the result
     * copied through a Parcel (Robolectric would hand over the very objects, which the receiving screen may then clear).
     */
    public static void handBack(Activity finished, Intent request, Activity to) {
        // The finished screen must already have called finish(). Otherwise its result is not
        // final.
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        Intent data = shadowOf(finished).getResultIntent();
        Intent copy = null;
        if (data != null) {
            // The round trip writes the Intent, rewinds to position 0 before reading and recycles
            // the Parcel in finally, even if writing fails. If no result Intent was set, copy
            // stays null.
            Parcel parcel = Parcel.obtain();
            try {
                data.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                copy = Intent.CREATOR.createFromParcel(parcel);
            } finally {
                parcel.recycle();
            }
        }
        // Passing the original request lets the receiving screen match the result to the
        // startActivityForResult call that made it, together with the result code the finished
        // screen set.
        shadowOf(to).receiveResult(request, shadowOf(finished).getResultCode(), copy);
    }

    /** Opens the picker behind that row, waits for its list, taps the row with that text and hands the result back. */
    public static <T extends Activity> void pick(Activity form, int rowId, Class<T> type, String text) {
        // Tap the row, take the Intent it started, build the picker, wait for the text to show,
        // tap it and hand the result back, in that order.
        Views.click(form, rowId);
        Intent request = next(form);
        T activity = start(request, type);
        final ListView list = findList(activity);
        Idle.until("the " + text + " row", () -> Views.shows(list, text));
        Views.clickRow(list, text);
        handBack(activity, request, form);
    }

    private static ListView findList(Activity activity) {
        // Pickers hold their list under one of two ids. listview_all_city is tried first, and
        // otherwise swipe_target is cast to a ListView.
        ListView list = activity.findViewById(R.id.listview_all_city);
        return list != null ? list : (ListView) activity.findViewById(R.id.swipe_target);
    }
}
