package com.rensarel.smarttradetwo.c;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the part C tests reach their screens as a user does: log in (core.json: 13800000001 张伟, admin of ep-1,
 * password 123456; part-c.json: 13800000004 孙丽, 市场部, password 123456), open ActivityMain, tap a FragmentHome
 * tile or a FragmentMy menu entry, start the screen that tap asked for; and what the tests read off the screens.
 */
class CApp {
    static final String ADMIN = "13800000001";
    static final String ADMIN_PASSWORD = "123456";
    static final String STAFF = "13800000004";
    static final String STAFF_PASSWORD = "123456";

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone, String password) {
        Login.as(phone, password);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.forMillis(300);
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

    /** Taps the FragmentMy menu entry with that icon (in whichever group shows it); answers the screen it started. */
    static Intent myMenu(ActivityMain main, final int iconRes) {
        final FragmentMy my = fragment(main, FragmentMy.class);
        final ExpandableListView list = find(my.getView(), ExpandableListView.class);
        assertNotNull("FragmentMy menu", list);
        Idle.until("the menu entry " + iconRes, () -> myMenuCell(list, iconRes) != null);
        Object[] cell = myMenuCell(list, iconRes);
        GridView grid = (GridView) cell[0];
        int i = (Integer) cell[1];
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        return next(main);
    }

    private static Object[] myMenuCell(ExpandableListView list, int iconRes) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        if (adapter == null) {
            return null;
        }
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            if (adapter.getChildrenCount(group) == 0) {
                continue;
            }
            GridView grid = (GridView) adapter.getChildView(group, 0, true, null, list);
            ListAdapter cells = grid.getAdapter();
            for (int i = 0; i < cells.getCount(); i++) {
                ImageView icon = find(cells.getView(i, null, grid), ImageView.class);
                if (icon != null && icon.getDrawable() != null && shadowOf(icon.getDrawable()).getCreatedFromResId() == iconRes) {
                    return new Object[]{grid, i};
                }
            }
        }
        return null;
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

    /** The texts of each row of a list (as its adapter draws them), one string per row, joined by '|'. */
    static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        if (adapter == null) {
            return rows;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(String.join("|", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** Whether some row of the list shows the text. */
    static boolean shows(AdapterView<?> list, String text) {
        for (String row : rows(list)) {
            if (row.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The position of the first row showing the text, -1 if none. */
    static int rowOf(AdapterView<?> list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row showing the text. */
    static void tapRow(AdapterView<?> list, String text) {
        int position = rowOf(list, text);
        if (position < 0) {
            fail("no row " + text + " in " + rows(list));
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The texts of all TextViews in a view, in layout order (non-empty ones). */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view of that class in the tree, or null. */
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

    /** The first view in the tree showing exactly that text, or null. */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item with that text in the dialog shown last (an action sheet, an alert). */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View item = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog: " + texts(dialog.getWindow().getDecorView()), item);
        ((View) clickable(item)).performClick();
    }

    private static View clickable(View view) {
        View v = view;
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v != null && v.isClickable() ? v : view;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }
}
