/*
 * Test helpers that read and tap views the way a user meets them. tap and tapInRow assert the view
 * is shown with a size before performClick. The list helpers read rows by having adapters draw or
 * bind each position fresh. The dialog helpers work from ShadowDialog's latest dialog. The WebView
 * helpers replay the bridge calls of a served page. Several entry points run Idle.frame first, so
 * their checks apply to the screen as it stands after that frame.
 */
package com.rensarel.smarttradetwo.testutil;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.bumptech.glide.request.Request;

import org.json.JSONArray;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reads and taps what a screen shows as its user does: texts, list rows (as their adapters draw them) and dialogs.
 */
public class Views {

    public static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // activity has no view with that id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with that id on the screen, as {@link #tap(View)} does. */
    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /**
     * Taps the view as its user does: it must be shown on the laid-out screen (attached to a visible window, as an activity built
     * with {@code .setup().visible()}) with a size; fails where the user could not see it.
     */
    public static void tap(View view) {
        assertNotNull("no view to tap", view);
        // Idle.frame runs before any check, so visibility and size are judged after that frame.
        Idle.frame();
        String name = name(view);
        // isShown is true only when the view and all its ancestors are visible and the view is
        // attached to a window.
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " has no size (" + view.getWidth() + "x" + view.getHeight() + ")", view.getWidth() > 0 && view.getHeight() > 0);
        // performClick calls the click listener directly; no touch events are sent.
        view.performClick();
    }

    /**
     * Taps the view with that id in a list row that its adapter has drawn (not yet laid out): the list must be shown
     * with a size, and the view, laid out in the row at the list's width, visible with a size.
     */
    public static void tapIn(AdapterView<?> list, View row, int id) {
        tapInRow(list, row, row.findViewById(id));
    }

    /** Taps a view of a list row (drawn by the list's adapter) as {@link #tapIn(AdapterView, View, int)} does. */
    public static void tapInRow(View list, View row, View view) {
        assertNotNull("no view to tap in the row", view);
        shownWithSize(list);
        // A row drawn by the adapter is detached, so it is measured here. Its width is exactly the
        // list's width and its height is unspecified, so the row takes the height it asks for. For
        // example, a 480-pixel-wide list gives a row 480 wide. Laying it out at 0,0 then gives its
        // children their sizes.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        // A detached row's views are never isShown, so each view from the target up to the row is
        // checked for VISIBLE instead.
        for (View v = view; v != row; v = (View) v.getParent()) {
            assertTrue(name(view) + " is not shown in its row", v.getVisibility() == View.VISIBLE);
        }
        assertTrue(name(view) + " has no size in its row", view.getWidth() > 0 && view.getHeight() > 0);
        view.performClick();
    }

    private static void shownWithSize(View view) {
        Idle.frame();
        assertTrue(name(view) + " is not shown", view.isShown());
        assertTrue(name(view) + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static String name(View view) {
        // A view with no id is named by its class alone, for example "Button". A view with an id
        // gets its resource name added, as in "Button btn_login".
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " " + id);
    }

    /** The texts of the TextViews in a view that show one, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped, so rows do not get empty segments between the separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Depth first in child order, so a parent's text comes before its children's
                // texts.
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first TextView in the tree that shows exactly that text, or null. */
    public static TextView withText(View view, String text) {
        // Matches the whole text exactly, unlike rowOf, which matches part of a row.
        return (TextView) first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first view of that class in the tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // type.cast passes null through, so "not found" stays null.
        return type.cast(first(view, type::isInstance));
    }

    /** The first view in the tree (depth first) that matches, or null. */
    private static View first(View view, Predicate<View> matches) {
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of each row of a list (as its adapter draws them), one string per row, joined by '|'. */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A null adapter gives an empty list. getView is called with no view to reuse, so each row
        // is a new, detached view.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // For example, a row whose TextViews show "A" and "B" becomes "A|B".
            rows.add(String.join("|", texts(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** The rows of a RecyclerView as its adapter binds them, one string per row joined by '|'. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Every position gets a new holder from bound, so no holder is reused.
            rows.add(String.join("|", texts(bound(list, i))));
        }
        return rows;
    }

    /** Whether some row of the list shows the text. */
    public static boolean shows(AdapterView<?> list, String text) {
        return rowOf(rows(list), text) >= 0;
    }

    /** Whether some row of the RecyclerView shows the text. */
    public static boolean shows(RecyclerView list, String text) {
        return rowOf(rows(list), text) >= 0;
    }

    /** The position of the first row of the list showing the text, -1 if none. */
    public static int rowOf(AdapterView<?> list, String text) {
        return rowOf(rows(list), text);
    }

    /** The position of the first row of the RecyclerView showing the text, -1 if none. */
    public static int rowOf(RecyclerView list, String text) {
        return rowOf(rows(list), text);
    }

    private static int rowOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            // A substring test where the first row that matches wins. A text can also span the
            // separator, so "A|B" matches that row.
            if (rows.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps row {@code position} of a list as the user does (its item click listener, with the row its adapter draws). */
    public static void clickRow(AdapterView<?> list, int position) {
        shownWithSize(list);
        Adapter adapter = list.getAdapter();
        // Passes the item click listener a newly drawn row, not the one on screen, along with the
        // position and the adapter's id for it.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    /** Taps the first row of the list that shows the text. */
    public static void clickRow(AdapterView<?> list, String text) {
        int position = rowOf(list, text);
        if (position < 0) {
            // fail throws, so the call below never runs with -1.
            fail("no row " + text + " in " + rows(list));
        }
        clickRow(list, position);
    }

    /** The row view of that position of a RecyclerView, created and bound as its adapter does (its listeners set). */
    @SuppressWarnings("unchecked")
    public static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Creates and binds a holder through the adapter as RecyclerView would for this position,
        // without attaching it to the list.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The first row of the RecyclerView showing the text, bound. */
    public static View row(RecyclerView list, String text) {
        List<String> rows = rows(list);
        int position = rowOf(rows, text);
        if (position < 0) {
            throw new AssertionError("no row " + text + " in " + rows);
        }
        return bound(list, position);
    }

    /** Waits until a dialog with that view shows; answers it. */
    public static Dialog dialogWith(int viewId) {
        // getLatestDialog is null until some dialog exists, so each condition guards the one after
        // it.
        Idle.until("a dialog with view " + viewId, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The view with that id in the dialog shown last. */
    public static <V extends View> V inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no dialog this gives an empty list, so the failure message below can still list
        // something.
        return dialog == null ? new ArrayList<String>() : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the item with that text in the dialog shown last (an action sheet's item, an alert's button). */
    public static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View item = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog: " + dialogTexts(), item);
        View target = item;
        // Climbs from the text to its nearest clickable ancestor, since the listener may sit on a
        // container. If nothing up the chain is clickable, the text view itself is tapped, and tap
        // still checks that it is shown.
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        tap(target.isClickable() ? target : item);
    }

    /** Waits until the screen shows no loading dialog: its own requests have come back. */
    public static void settled(final Activity activity) {
        Idle.until("the loading of " + activity.getClass().getSimpleName() + " to end", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only this activity's loading dialogs count, so a loading dialog of another
                // screen does not hold the wait.
                if (dialog instanceof ProgressDialog && dialog.isShowing() && owner(dialog) == activity) {
                    return false;
                }
            }
            return true;
        });
    }

    private static Activity owner(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps context wrappers, such as the theme wrapper a dialog may use, until an Activity
        // is found. Returns null if the chain ends at some other context.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** Calls a method of the page's JS bridge "Android" (a class of the screen's own) as the page's script does. */
    public static void bridge(WebView page, String method, String argument) throws ReflectiveOperationException {
        // Gives the object the screen registered with addJavascriptInterface under the name
        // "Android".
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        // getDeclaredMethod finds only methods declared on the bridge's own class that take one
        // String.
        Method call = bridge.getClass().getDeclaredMethod(method, String.class);
        call.setAccessible(true);
        call.invoke(bridge, argument);
    }

    /**
     * Does what the page the screen loaded does in a browser (Robolectric's WebView runs no script): each of its
     * scripts hands its data to the bridge. Answers the page as served.
     */
    public static String runPageScripts(WebView page) throws Exception {
        String html;
        try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string. An empty body
            // throws NoSuchElementException.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // The reluctant group ends at the first ");</script>", so each script tag is one call. Its
        // argument is wrapped in brackets to parse as a JSON array, and element 0 is handed on.
        // For example, Android.alert("x") becomes ["x"] and then x.
        Matcher script = Pattern.compile("<script>Android\\.(\\w+)\\((.*?)\\);</script>").matcher(html);
        while (script.find()) {
            bridge(page, script.group(1), new JSONArray("[" + script.group(2) + "]").getString(0));
        }
        return html;
    }

    /** Whether the image view shows the image Glide loaded into it (from the server or its disk cache), not its placeholder or error image. */
    public static boolean glideLoaded(ImageView view) {
        // Looks for the Glide Request kept in the view's tag; only a completed request counts as
        // loaded.
        return view.getTag() instanceof Request && ((Request) view.getTag()).isComplete();
    }

    /** How many markers the map shows (the map stand-in keeps the overlays the screen adds). */
    public static int markers(BaiduMap map) {
        int n = 0;
        for (Overlay overlay : map.getOverlays()) {
            // Only Marker overlays are counted; other overlays add 0.
            n += overlay instanceof Marker ? 1 : 0;
        }
        return n;
    }
}
