package com.rensarel.smarttradetwo.d;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the part D tests reach their screens as a user does: log in (core.json: 13800000001 张伟, admin of ep-1,
 * password 123456), open ActivityMain, tap a FragmentHome tile or a FragmentMy menu entry, start the screen that
 * tap asked for, and read what the screens show and what the server stand-in keeps.
 */
class DApp {
    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";

    /** Logs user-1 in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main() {
        Login.as(PHONE, PASSWORD);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.forMillis(300);
        return main;
    }

    /**
     * Lets the replies still on their way reach the screens that asked for them: the main looper outlives a test, so
     * a reply landing during the next test's login would run there against a user not yet stored.
     */
    static void settle() {
        Idle.forMillis(300);
    }

    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        fail("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
        return null;
    }

    /** Taps the FragmentHome tile with that icon once it shows; answers the screen it started. */
    static Intent homeTile(ActivityMain main, final int iconRes) {
        final FragmentHome home = fragment(main, FragmentHome.class);
        Idle.until("the home tile " + iconRes, () -> home.homeMenuImageIdList.contains(iconRes));
        home.onGridViewItemClick(home.homeMenuImageIdList.indexOf(iconRes));
        return next(main);
    }

    /** Opens the "my" tab and taps the FragmentMy menu entry with that name; answers the screen it started. */
    static Intent myMenu(ActivityMain main, final String name) {
        main.findViewById(R.id.rb_my).performClick();
        final ExpandableListView list = fragment(main, FragmentMy.class).getView().findViewById(R.id.el_expandableListView);
        Idle.until("the menu entry " + name, () -> menuGrid(list, name) != null);
        GridView grid = menuGrid(list, name);
        int position = cell(grid, name);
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
            if (cell(grid, name) >= 0) {
                return grid;
            }
        }
        return null;
    }

    /** The position of the grid cell whose name text shows that name, or -1. */
    private static int cell(GridView grid, String name) {
        ListAdapter cells = grid.getAdapter();
        for (int i = 0; i < cells.getCount(); i++) {
            if (name.equals(text(cells.getView(i, null, grid), R.id.tv_my_item_name))) {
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
    static <T extends Activity> T start(Intent intent, Class<T> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The result a finished screen set, copied through a Parcel as Android hands it to the screen that asked for it
     * (Robolectric would hand over the very objects, which the receiving screen may then clear).
     */
    static Intent result(Activity finished) {
        Intent data = shadowOf(finished).getResultIntent();
        if (data == null) {
            return null;
        }
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Taps row {@code position} of a list as the user does (its item click listener). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Row {@code position} of a RecyclerView as its adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    static View row(android.support.v7.widget.RecyclerView list, int position) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first TextView in the tree that shows exactly that text, or null. */
    static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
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

    /** The server's records of a kind. */
    static List<JSONObject> records(StubServer server, String kind) {
        try {
            JSONArray array = new JSONArray(server.records(kind));
            List<JSONObject> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            return list;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's record of a kind whose field has that value, or null. */
    static JSONObject record(StubServer server, String kind, String key, String value) {
        for (JSONObject record : records(server, kind)) {
            if (value.equals(record.optString(key))) {
                return record;
            }
        }
        return null;
    }
}
