/*
 * Lifts a FrameLayout's content children so the panel shows in full, leaving children tagged 1 in
 * place. The constructors fix the hidden strip height; setMeasureHeight must run before
 * displayPanel, or the children are put back at their resting place.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel at the bottom of the old merchant map: its content child shows a title strip of
 * getNoTitle() pixels while hidden and fills the measured height once displayPanel() is called.
 */
public class SlideBottomPanel extends FrameLayout {
    /**
     * Full panel height in pixels; while it is 0 or less, displayPanel moves nothing up.
     */
    private int mMeasureHeight;
    /**
     * The part that stays visible while hidden, already converted to pixels.
     */
    private float mTitleHeightNoDisplay;

    public SlideBottomPanel(Context context) {
        this(context, null);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels, e.g. density 2.0 gives 120 px.
        mTitleHeightNoDisplay = 60 * getResources().getDisplayMetrics().density;
    }

    public void setMeasureHeight(int height) {
        mMeasureHeight = height;
    }

    public float getNoTitle() {
        return mTitleHeightNoDisplay;
    }

    /**
     * Moves the content children up so the whole panel shows.
     */
    public void displayPanel() {
        for (int i = 0; i < getChildCount(); i++) {
            // equals(1) matches only an Integer tag of 1, so a tag of "1" as a String still moves.
            if (getChildAt(i).getTag() == null || !getChildAt(i).getTag().equals(1)) {
                // For example, a height of 800 and a strip of 120 give a translation of -680, so
                // the top 680 px pass above the panel's top edge.
                getChildAt(i).setTranslationY(mMeasureHeight > 0 ? -(mMeasureHeight - mTitleHeightNoDisplay) : 0);
            }
        }
    }
}
