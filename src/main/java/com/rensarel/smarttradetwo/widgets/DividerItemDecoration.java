/*
 * Adds a divider after each child of a linear RecyclerView. getItemOffsets reserves mDividerHeight
 * px below each child (vertical) or to its right (any other orientation value), and onDraw fills
 * that gap across the list's padded width or height. The context constructor uses the theme's
 * listDivider drawable. The colour constructor leaves mDivider null, so drawDivider paints a
 * filled rectangle with mPaint instead.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between the rows (VERTICAL = 1) or columns (HORIZONTAL = 0) of a linear RecyclerView:
 * either the theme's listDivider, or a line of the given colour and thickness in px.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable mDivider;
    private Paint mPaint;
    private int mDividerHeight;
    private int mOrientation;

    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Thickness is the drawable's intrinsic height, or 1 px when it reports none.
        mDividerHeight = mDivider.getIntrinsicHeight() > 0 ? mDivider.getIntrinsicHeight() : 1;
        mOrientation = orientation;
    }

    public DividerItemDecoration(int orientation, int color, int dividerHeight) {
        mOrientation = orientation;
        // dividerHeight is in pixels and is used unchanged for both the offsets and the drawing.
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL_LIST is drawn as horizontal.
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // The line spans the list's padded width rather than the child's, so it runs across the
        // full content width.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's bottom plus its margin, which is exactly the gap
            // getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            drawDivider(c, left, top, right, top + mDividerHeight);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's right edge plus its margin, in the gap reserved to
            // its right.
            final int left = child.getRight() + params.rightMargin;
            drawDivider(c, left, top, left + mDividerHeight, bottom);
        }
    }

    private void drawDivider(Canvas c, int left, int top, int right, int bottom) {
        // Exactly one of mDivider and mPaint is set, depending on which constructor was used, and
        // that decides how the line is drawn.
        if (mDivider != null) {
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        } else {
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == VERTICAL_LIST) {
            // Every child gets the gap, the last one included, so a divider also follows the last
            // item.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }
}
