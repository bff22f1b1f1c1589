package com.rensarel.smarttradetwo.c;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.activity.user.FragmentHome;
import com.rensarel.smarttradetwo.activity.user.FragmentMy;
import com.rensarel.smarttradetwo.testutil.Idle;
import com.rensarel.smarttradetwo.testutil.Login;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * How the part C tests reach their screens as a user does: log in (core.json: 13800000001 张伟, admin of ep-1,
 * password 123456; part-c.json: 13800000004 孙丽, 市场部 and the role 财务, password 123456), open ActivityMain, tap a
 * FragmentHome tile or a FragmentMy menu entry, start the screen that tap asked for; what the tests read off the
 * screens (list rows as their adapters draw them, dialogs) and the purviews an admin gives a user before a test.
 */
class CApp {
    static final String ADMIN = "13800000001";
    static final String ADMIN_PASSWORD = "123456";
    static final String STAFF = "13800000004";
    static final String STAFF_PASSWORD = "123456";

    static final String FRAMEWORK_VIEW = "02F76DC9-EB04-4933-A24E-1EF1201A1EBA";
    static final String FRAMEWORK_EDIT = "03ECC16F-5968-D7AB-566F-18263445BAF3";
    static final String FRAMEWORK_DISABLE = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA8";
    static final String FRAMEWORK_RELATION = "04CCD6F8-2F07-4870-B6EC-7AE4F2922EA9";
    static final String FRAMEWORK_APPROVAL = "04393FD9-E80A-4A5A-B649-03B51236CFAC";
    static final String PUSH_VIEW = "0543DD20-8B53-4FC3-B49A-6021A76AC57C";
    static final String PUSH_EDIT = "054EBAAA-6968-4A76-AB4E-8166305656B2";
    static final String POWER_VIEW = "0EA9353C-A9CC-44E9-9E14-485196CC26D8";
    static final String POWER_EDIT = "0EBF9E4A-78FD-4783-8C13-D210E432FDEF";
    static final String CHAT_EDIT = "0EBF9E4A-78FD-4783-8C13-D210E432FDEI";
    static final String CUSTOMER_CHECK = "0EBF9E4A-78FD-4783-8C13-D210E432FDEB";

    /** Gives the user these purviews in ep-1 over all its departments (as an admin would have set them). */
    static void grant(StubServer server, String userId, String... operIds) {
        StringBuilder purviews = new StringBuilder();
        for (String operId : operIds) {
            purviews.append(purviews.length() == 0 ? "" : ",")
                    .append("{\"ModelId\":\"\",\"OperId\":\"").append(operId).append("\",\"HasPurview\":true,\"Ranges\":[\"-1\"]}");
        }
        server.add("UserPurview", "{\"UserId\":\"" + userId + "\",\"OrgId\":\"ep-1\",\"Purviews\":[" + purviews + "]}");
    }

    /** Logs the user in and opens the main screen, with its pages' first requests answered. */
    static ActivityMain main(String phone, String password) {
        Login.as(phone, password);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.forMillis(300);
        return main;
    }

    /**
     * Logs the user in, opens the main screen on its "my" tab and pulls it to refresh once the home tab has fetched
     * the user's purviews, so the menu shows what they allow (as FragmentMy's own pull to refresh does).
     */
    static ActivityMain myTab(final StubServer server, String phone, String password) {
        ActivityMain main = main(phone, password);
        main.findViewById(R.id.rb_my).performClick();
        Idle.until("the purviews", () -> server.calls().contains("api/App/Purview/GetUserPurview"));
        final SwipeToLoadLayout refresh = fragment(main, FragmentMy.class).getView().findViewById(R.id.swipeToLoadLayout);
        refresh.setRefreshing(true);
        Idle.until("the refreshed menu", () -> !refresh.isRefreshing());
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

    /**
     * Taps the FragmentMy menu entry with that icon (in whichever group shows it, the icon drawn above its name);
     * answers the screen it started.
     */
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
                TextView name = (TextView) cells.getView(i, null, grid).findViewById(R.id.tv_my_item_name);
                Drawable icon = name == null ? null : name.getCompoundDrawables()[1];
                if (icon != null && shadowOf(icon).getCreatedFromResId() == iconRes) {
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

    /** The rows of a RecyclerView as its adapter binds them (each a fresh holder), one string per row joined by '|'. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            rows.add(String.join("|", texts(bound(list, i))));
        }
        return rows;
    }

    /** Whether some row of the RecyclerView shows the text. */
    static boolean shows(RecyclerView list, String text) {
        return rows(list).toString().contains(text);
    }

    /** The row view of that position, bound as the adapter binds it (its listeners set). */
    @SuppressWarnings("unchecked")
    static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The row of the RecyclerView showing the text, bound. */
    static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                return bound(list, i);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows);
    }

    /** The first record (of a JSON array of flat records, as StubServer.records gives) whose field has that value. */
    static String record(String records, String field, String value) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\{[^{}]*\"" + field + "\":\"" + value + "\"[^{}]*\\}").matcher(records);
        if (!m.find()) {
            throw new AssertionError("no record with " + field + " " + value + " in " + records);
        }
        return m.group();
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
