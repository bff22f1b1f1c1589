package com.rensarel.smarttradetwo.e;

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

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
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

    /** Logs the seed user 13800000001 in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main() {
        Login.as("13800000001", "123456");
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.forMillis(500);
        return main;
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

    /** Taps the FragmentHome tile with that icon; answers the screen it started. */
    static Intent homeTile(ActivityMain main, int iconRes) {
        FragmentHome home = fragment(main, FragmentHome.class);
        int position = home.homeMenuImageIdList.indexOf(iconRes);
        if (position < 0) {
            fail("FragmentHome shows no tile " + iconRes);
        }
        home.onGridViewItemClick(position);
        return next(main);
    }

    /** Taps the FragmentMy menu entry with that icon (in whichever group shows it); answers the screen it started. */
    static Intent myMenu(ActivityMain main, int iconRes) {
        FragmentMy my = fragment(main, FragmentMy.class);
        ExpandableListView list = findExpandable(my.getView());
        assertNotNull("FragmentMy menu", list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (adapter.getChildrenCount(group) == 0) {
                continue;
            }
            GridView grid = (GridView) adapter.getChildView(group, 0, true, null, list);
            ListAdapter cells = grid.getAdapter();
            for (int i = 0; i < cells.getCount(); i++) {
                ImageView icon = findImage(cells.getView(i, null, grid));
                if (icon != null && icon.getDrawable() != null
                        && shadowOf(icon.getDrawable()).getCreatedFromResId() == iconRes) {
                    grid.performItemClick(cells.getView(i, null, grid), i, i);
                    return next(main);
                }
            }
        }
        fail("FragmentMy shows no menu entry " + iconRes);
        return null;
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

    private static ExpandableListView findExpandable(View view) {
        if (view instanceof ExpandableListView) {
            return (ExpandableListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ExpandableListView found = findExpandable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = findImage(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
