/*
 * Vertical layout with a tab row above a frame that stacks the content view, a translucent mask
 * and a frame of popups, in that order, so later children draw on top. setDropDownMenu must be
 * called first: it creates one tab per text and pairs tab i with popup i by index. Tabs and mask
 * share onClick. currentTab holds the open tab's index, or -1 when the menu is closed. closeMenu
 * and onClick keep tab colour, popup visibility and mask visibility in step with it.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A row of tabs over a content view; tapping a tab opens the popup view of the same index over the
 * content (with a dim mask), tapping it again or the mask closes it.
 */
public class DropDownMenu extends LinearLayout implements View.OnClickListener {
    private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    private int currentTab = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(this);
        // The mask and popup frame are created once here, but they are attached to containerView
        // only in setDropDownMenu.
        popupMenuViews = new FrameLayout(context);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and popups are paired by index, so the two lists must be the same size.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing all three containers lets setDropDownMenu run again; it also detaches the mask
        // and popup frame, which are re-added after the new content.
        tabMenuView.removeAllViews();
        popupMenuViews.removeAllViews();
        containerView.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(COLOR_NORMAL);
            tab.setPadding(0, padding, 0, padding);
            // The tag holds the tab's index, which onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 shares the row equally among the tabs.
            tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            View popup = popupViews.get(i);
            // Popups start hidden; onClick shows only the one for the open tab.
            popup.setVisibility(GONE);
            popup.setBackgroundColor(Color.WHITE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void closeMenu() {
        // Does nothing when no tab is open. Otherwise it restores the tab colour and hides the
        // popup, the popup frame and the mask.
        if (currentTab != -1) {
            ((TextView) tabMenuView.getChildAt(currentTab)).setTextColor(COLOR_NORMAL);
            popupMenuViews.getChildAt(currentTab).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            maskView.setVisibility(GONE);
            currentTab = -1;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == maskView) {
            closeMenu();
            return;
        }
        // Any clicked view other than the mask is a tab, and its Integer tag is its index.
        int index = (Integer) v.getTag();
        // Decided before closeMenu resets currentTab. Tapping the open tab only closes it; tapping
        // another tab closes the open one and opens that tab. For example, with tab 1 open,
        // tapping tab 2 switches to 2, and tapping 2 again closes the menu.
        boolean reopen = index != currentTab;
        closeMenu();
        if (reopen) {
            currentTab = index;
            ((TextView) v).setTextColor(COLOR_SELECTED);
            popupMenuViews.getChildAt(index).setVisibility(VISIBLE);
            popupMenuViews.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
        }
    }
}
