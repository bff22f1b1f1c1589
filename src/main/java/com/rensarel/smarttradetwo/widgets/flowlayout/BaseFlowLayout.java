/*
 * Custom ViewGroup that places children left to right and starts a new row when the next child
 * won't fit in the width inside the padding. notifyDataSetChanged rebuilds all children in the
 * order header, adapter views, footer, and every setter for the adapter, header or footer calls
 * it. onMeasure and onLayout apply the same row-breaking rules, one to add up the height and one
 * to place the views, so a change to one has to be made in the other. Both passes read each
 * child's MarginLayoutParams.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the views of its BaseFlowAdapter out in rows, wrapping to a new row when one is full.
 * An optional header view takes a row of its own above them; an optional footer view follows the
 * last item in the flow.
 */
public class BaseFlowLayout extends ViewGroup {

    protected Context mContext;
    private BaseFlowAdapter mAdapter;
    private View headerView;
    private View footerView;
    private int horizontalSpacing;
    private int verticalSpacing;

    public BaseFlowLayout(Context context) {
        this(context, null);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed at 10dp converted to pixels, e.g. density 3 gives 30 pixels; there are no setters.
        horizontalSpacing = (int) (10 * density);
        verticalSpacing = (int) (10 * density);
    }

    public void setAdapter(BaseFlowAdapter adapter) {
        mAdapter = adapter;
        // The adapter gets a reference back to this layout; a null adapter fails here.
        adapter.setBase(this);
        notifyDataSetChanged();
    }

    public BaseFlowAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Makes the item views again from the adapter.
     */
    public void notifyDataSetChanged() {
        // Every child is removed and made again, so views from the adapter are never reused.
        removeAllViews();
        if (headerView != null) {
            addView(headerView);
        }
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View view = mAdapter.getView(i, this);
                // Null views from the adapter are skipped, which moves later child indexes away
                // from adapter positions.
                if (view != null) {
                    addView(view);
                }
            }
        }
        if (footerView != null) {
            addView(footerView);
        }
        requestLayout();
    }

    public void addHeaderView(View view) {
        // Only one header is kept; another call replaces it, and the same holds for the footer.
        headerView = view;
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerView;
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * @return the number of adapter items (header and footer not counted)
     */
    public int getRealCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    /**
     * @return the child index of the first adapter item (1 when there is a header)
     */
    public int getFirstVisiblePosition() {
        // Child index = adapter position + this value, as long as the adapter skipped no views.
        return headerView == null ? 0 : 1;
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    /**
     * @return whether the child at the position starts a row
     */
    public boolean isChildAtLineFirst(int position) {
        View child = getChildAt(position);
        // Compares the child's left edge, less its left margin, with the left padding; it reads
        // positions from the last layout pass.
        return child != null && child.getLeft() - ((MarginLayoutParams) child.getLayoutParams()).leftMargin <= getPaddingLeft();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything goes on one row, except the header.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's spec less padding and its own margins,
            // so a single child can be as wide as the whole inner width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            boolean ownLine = child == headerView;
            // A row breaks only when it already holds a child, so a child wider than the row gets
            // a row of its own rather than leaving an empty one. E.g. limit 300, spacing 30, row
            // at 200: a 90-wide child needs 320 and wraps, while a 70-wide one needs 300 and
            // stays.
            if (lineWidth > 0 && (ownLine || lineWidth + horizontalSpacing + childWidth > maxLineWidth)) {
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // Spacing is counted only between children, never before the first one.
            lineWidth += (lineWidth > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            widest = Math.max(widest, lineWidth);
            // The header closes its row at once, so the next child starts a new row.
            if (ownLine) {
                usedHeight += lineHeight + verticalSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
        }
        // The last row is added without spacing after it; with no visible children the height is
        // only the padding.
        usedHeight += lineHeight;
        // EXACTLY takes the given width, AT_MOST takes the widest row plus padding capped at the
        // limit, and UNSPECIFIED takes the widest row plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(widest + getPaddingLeft() + getPaddingRight(), widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the layout's own coordinates, inside the padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            boolean ownLine = child == headerView;
            // x already includes the spacing after the previous child, so this matches the test in
            // onMeasure: with padding 0, a row 200 wide and spacing 30, x is 230, and a 90-wide
            // child reaches 320 and wraps when the limit is 300.
            if (x > getPaddingLeft() && (ownLine || x + childWidth > maxRight)) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            // Margins sit inside each child's slot: the view starts after its left and top
            // margins.
            child.layout(x + lp.leftMargin, y + lp.topMargin,
                    x + lp.leftMargin + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
            if (ownLine) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Both passes cast every child's parameters to MarginLayoutParams, so these overrides turn
        // XML and other parameters into that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
