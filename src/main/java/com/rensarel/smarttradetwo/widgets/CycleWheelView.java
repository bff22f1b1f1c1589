/*
 * ListView used as a picker wheel, with its height fixed to wheelSize rows of 40 dp. The adapter
 * maps list positions to labels through getLabelIndex, and refreshItems restyles the visible rows
 * by their distance from the middle row. When scrolling stops, the scroll listener snaps to a row
 * and calls onSelectionChanged, which reports a new label to the listener. setSelection jumps
 * straight to a label and reports it the same way. Without cycling, wheelSize/2 blank rows pad
 * each end so the first and last labels can reach the middle; with cycling the adapter has
 * Integer.MAX_VALUE rows.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of text labels built on a ListView: wheelSize rows are visible, the middle one is the
 * selected label (drawn in the select colour, the others fade by alphaGradual per row). When the
 * list stops it snaps to a row and reports the label in the middle; setSelection(index) turns to
 * a label and reports it too. With cycle enabled the labels repeat without end.
 */
public class CycleWheelView extends ListView {

    private static final int WHEEL_SIZE_DEFAULT = 3;
    /**
     * Row count of a cycling wheel. setSelection starts near the middle of this range so the user
     * can scroll a long way in either direction.
     */
    private static final int CYCLE_COUNT = Integer.MAX_VALUE;

    private CycleWheelViewAdapter mAdapter;
    private List<String> mLabels = new ArrayList<String>();
    private int mLabelColor = Color.GRAY;
    private int mLabelSelectColor = Color.BLACK;
    private float mAlphaGradual = 0.7f;
    private int mItemHeight;
    private int mWheelSize = WHEEL_SIZE_DEFAULT;
    private boolean cylceEnable;
    /**
     * Index into mLabels that was last reported, or -1 when none. It is reset when the labels
     * change and on every jump, so the next selection is reported even if the index is the same.
     */
    private int mCurrentPositon = -1;
    private boolean isScrolling;
    private WheelItemSelectedListener mItemSelectedListener;
    private Paint mDividerPaint;

