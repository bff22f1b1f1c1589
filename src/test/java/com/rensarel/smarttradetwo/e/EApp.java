package com.rensarel.smarttradetwo.e;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.ActivityStart;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the part E tests reach their screens as a user does: log in, open ActivityMain, tap a FragmentHome tile
 * or a FragmentMy menu entry, and start the screen that tap asked for.
 */
class EApp {

    /**
     * Starts the app as its launcher does (ActivityStart loads the ConfigSet the screens read), logs the seed user
     * 13800000001 in and opens the main screen, whose pages then load.
     */
    static ActivityMain main() {
        return main("13800000001", "123456");
    }

    /** The same for another user of the server's data. */
    static ActivityMain main(String phone, String password) {
        Robolectric.buildActivity(ActivityStart.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Idle.until("the config set", () -> BaseApplication.getInstance().getmConfigSet() != null);
        Login.as(phone, password);
        return Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    private static <T extends Fragment> T fragment(ActivityMain main, Class<T> type) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        fail("no " + type.getSimpleName() + " in ActivityMain");
        return null;
    }

    /** Taps the FragmentHome tile with that name (once the page shows it); answers the screen it started. */
    static Intent homeTile(ActivityMain main, String name) {
        final GridView grid = fragment(main, FragmentHome.class).getView().findViewById(R.id.gridview_home_menu);
        Idle.until("the home tile " + name, () -> cell(grid, R.id.tv_home_menu_name, name) >= 0);
        int position = cell(grid, R.id.tv_home_menu_name, name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(main);
    }

    /** Opens the "my" tab and taps its menu entry with that name (in whichever group shows it); answers the screen it started. */
    static Intent myMenu(ActivityMain main, String name) {
        main.findViewById(R.id.rb_my).performClick();
        View page = fragment(main, FragmentMy.class).getView();
        final ExpandableListView list = page.findViewById(R.id.el_expandableListView);
        Idle.until("the menu", () -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        if (menuGrid(list, name) == null) {
            // Entries behind a purview show once FragmentHome has cached the purviews: the user pulls to refresh.
            ((SwipeToLoadLayout) page.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        }
        Idle.until("the menu entry " + name, () -> menuGrid(list, name) != null);
        GridView grid = menuGrid(list, name);
        int position = cell(grid, R.id.tv_my_item_name, name);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return next(main);
    }

    /** The grid of the FragmentMy menu group that holds the entry, or null. */
    private static GridView menuGrid(ExpandableListView list, String name) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        if (adapter == null) {
            return null;
        }
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (adapter.getChildrenCount(group) == 0) {
                continue;
            }
            GridView grid = (GridView) adapter.getChildView(group, 0, true, null, list);
            if (cell(grid, R.id.tv_my_item_name, name) >= 0) {
                return grid;
            }
        }
        return null;
    }

    /** The position of the grid cell whose text view shows that name, or -1. */
    private static int cell(GridView grid, int textId, String name) {
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; cells != null && i < cells.getCount(); i++) {
            TextView text = cells.getView(i, null, grid).findViewById(textId);
            if (name.equals(text.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The screen the activity asked to start last, taken off its queue. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Starts (create, start, resume) the screen an intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
