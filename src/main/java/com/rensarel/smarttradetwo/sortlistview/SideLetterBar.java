/*
 * Reuses SideBar's drawing and touch handling with its own labels. When the finger lifts, the
 * overlay is set to GONE rather than INVISIBLE. setOnLetterChangedListener adapts SideBar's
 * listener to this class's own interface, so the city picker needs no SideBar types.
 */
package com.rensarel.smarttradetwo.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rensarel.smarttradetwo.sortlistviewtwo.SideBar;

/**
 * Index bar at the right of the city list: 定位, 热门 and A–Z. Touching or sliding over it reports
 * the letter under the finger and shows it in the overlay TextView in the middle of the screen.
 */
public class SideLetterBar extends SideBar {

    /**
     * The first two labels must equal the header strings that CityListAdapter indexes for its
     * locate and hot rows; otherwise getLetterPosition returns -1 for them.
     */
    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // GONE removes the overlay from layout when it is hidden, whereas SideBar's default
        // INVISIBLE keeps its space.
        super(context, attrs, defStyleAttr, LETTERS, GONE);
    }

    /**
     * 设置悬浮的textview
     */
    public void setOverlay(TextView overlay) {
        setTextView(overlay);
    }

    public void setOnLetterChangedListener(final OnLetterChangedListener onLetterChangedListener) {
        setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The wrapped listener is captured without a null check, so passing null fails on
                // the first touch.
                onLetterChangedListener.onLetterChanged(s);
            }
        });
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