    public CycleWheelView(Context context) {
        super(context);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CycleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Row height of 40 dp. The measured height, the snap distance and the centre lines are all
        // derived from it.
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setColor(Color.parseColor("#FFBDBDBD"));
        mDividerPaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mAdapter = new CycleWheelViewAdapter();
        setVerticalScrollBarEnabled(false);
        setScrollingCacheEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setFadingEdgeLength(0);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // ListView dividers would add space between rows and break the row-height arithmetic used
        // for snapping and for the centre lines.
        setDividerHeight(0);
        setAdapter(mAdapter);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    View itemView = getChildAt(0);
                    if (itemView != null) {
                        // deltaY is how far the top row sticks out above the view, zero or
                        // negative. With 40 px rows, a top of -15 is under half a row, so the list
                        // scrolls by -15 to show that row fully. A top of -25 scrolls by 15, which
                        // brings the next row up. When the snap settles, the idle state comes
                        // again with deltaY 0 and the selection is reported.
                        int deltaY = itemView.getTop();
                        if (deltaY == 0 || mItemHeight == 0) {
                            isScrolling = false;
                            refreshItems();
                            onSelectionChanged(getFirstVisiblePosition());
                            return;
                        }
                        // snap to the nearer row
                        if (Math.abs(deltaY) < mItemHeight / 2) {
                            smoothScrollBy(deltaY, 50);
                        } else {
                            smoothScrollBy(mItemHeight + deltaY, 50);
                        }
                    } else {
                        isScrolling = false;
                    }
                } else {
                    isScrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Restyles on every scroll step so the highlight follows whichever row is nearest
                // the centre.
                refreshItems();
            }
        });
    }

    /**
     * @param firstPosition list position of the top row; the middle row holds the selected label
     */
    private void onSelectionChanged(int firstPosition) {
        if (mLabels.isEmpty()) {
            return;
        }
        // The middle row lies wheelSize/2 rows below the top row. With wheelSize 3 and top
        // position 4, position 5 is looked up.
        int position = getLabelIndex(firstPosition + mWheelSize / 2);
        if (position < 0) {
            return;
        }
        if (position != mCurrentPositon) {
            mCurrentPositon = position;
            if (mItemSelectedListener != null) {
                mItemSelectedListener.onItemSelected(position, mLabels.get(position));
            }
        }
    }

    /**
     * @return the label shown at the list position, -1 for the empty rows of a non-cycling wheel
     */
    private int getLabelIndex(int listPosition) {
        if (mLabels.isEmpty()) {
            return -1;
        }
        if (cylceEnable) {
            // With cycling, rows map to labels modulo the label count, so with 5 labels row 12
            // shows label 2.
            return listPosition % mLabels.size();
        }
        // Without cycling, the first wheelSize/2 rows are blank padding. With wheelSize 5, rows 0
        // and 1 are blank and row 2 shows label 0; rows past the last label are blank too.
        int index = listPosition - mWheelSize / 2;
        return index >= 0 && index < mLabels.size() ? index : -1;
    }

    private void refreshItems() {
        int first = getFirstVisiblePosition();
        View firstView = getChildAt(0);
        int center = first + mWheelSize / 2;
        // When the top row is more than half scrolled out, the row below it is nearer the centre,
        // so the highlight moves down one row. With 40 px rows, a top of -25 moves it; a top of
        // -15 does not.
        if (firstView != null && mItemHeight > 0 && -firstView.getTop() > mItemHeight / 2) {
            center++;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                // Distance counts rows from the centre row. Alpha is mAlphaGradual raised to that
                // distance, so with 0.7 the neighbours get 0.7 and the next rows 0.49.
                styleItem((TextView) child, Math.abs(first + i - center));
            }
        }
    }

    private void styleItem(TextView textView, int distance) {
        textView.setTextColor(distance == 0 ? mLabelSelectColor : mLabelColor);
        textView.setAlpha((float) Math.pow(mAlphaGradual, distance));
    }

    /**
     * Turns the wheel to the label at index and reports it to the listener.
     */
    @Override
    public void setSelection(int index) {
        if (mLabels.isEmpty() || index < 0) {
            return;
        }
        // Indexes past the end wrap around, so with 4 labels an index of 6 selects label 2.
        index = index % mLabels.size();
        int firstPosition;
        if (cylceEnable) {
            // base is the largest multiple of the label count that does not exceed half the range,
            // so row base shows label 0. Subtracting wheelSize/2 from base plus index puts the
            // chosen label in the middle row. Without cycling, index itself works as the top row,
            // because the blank padding shifts every label down by wheelSize/2.
            int base = CYCLE_COUNT / 2 - (CYCLE_COUNT / 2) % mLabels.size();
            firstPosition = base + index - mWheelSize / 2;
        } else {
            firstPosition = index;
        }
        super.setSelection(firstPosition);
        // Forcing -1 makes onSelectionChanged report the label even when the same one is chosen
        // again.
        mCurrentPositon = -1;
        onSelectionChanged(firstPosition);
        refreshItems();
    }

    public void setLabels(List<String> labels) {
        // The given list is kept, not copied. null becomes an empty list, which gives the adapter
        // 0 rows and makes selection do nothing.
        mLabels = labels == null ? new ArrayList<String>() : labels;
        mCurrentPositon = -1;
        mAdapter.notifyDataSetChanged();
    }

    public List<String> getLabels() {
        return mLabels;
    }

    public void setCycleEnable(boolean enable) {
        if (cylceEnable != enable) {
            cylceEnable = enable;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @param wheelSize number of rows shown, odd and at least 3
     */
    public void setWheelSize(int wheelSize) throws CycleWheelViewException {
        // An odd size of at least 3 gives a single middle row with equal numbers of rows above and
        // below it.
        if (wheelSize < 3 || wheelSize % 2 != 1) {
            throw new CycleWheelViewException("Wheel Size Error , Must Be 3,5,7,9...");
        }
        mWheelSize = wheelSize;
        mAdapter.notifyDataSetChanged();
        requestLayout();
    }

    public void setLabelColor(int labelColor) {
        mLabelColor = labelColor;
        refreshItems();
    }

    public void setLabelSelectColor(int labelSelectColor) {
        mLabelSelectColor = labelSelectColor;
        refreshItems();
    }

    public void setAlphaGradual(float alphaGradual) {
        mAlphaGradual = alphaGradual;
        refreshItems();
    }

    public boolean isScrolling() {
        return isScrolling;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        mItemSelectedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly wheelSize rows whatever the parent asks; for example, 3 rows
        // of 40 dp give 120 dp. Width still follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * mWheelSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Restyles after layout so rows placed by layout get the style of their final position.
        refreshItems();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // lines above and below the selected row
        float top = mItemHeight * (mWheelSize / 2);
        canvas.drawLine(0, top, getWidth(), top, mDividerPaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mDividerPaint);
    }

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String label);
    }

    public static class CycleWheelViewException extends Exception {
        private static final long serialVersionUID = 1L;

        public CycleWheelViewException(String detailMessage) {
            super(detailMessage);
        }
    }

    private class CycleWheelViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (mLabels.isEmpty()) {
                return 0;
            }
            // Without cycling, the count is the labels plus wheelSize/2 blank rows at each end,
            // wheelSize-1 extra rows in all. For example, 4 labels with wheelSize 3 give 6 rows.
            return cylceEnable ? CYCLE_COUNT : mLabels.size() + mWheelSize - 1;
        }

        @Override
        public Object getItem(int position) {
            int index = getLabelIndex(position);
            // Padding rows get an empty string.
            return index < 0 ? "" : mLabels.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                textView = new TextView(getContext());
                // Every row gets the fixed row height, which the snap and centre arithmetic depend
                // on.
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(16);
                textView.setSingleLine(true);
            } else {
                textView = (TextView) convertView;
            }
            textView.setText((String) getItem(position));
            // Styles the row from the current first visible position. refreshItems corrects it
            // after scrolling or layout.
            int center = getFirstVisiblePosition() + mWheelSize / 2;
            styleItem(textView, Math.abs(position - center));
            return textView;
        }
    }
}
