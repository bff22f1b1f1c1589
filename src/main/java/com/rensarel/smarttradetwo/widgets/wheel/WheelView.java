/*
 * Draws a scrolling list of adapter item views centred on the current item, and turns touch
 * gestures into pixel offsets and item changes. Touches go through a GestureDetector: drags call
 * doScroll directly, while flings and the final snap run as Scroller animations stepped by
 * animationHandler every FRAME_DELAY ms. doScroll adds pixels to scrollingOffset and moves
 * currentItem through setCurrentItem once the offset passes half an item, keeping the remainder as
 * offset. buildItems fills an off-screen LinearLayout with a window of item views around
 * currentItem, rebuilt whenever itemsDirty is set. onDraw then translates that layout by
 * scrollingOffset.
 */
package com.rensarel.smarttradetwo.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rensarel.smarttradetwo.widgets.wheel.adapters.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems items of its adapter with the current one in the
 * middle between two lines. Dragging or flinging scrolls it (wrapping around when cyclic), it
 * settles on the nearest item, and every change of the current item goes to the
 * OnWheelChangedListeners.
 */
public class WheelView extends View {

    /**
     * Default for visibleItems; onMeasure also uses it for the wrap-content height, e.g. 5 items
     * of 40 px give 200 px plus padding.
     */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length in ms of the snap animation that justify starts.
     */
    private static final int SCROLLING_DURATION = 400;
    /**
     * Offsets of at most this many px count as settled: justify skips the animation, and the
     * handler stops a scroller that is within it of its end.
     */
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    /**
     * Delay in ms between animation steps, about one frame at 60 per second.
     */
    private static final int FRAME_DELAY = 16;
    /**
     * Message codes for animationHandler: the same code is re-sent each frame, and at the end it
     * decides whether a fling is followed by justify or a justify by finishScrolling.
     */
    private static final int MESSAGE_SCROLL = 0;
    private static final int MESSAGE_JUSTIFY = 1;
    /**
     * Shadow gradient colors, listed from the edge inwards, since each GradientDrawable spreads
     * them along its orientation.
     */
    private static final int[] SHADOWS_COLORS = new int[]{0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF};

    /**
     * Adapter index of the item in the middle; setCurrentItem and setViewAdapter keep it within
     * 0..count-1.
     */
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Cached pixel height of one item; 0 means not measured yet, so getItemHeight measures again
     * (setViewAdapter resets it).
     */
    private int itemHeight = 0;
    /**
     * When true, indexes past either end wrap to the other end instead of stopping.
     */
    private boolean isCyclic = false;
    private WheelViewAdapter viewAdapter;

    // views of the items from firstItem to firstItem + getChildCount() - 1 (indexes may lie
    // outside the adapter; those show the empty item)
    private LinearLayout itemsLayout;
    /**
     * Adapter index that the first child of itemsLayout stands for; buildItems sets it to
     * currentItem - (visibleItems / 2 + 1).
     */
    private int firstItem;
    /**
     * Set when the item views no longer match currentItem, the adapter or visibleItems; onDraw
     * rebuilds them before drawing.
     */
    private boolean itemsDirty = true;

    /**
     * Pixels the items are drawn below their resting position (negative: above); it is 0 when the
     * current item sits exactly between the lines.
     */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling, so each scroll reports its start
     * and finish once.
     */
    private boolean isScrollingPerformed;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * Scroller Y at the previous animation step; reset to 0 before each fling or snap because both
     * start the scroller at 0.
     */
    private int lastScrollY;

    private Paint linePaint;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;

