package com.rensarel.smarttradetwo.b;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the part B tests reach their screens as a user does: log in (part-b.json: 13800000021 周晓, a salesman of
 * ep-1; 13800000022 吴刚, its sales director with the merchant-map and roll-call purviews; both password 123456),
 * open ActivityMain, tap a FragmentHome tile or a FragmentMy menu entry, start the screen that tap asked for.
 */
class BApp {
    static final String SALESMAN = "13800000021";
    static final String DIRECTOR = "13800000022";
    static final String PASSWORD = "123456";

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone) {
        Login.as(phone, PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.forMillis(500);
        return main;
    }

    static <T extends Fragment> T fragment(ActivityMain main, Class<T> type) {
        for (Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        fail("no " + type.getSimpleName() + " in ActivityMain");
        return null;
    }

    /** Taps the FragmentHome tile with that icon once it shows; answers the screen it started. */
    static Intent homeTile(ActivityMain main, final int iconRes) {
        final FragmentHome home = fragment(main, FragmentHome.class);
        Idle.until("the home tile " + iconRes, () -> home.homeMenuImageIdList.contains(iconRes));
        home.onGridViewItemClick(home.homeMenuImageIdList.indexOf(iconRes));
        return next(main);
    }

    /** Taps the FragmentMy menu entry with that name (in whichever group shows it) once it shows; answers the screen it started. */
    static Intent myMenu(ActivityMain main, final String entry) {
        final FragmentMy my = fragment(main, FragmentMy.class);
        Idle.until("the menu", () -> find(my.getView(), ExpandableListView.class).getExpandableListAdapter() != null);
        if (!tapMenu(my, entry, false)) {
            // The menu was built before the purviews came (they are cached once fetched): pull to refresh, as the
            // user would, to build it again with them.
            ((SwipeToLoadLayout) my.getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        }
        Idle.until("the menu entry " + entry, () -> tapMenu(my, entry, false));
        tapMenu(my, entry, true);
        return next(main);
    }

    private static boolean tapMenu(FragmentMy my, String entry, boolean tap) {
        ExpandableListView list = find(my.getView(), ExpandableListView.class);
        if (list == null || list.getExpandableListAdapter() == null) {
            return false;
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (adapter.getChildrenCount(group) == 0) {
                continue;
            }
            GridView grid = (GridView) adapter.getChildView(group, 0, true, null, list);
            ListAdapter cells = grid.getAdapter();
            for (int i = 0; i < cells.getCount(); i++) {
                if (entry.equals(cells.getItem(i))) {
                    if (tap) {
                        grid.performItemClick(cells.getView(i, null, grid), i, i);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** The screen the activity asked to start last, taken off its queue. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started from " + activity.getClass().getSimpleName(), intent);
        return intent;
    }

    /** Starts (create, start, resume) the screen an intent names, with that intent. */
    static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of all TextViews in a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of the type in the tree. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
