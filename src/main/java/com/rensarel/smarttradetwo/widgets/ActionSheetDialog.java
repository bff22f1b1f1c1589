/*
 * Builds the sheet lazily. builder() inflates the layout and makes a dialog pinned to the bottom
 * edge at full screen width. setTitle, setCancelable and setCanceledOnTouchOutside call builder()
 * first if no dialog exists yet. Items only collect in sheetItemList until show(), which rebuilds
 * every row from that list each time, so the same instance can be shown again after more items are
 * added.
 */
package com.rensarel.smarttradetwo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sheet of choices sliding up from the bottom, with an optional title and a 取消 row.
 * Items added with hide = true are left out; show() returns false and shows nothing when no item
 * is left. A tap closes the sheet and calls the item's listener with its 1-based place among the
 * shown items.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_cancel;
    private LinearLayout lLayout_content;
    private ScrollView sLayout_content;
    private boolean showTitle = false;
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
    /**
     * Screen metrics, read once in the constructor, size the sheet width, the row heights and the
     * scroll cap.
     */
    private DisplayMetrics dm;

    public ActionSheetDialog(Context context) {
        this.context = context;
        dm = context.getResources().getDisplayMetrics();
    }

    /**
     * Each call makes a fresh view and dialog, which drops any title or cancel setting made before
     * it; items survive because they live in sheetItemList.
     */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        // Stretches the sheet to the full screen width even when its content is narrower.
        view.setMinimumWidth(dm.widthPixels);
        sLayout_content = (ScrollView) view.findViewById(R.id.sLayout_content);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);
        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Left and bottom gravity with x and y set to 0 place the window at the bottom-left
        // corner, and the full width makes it span the screen.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        if (dialog == null) {
            builder();
        }
        // Recorded so that setSheetItems also draws a divider above the first row, between it and
        // the title.
        showTitle = true;
        txt_title.setVisibility(View.VISIBLE);
        txt_title.setText(title);
        return this;
    }

    public ActionSheetDialog setTitle(String title, int color) {
        setTitle(title);
        txt_title.setTextColor(color);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        if (dialog == null) {
            builder();
        }
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        if (dialog == null) {
            builder();
        }
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        return addSheetItem(strItem, color, listener, false);
    }

    /**
     * @param hide true leaves the item out (e.g. the user lacks the purview for it)
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener, boolean hide) {
        // A hidden item is never stored, so it takes no place in the numbering: adding A, a hidden
        // B, then C gives C the index 2.
        if (!hide) {
            sheetItemList.add(new SheetItem(strItem, color, listener));
        }
        return this;
    }

    private void setSheetItems() {
        // Rows are cleared first so that a second show() does not add them twice.
        lLayout_content.removeAllViews();
        int size = sheetItemList.size();
        // more than 7 items scroll within half the screen height
        if (size >= 7) {
            // From seven items up, the scroll view is capped at half the screen height, e.g. 960
            // px on a 1920 px screen, and the rest of the rows scroll; with fewer items the height
            // is left as set.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayout_content.getLayoutParams();
            params.height = dm.heightPixels / 2;
            sLayout_content.setLayoutParams(params);
        }
        float density = dm.density;
        for (int i = 1; i <= size; i++) {
            final int index = i;
            // The loop counts from 1, so index is the 1-based place passed to the listener, while
            // the item sits at i - 1.
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.widget_sheet_item_selector);
            textView.setTextColor(Color.parseColor(sheetItem.color.colorValue));
            // Rows are 45 dp tall, rounded to pixels: at density 3.0, 45 * 3 + 0.5 = 135.5, which
            // truncates to 135 px.
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density + 0.5f)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and with a null listener a tap
                    // only closes it.
                    dialog.dismiss();
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                }
            });
            // A 1 px divider goes above every row but the first, and above the first as well when
            // a title is shown.
            if (i > 1 || showTitle) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#FFE0E0E0"));
                lLayout_content.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            lLayout_content.addView(textView);
        }
    }

    /**
     * @return false (and nothing shown) when every item was hidden
     */
    public boolean show() {
        // Checked before builder(), so a sheet with no items never creates a dialog.
        if (sheetItemList.isEmpty()) {
            return false;
        }
        if (dialog == null) {
            builder();
        }
        setSheetItems();
        dialog.show();
        return true;
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * Colour values are #RRGGBB strings for Color.parseColor.
         */
        Blue("#037BFF"), Red("#FD4A2E"), Black("#333333"), Orange("#FF9800");

        private final String colorValue;

        SheetItemColor(String colorValue) {
            this.colorValue = colorValue;
        }
    }
}
