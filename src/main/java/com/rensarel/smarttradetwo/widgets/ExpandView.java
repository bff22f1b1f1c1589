/*
 * FrameLayout whose visibility follows the isExpand flag: expand shows it and collapse sets it
 * GONE. setContentView replaces the children with an inflated layout.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A section whose content (setContentView) is shown by expand() and hidden by collapse().
 */
public class ExpandView extends FrameLayout {
    private boolean isExpand;

    public ExpandView(Context context) {
        super(context);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        // isExpand starts false, so content set before any expand() stays hidden until expand() is
        // called.
        if (!isExpand) {
            setVisibility(View.GONE);
        }
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void expand() {
        isExpand = true;
        setVisibility(View.VISIBLE);
    }

    public void collapse() {
        isExpand = false;
        setVisibility(View.GONE);
    }
}
