/*
 * Supplies a linear layout manager whose only constructor turns on auto-measuring, so every
 * instance built through it sizes itself to its content.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager for a RecyclerView inside a scrolling page: with wrap_content the list is
 * measured to the full height of all its rows (auto-measure), so the page scrolls it whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Takes the same arguments as LinearLayoutManager: the orientation constant and whether items
     * are laid out from the end.
     */
    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