    /**
     * Told in the order added, from setCurrentItem.
     */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Long press is turned off because GestureDetector sends no scroll events after a long
        // press, so holding still before dragging would stop the wheel from moving.
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(0xFFBDBDBD);
        // The line is at least 1 px thick and otherwise one density unit: at density 3 it is 3 px.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
    }

    /**
     * Changes how many rows onMeasure sizes for and how many views buildItems makes; it does not
     * move the current item.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        invalidateWheel();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The new adapter's items may differ in height, so the next getItemHeight measures again.
        itemHeight = 0;
        // a shorter list (e.g. the days of another month) keeps the current item inside it
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (currentItem >= count) {
            // Clamped without calling the changing listeners: e.g. current 30 with 28 items
            // becomes 27; with 0 items or a null adapter it becomes 0.
            currentItem = Math.max(0, count - 1);
        }
        invalidateWheel();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        // Changes which indexes buildItems treats as valid, so the items are rebuilt.
        invalidateWheel();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to the item at index (wrapped when cyclic; ignored when out of range otherwise) and
     * tells the changing listeners if it differs from the current one.
     */
    public void setCurrentItem(int index) {
        // There is nothing to move to without items; this also keeps the modulo below from
        // dividing by zero.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int itemCount = viewAdapter.getItemsCount();
        if (index < 0 || index >= itemCount) {
            // E.g. with 12 items, -1 becomes 11 and 13 becomes 1.
            if (isCyclic) {
                while (index < 0) {
                    index += itemCount;
                }
                index %= itemCount;
            } else {
                return;
            }
        }
        if (index != currentItem) {
            // The new item is drawn at rest; doScroll saves the offset before this call and
            // restores it afterwards when it is mid-scroll.
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            // Makes onDraw rebuild the window around the new item.
            itemsDirty = true;
            // Listeners run synchronously before the redraw; a listener that calls setCurrentItem
            // re-enters this method.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Called when the user starts to scroll the wheel.
     */
    protected void onScrollingStarted() {
    }

    /**
     * Called when the wheel has settled on an item after the user scrolled it.
     */
    protected void onScrollingFinished() {
    }

    /**
     * Used when the size or set of items may change: it marks them for rebuild, asks for a new
     * measure and asks for a redraw.
     */
    private void invalidateWheel() {
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    /**
     * The layout is never added to a parent; it only holds and lays out the item views that onDraw
     * paints onto this view's canvas.
     */
    private LinearLayout getItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
        return itemsLayout;
    }

    /**
     * Measures the adapter's item 0 without limits and caches its height, and every row is laid
     * out at that height. It falls back to 40 density units (e.g. 120 px at density 3) when there
     * is no item or the item measures 0, and that fallback stays cached until setViewAdapter.
     */
    private int getItemHeight() {
        if (itemHeight == 0) {
            if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
                View view = viewAdapter.getItem(0, null, getItemsLayout());
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
            if (itemHeight == 0) {
                itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    private boolean isValidItemIndex(int index) {
        // In a cyclic wheel every index is valid as long as there is an item, since buildItems
        // wraps it.
        return viewAdapter != null && viewAdapter.getItemsCount() > 0
                && (isCyclic || (index >= 0 && index < viewAdapter.getItemsCount()));
    }

    private void buildItems() {
        LinearLayout layout = getItemsLayout();
        layout.removeAllViews();
        // One more than half the visible rows on each side, so rows that are partly scrolled in
        // are drawn; with visibleItems 5, half is 3 and 7 views are made.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = null;
            if (isValidItemIndex(i)) {
                int count = viewAdapter.getItemsCount();
                int index = i;
                // Wraps negative indexes up and large ones by modulo, e.g. -2 with 10 items gives
                // 8.
                while (index < 0) {
                    index += count;
                }
                view = viewAdapter.getItem(index % count, null, layout);
            } else if (viewAdapter != null) {
                view = viewAdapter.getEmptyItem(null, layout);
            }
            // A blank view still fills the slot, so child positions keep matching firstItem +
            // child index.
            if (view == null) {
                view = new View(getContext());
            }
            // Each row gets the cached item height whatever its own view measures.
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getItemHeight()));
        }
        itemsDirty = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Items are rebuilt and measured unconstrained to get their natural width for
        // wrap-content.
        buildItems();
        getItemsLayout().measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width;
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // When the width is not given exactly, it is the widest item plus padding, at least
            // the suggested minimum, and capped under AT_MOST.
            width = Math.max(getItemsLayout().getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Enough height for visibleItems rows, e.g. 5 × 40 px plus padding.
            height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Items and lines are drawn only when there are items; the shadows below are always drawn.
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            if (itemsDirty) {
                buildItems();
            }
            LinearLayout layout = getItemsLayout();
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            // The layout is measured and laid out here at the current inner width, because no view
            // hierarchy ever lays it out.
            layout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            layout.layout(0, 0, w, layout.getMeasuredHeight());

            int ih = getItemHeight();
            canvas.save();
            // currentItem - firstItem is always half, so with 5 visible items, 40 px rows and a
            // 200 px view: top = 3 × 40 + (40 - 200) / 2 = 40, and the current row lands at
            // 80..120, centred.
            int top = (currentItem - firstItem) * ih + (ih - getHeight()) / 2;
            // scrollingOffset shifts every row down by that many pixels while dragging.
            canvas.translate(getPaddingLeft(), -top + scrollingOffset);
            layout.draw(canvas);
            canvas.restore();

            // lines above and below the current item
            float center = getHeight() / 2f;
            canvas.drawLine(0, center - ih / 2f, getWidth(), center - ih / 2f, linePaint);
            canvas.drawLine(0, center + ih / 2f, getWidth(), center + ih / 2f, linePaint);
        }
        // Shadows cover the items and lines for 1.5 item heights from each edge, e.g. 60 px for 40
        // px rows.
        int shadowHeight = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), shadowHeight);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel is disabled or has no adapter, so they go no
        // further but do nothing.
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        // Once the finger moves, the parent is asked not to intercept, so a scrolling container
        // cannot take over the drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // A release the detector did not consume (a drag with no fling, or a tap) snaps to the
        // nearest item; a fling's own animation ends in justify instead.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling or snap where it is; the offset and
            // isScrollingPerformed stay, so the finish is still reported once later.
            scroller.forceFinished(true);
            animationHandler.removeMessages(MESSAGE_SCROLL);
            animationHandler.removeMessages(MESSAGE_JUSTIFY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the last move reversed, so negating it gives a positive delta when the
            // finger moves down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            // The scroller flings from 0 with the reversed velocity and practically no bounds; the
            // handler negates again when taking deltas, so a downward fling (positive velocityY)
            // scrolls the items down.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
            animationHandler.sendEmptyMessageDelayed(MESSAGE_SCROLL, FRAME_DELAY);
            return true;
        }
    };

    /**
     * Runs on the main looper because each step changes the view; msg.what tells a fling step from
     * a snap step.
     */
    private Handler animationHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // The change since the last step becomes the scroll delta, e.g. currY going from -30
            // to -50 gives delta 20.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A scroller less than 1 px from its final Y is stopped at once instead of waiting for
            // its time to run out.
            if (Math.abs(currY - scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                scroller.forceFinished(true);
            }
            // Keeps stepping until the scroller is done; a finished fling then snaps, and a
            // finished snap ends the scroll.
            if (!scroller.isFinished()) {
                sendEmptyMessageDelayed(msg.what, FRAME_DELAY);
            } else if (msg.what == MESSAGE_SCROLL) {
                justify();
            } else {
                finishScrolling();
            }
        }
    };

    private void startScrolling() {
        // Only the first call of a scroll reports the start; later onScroll and onFling calls find
        // the flag set.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            onScrollingStarted();
        }
    }

    /**
     * Scrolls the rest of the way to the nearest item, then ends the scrolling.
     */
    private void justify() {
        // startScroll runs from 0 to scrollingOffset, and the handler turns that into deltas
        // summing to -scrollingOffset, e.g. an offset of -10 gets +10 in total and rests at 0.
        if (Math.abs(scrollingOffset) > MIN_DELTA_FOR_SCROLLING) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, scrollingOffset, SCROLLING_DURATION);
            animationHandler.sendEmptyMessageDelayed(MESSAGE_JUSTIFY, FRAME_DELAY);
        } else {
            finishScrolling();
        }
    }

    private void finishScrolling() {
        scrollingOffset = 0;
        // The finish is reported only if a scroll was started, so a plain tap ends here silently.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            onScrollingFinished();
        }
        invalidate();
    }

    /**
     * Moves the items by delta px (positive: down, towards the earlier items), changing the
     * current item for each item height passed.
     */
    private void doScroll(int delta) {
        // Example with 10 items, 40 px rows, current 5 and offset 0: a delta of 70 gives count 1,
        // pos 4 and fixPos 30.
        scrollingOffset += delta;
        int itemHeight = getItemHeight();
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();

        int fixPos = scrollingOffset % itemHeight;
        // More than half an item past whole items counts as one more item: 30 of 40 stays, taking
        // pos to 3 and count to 2 in the example, while 20 or less is dropped.
        if (Math.abs(fixPos) <= itemHeight / 2) {
            fixPos = 0;
        }
        // Cyclic wheels take the half-item step in either direction, then wrap pos into the item
        // range.
        if (isCyclic && itemCount > 0) {
            if (fixPos > 0) {
                pos--;
                count++;
            } else if (fixPos < 0) {
                pos++;
                count--;
            }
            while (pos < 0) {
                pos += itemCount;
            }
            pos %= itemCount;
        } else {
            // At the ends the current item stops on the first or last item and only the items
            // actually passed come off the offset; the rest stays as overscroll for justify to
            // pull back, e.g. current 1, offset 100, 40 px rows: pos 0, offset 60.
            if (pos < 0) {
                count = currentItem;
                pos = 0;
            } else if (pos >= itemCount) {
                count = currentItem - itemCount + 1;
                pos = itemCount - 1;
            } else if (pos > 0 && fixPos > 0) {
                pos--;
                count++;
            } else if (pos < itemCount - 1 && fixPos < 0) {
                pos++;
                count--;
            }
        }

        // setCurrentItem resets scrollingOffset, so the offset is saved here and then reduced by
        // the items passed: in the example 70 - 2 × 40 = -10, which draws the new item 10 px above
        // rest.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * itemHeight;
        // A positive offset larger than the view height is brought into height..2 × height by
        // modulo, e.g. 450 with height 200 becomes 250.
        if (scrollingOffset > getHeight() && getHeight() > 0) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }
}
