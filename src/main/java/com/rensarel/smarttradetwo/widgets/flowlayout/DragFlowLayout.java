/*
 * A flow layout whose children can be reordered by long-press drag and removed with an explosion
 * effect. A touch down posts an 800 ms runnable, but only when the layout is touchable and the
 * adapter is in type 2. When the runnable fires, the touched child is copied into a bitmap shown
 * in a floating window that follows the finger, and the child itself is hidden. While the finger
 * moves, onMove slides the children between the start slot and the slot under the finger; when the
 * last of those animations ends, the adapter's exchange reorders the data, and dragEnd reports the
 * order once the finger is up. deleteItem explodes a child and then either removes it at once or
 * first slides the later children back. The adapter must be a DragFlowAdapter and the context must
 * be an Activity, or the casts fail.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.flowlayout.explosionfield.ExplosionField;

public class DragFlowLayout extends BaseFlowLayout {
    public final String TAG = DragFlowLayout.class.getSimpleName();

    /**
     * dragPosition is the item being dragged. startPosition is where the current move is measured
     * from, and it is moved to endPosition after each exchange.
     */
    public int dragPosition;
    private int holdPosition;
    private int endPosition;
    private int startPosition;
    /**
     * Offset of the touch point inside the dragged child. It is subtracted from raw screen
     * coordinates so the floating image keeps the same grab point under the finger.
     */
    private int win_view_x;
    private int win_view_y;

    /**
     * Captured at drag start or at deletion. Animation offsets use them as the size of one slot,
     * which assumes every child has the same size.
     */
    private int itemHeight;
    private int itemWidth;

    private View dragImageView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
    public int windowX;
    public int windowY;
    public int downX;
    public int downY;

    /**
     * True while slide animations run; during ACTION_MOVE it stops onMove from starting new ones.
     */
    private boolean isMoving = false;
    private boolean touchable = true; //是否可被拖拽 ？

    /**
     * toString of the animation whose end should commit the data change; animation listeners
     * compare against it.
     */
    private String LastAnimationID;

    private ExplosionField mExplosionField;

    private Vibrator mVibrator;

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    private int defaultDragBgColor = Color.parseColor("#00000000");

    public DragFlowLayout(Context context) {
        super(context);
        init();
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        // Casting to Activity throws if the layout was built with any other kind of context.
        mExplosionField = ExplosionField.attach2Window((Activity) mContext);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                windowX = (int) ev.getX();
                windowY = (int) ev.getY();
                curEvent = ev;
                // Long-press drag is allowed only in type 2. The runnable later reads the down
                // event stored in curEvent.
                if (touchable && ((DragFlowAdapter) getAdapter()).getType() == 2) {
                    postDelayed(longClick, 800);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                break;
        }
        // Always returns false, so the down event still reaches the children.
        return false;
    }

    MotionEvent curEvent;
    Runnable longClick = new Runnable() {

        @Override
        public void run() {
            onDragStartTouchListener(curEvent);
        }
    };

    int upX;
    int upY;

    /**
     * isDown stays true while the finger is within 5 px of the down point, and a drag will not
     * start if it has moved further. isPressed tells onMove's animation end whether the finger is
     * already up, and so whether to call dragEnd.
     */
    boolean isDown;
    boolean isPressed;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            // 按下
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                isDown = true;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                windowX = (int) ev.getX();
                windowY = (int) ev.getY();
                break;
            // 抬起或取消
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPressed = false;
                isDown = false;
                upX = x;
                upY = y;
                // On release during a drag, the image gets a final position and is removed. If
                // slides are still running, the last animation's end calls dragEnd because
                // isPressed is now false; otherwise onDrop re-renders and dragEnd is called
                // directly.
                if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    stopDrag();
                    if (isMoving) {
                        this.onMove(x, y);
                    } else {
                        this.onDrop(x, y);
                        ((DragFlowAdapter) getAdapter()).dragEnd();
                    }
                    requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                isPressed = true;
                isDown = Math.abs(ev.getX() - downX) < 5 && Math.abs(ev.getY() - downY) < 5;
                if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
                    onDrag((int) ev.getRawX(), (int) ev.getRawY());
                    if (!isMoving)
                        this.onMove(x, y);
                }
                break;
        }
        // A release within 800 ms of the down counts as a tap on the item under the down point,
        // unless that point lies on its delete button.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getEventTime() - ev.getDownTime() < 800) {
            int position = pointToPosition(downX, downY);

            if (position == AdapterView.INVALID_POSITION) {
                return false;
            }
            if (isErrorArea(position))
                return false;
            if (itemClickListener != null)
                itemClickListener.onClick(position);
            return true;
        }
        return true;
    }

    public interface ItemClickListener {
        void onClick(int position);

    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Scans children from last to first and skips any that are not VISIBLE, so the hidden dragged
     * child is never hit. Returns INVALID_POSITION when no child contains the point.
     */
    public int pointToPosition(int x, int y) {
        Rect frame = new Rect();
        int count = getRealCount();
        for (int i = count - 1 + getFirstVisiblePosition(); i >= getFirstVisiblePosition(); i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(frame);
                if (frame.contains(x, y)) {
                    return getFirstVisiblePosition() + i;
                }
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    /**
     * 拖拽位置
     *
     * @param x
     * @param y
     */
    private void onDrop(int x, int y) {
        this.endPosition = pointToPosition(x, y);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 拖拽移动
     *
     * @param rawx
     * @param rawy
     */
    private void onDrag(int rawx, int rawy) {
        // Places the window at the raw touch point minus the grab offset, so the image does not
        // jump under the finger.
        if (dragImageView != null) {
            windowParams.alpha = 1.0f;
            windowParams.x = rawx - win_view_x;
            windowParams.y = rawy - win_view_y;
            windowManager.updateViewLayout(dragImageView, windowParams);
        }
    }

    /**
     * 拖拽开始
     */

    public boolean onDragStartTouchListener(MotionEvent ev) {
        // Uses the stored down point, not this event, to find the child.
        final int position = pointToPosition(downX, downY);
        if (position == AdapterView.INVALID_POSITION)
            return false;
        // No drag starts on the delete button area, or when the finger has moved 5 px or more
        // since the down.
        if (isErrorArea(position) || !isDown) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        startPosition = position;
        dragPosition = position;

        ViewGroup dragViewGroup = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
        TextView dragTextView = (TextView) dragViewGroup.findViewById(R.id.tv_name);
        dragTextView.setSelected(true);
        dragTextView.setEnabled(false);

        itemHeight = dragViewGroup.getHeight();
        itemWidth = dragViewGroup.getWidth();
        if (dragPosition == AdapterView.INVALID_POSITION) {
            return false;
        }

        // Example: a down at x 130 over a child whose left is 100 gives 30, so the image is later
        // placed at rawX − 30.
        win_view_x = windowX - dragViewGroup.getLeft();
        win_view_y = windowY - dragViewGroup.getTop();

        int offset_dragView_x = x;
        int offset_dragView_y = y;

        // Raw minus local coordinates gives the layout's origin on screen.
        dragOffsetX = (int) (ev.getRawX() - offset_dragView_x);
        dragOffsetY = (int) (ev.getRawY() - offset_dragView_y);

        // Clearing the cache before turning it on makes getDrawingCache draw the child's current
        // look.
        dragViewGroup.destroyDrawingCache();
        dragViewGroup.setDrawingCacheEnabled(true);

        // 可能有坑
        Bitmap dragBitmap = Bitmap.createBitmap(dragViewGroup.getDrawingCache());
        mVibrator.vibrate(50);
        startDrag(dragBitmap, (int) ev.getRawX(), (int) ev.getRawY());
        // Hiding the original leaves only the floating copy visible and makes pointToPosition skip
        // this child.
        dragViewGroup.setVisibility(View.INVISIBLE);

        isMoving = false;
        // Stops parent views from taking over the gesture while dragging.
        requestDisallowInterceptTouchEvent(true);
        return false;
    }

    /**
     * Builds the child's hit rect with its left edge moved right by the button's left within the
     * child, so the area runs from the button to the child's right edge at full child height.
     * Example: a child spanning 100–300 with the button at 160 gives the range 260–300.
     */
    private boolean isErrorArea(int position) {
        View view = getChildAt(position).findViewById(R.id.btn_del);
        boolean isErrorArea = false;
        if (view != null) {
            Rect frameP = new Rect();
            Rect frameC = new Rect();
            getChildAt(position).getHitRect(frameP);
            view.getHitRect(frameC);
            frameP.left += frameC.left;
            isErrorArea = frameP.contains(downX, downY);
        }
        return isErrorArea;
    }

    int dragOffsetX;
    int dragOffsetY;

    /**
     * 删除指定的ITEM
     *
     * @param position 选择条目
     */
    public void deleteItem(final int position) {
        // Item size is captured here because back() uses it as the slot size for its slides.
        ViewGroup dragViewGroup = null;
        final int itemPosition = position;
        dragViewGroup = (ViewGroup) getChildAt(position - getFirstVisiblePosition());
        dragViewGroup.destroyDrawingCache();
        dragViewGroup.setDrawingCacheEnabled(true);
        dragViewGroup.setBackgroundColor(defaultDragBgColor);

        itemHeight = dragViewGroup.getHeight();
        itemWidth = dragViewGroup.getWidth();

        ViewGroup mgroup = (ViewGroup) getChildAt(position);
        mgroup.setVisibility(View.INVISIBLE);

        // Computed before any removal, so it is the index of the last item before this delete.
        final int last = getAdapter().getCount() - 1;
        mExplosionField.explode(dragViewGroup);
        mExplosionField.setFinishListener(new ExplosionField.OnFinishListener() {

            @Override
            public void finish() {
                // Nothing follows the last item, so it is removed with no slide.
                if (itemPosition == last) {
                    ((DragFlowAdapter) getAdapter()).removePosition(itemPosition);
                } else {
                    // 非最后一个，后面的条目回移
                    back(itemPosition);
                }
            }
        });

    }

    /**
     * 删除后 条目回移动画
     */
    private void back(final int position) {

        // Assumes four items per row. Each later item moves one slot left, i.e. one width plus
        // spacing measured against its own width; an item whose index is a multiple of 4 moves
        // three slots right and one row up, to the end of the row above. Example: width 100 and
        // spacing 20 give x −1.2, and a row-wrapping item gets x 3.6.
        float pWidth = (float) getHorizontalSpacing(); // 水平间距
        float itemWidth = (float) this.itemWidth; // 子组件宽度
        float pHeight = (float) getVerticalSpacing(); // 竖直间距
        float itemHeight = (float) this.itemHeight; // 子组件高度

        float xValue = 0;
        float yValue = 0;
        int count = getAdapter().getCount();

        for (int i = (position + 1); i < count; i++) {

            if (i % 4 == 0) {
                xValue = (1.0f + pWidth / itemWidth) * 3;
                yValue = -(1.0f + pHeight / itemHeight);
            } else {
                xValue = -(1.0f + pWidth / itemWidth);
                yValue = 0;
            }

            ViewGroup moveViewGroup = (ViewGroup) getChildAt(i);
            Animation moveAnimation = getMoveAnimation(xValue, yValue);
            moveViewGroup.startAnimation(moveAnimation);
            // Only the final child's animation end removes the item, so the removal happens once.
            if (i == count - 1) {
                LastAnimationID = moveAnimation.toString();
            }
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isMoving = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
                        DragFlowAdapter mDragAdapter = (DragFlowAdapter) getAdapter();
                        mDragAdapter.removePosition(position);
                    }
                }
            });
        }
    }

    /**
     * 顺序移动
     *
     * @param x
     * @param y
     */
    private void onMove(int x, int y) {
        // Slides every item between the start slot and the hovered slot one slot toward the start.
        // When the endPosition item's animation ends, exchange commits the order. Example:
        // dragging 2 over 5 slides items 3, 4 and 5 back by one slot, and their end calls
        // exchange(2, 5).
        int dPosition = pointToPosition(x, y);
        // Hovering over no item, or over the dragged item itself, does nothing.
        if (dPosition == AdapterView.INVALID_POSITION || dPosition == dragPosition) {
            return;
        }

        endPosition = dPosition;
        // The move is always measured from startPosition, not from an earlier hover.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }

        if (dragPosition == endPosition) {
            return;
        }

        int moveCount = endPosition - dragPosition;
        int moveCountAbs = Math.abs(moveCount);
        if (dPosition == dragPosition) {
            return;
        }
        ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

        float pWidth = (float) getHorizontalSpacing(); // 水平间距
        float itemWidth = (float) this.itemWidth; // 子组件宽度
        float pHeight = (float) getVerticalSpacing(); // 竖直间距
        float itemHeight = (float) this.itemHeight; // 子组件高度

        for (int i = 0; i < moveCountAbs; i++) {

            float xValue = 0;
            float yValue = 0;

            if (moveCount > 0) { // 向右或向下滑动
                holdPosition = dragPosition + i + 1;

                if (isChildAtLineFirst(holdPosition)) {
                    // The first item of a line moves to the end of the line above.
                    // getWidth()/itemWidth is integer division; a 450 px layout with 100 px items
                    // gives 4 slots, so x is 3 slots and y is one row up.
                    xValue = (float) (getWidth() / this.itemWidth - 1) * (1.0f + pWidth / itemWidth);
                    yValue = -(1.0f + pHeight / itemHeight);
                } else {
                    xValue = -(1.0f + pWidth / itemWidth);
                    yValue = 0;
                }
            } else { // 向左或向上滑动
                holdPosition = dragPosition - i - 1;
                if (isChildAtLineFirst(holdPosition + 1)) {
                    // The last item of a line moves to the start of the next line: left by its own
                    // left edge counted in whole item widths, and down one row.
                    xValue = -(float) (getChildAt(holdPosition).getLeft() / this.itemWidth)
                            * (1.0f + pWidth / itemWidth);
                    yValue = (1.0f + pHeight / itemHeight);
                } else {
                    xValue = (1.0f + pWidth / itemWidth);
                    yValue = 0;
                }
            }

            ViewGroup moveViewGroup = (ViewGroup) getChildAt(holdPosition);
            Animation moveAnimation = getMoveAnimation(xValue, yValue);
            moveViewGroup.startAnimation(moveAnimation);
            // In both directions the loop ends at endPosition, so this is the last animation
            // started.
            if (holdPosition == endPosition) {
                LastAnimationID = moveAnimation.toString();
            }
            moveAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isMoving = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
                        DragFlowAdapter mDragAdapter = (DragFlowAdapter) getAdapter();
                        if (endPosition == AdapterView.INVALID_POSITION)
                            endPosition = mDragAdapter.getCount() - 1;
                        mDragAdapter.exchange(startPosition, endPosition);
                        // Later moves are measured from the new slot; if the finger is already up,
                        // the drag is reported here.
                        startPosition = endPosition;
                        dragPosition = endPosition;
                        isMoving = false;
                        if (!isPressed)
                            ((DragFlowAdapter) getAdapter()).dragEnd();
                    }
                }
            });
        }
    }

    /**
     * 停止位置拖拽动画
     */
    public void stopDrag() {
        // Does nothing when there is no drag image.
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 开始位置拖拽
     *
     * @param dragBitmap
     * @param x
     * @param y
     */
    public void startDrag(Bitmap dragBitmap, int x, int y) {
        // The floating image is 1.2 times the size of the snapshot.
        double DRAG_SCALE = 1.2;
        // Removes any earlier image so that only one floating window exists.
        stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = x - win_view_x;
        windowParams.y = y - win_view_y;

        windowParams.width = (int) (dragBitmap.getWidth() * DRAG_SCALE);
        windowParams.height = (int) (dragBitmap.getHeight() * DRAG_SCALE);

        // Not focusable and not touchable, so touches still reach this layout underneath.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(dragBitmap);

        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    /**
     * 动画
     *
     * @param toXValue
     * @param toYValue
     * @return
     */
    public Animation getMoveAnimation(float toXValue, float toYValue) {
        // RELATIVE_TO_SELF makes 1.0 equal one of the view's own widths or heights. setFillAfter
        // keeps the view at its destination until the next re-render, and each slide lasts 300 ms.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, toXValue, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, toYValue);
        mTranslateAnimation.setFillAfter(true);
        mTranslateAnimation.setDuration(300);
        return mTranslateAnimation;
    }

}
