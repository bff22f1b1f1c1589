// Stands in for SwipeToLoadLayout of com.aspsine:swipetoloadlayout (in the project's customized
// form, with stopRefresh/stopLoadMore/startRefresh/startLoadMore/closedLoadmore/setmAutoLoading),
// which no registry serves: a ViewGroup around the child R.id.swipe_target (with optional header
// R.id.swipe_refresh_header and footer R.id.swipe_load_more_footer) that calls the refresh
// listener when pulled down or told to refresh, and the load-more listener when pulled up, told to
// load more, or when its list is scrolled to the end.
package com.aspsine.swipetoloadlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;

public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_TO_LOAD_MORE = 3;
    private static final int STATUS_LOADING_MORE = 4;
    private static final float DRAG_RATE = 0.5f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultTrigger;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;
    private int mStatus = STATUS_DEFAULT;
    private int mRefreshCompleteDelayDuration = 300;
    private int mDefaultToRefreshingScrollingDuration = 500;
    private int mDefaultToLoadingMoreScrollingDuration = 300;

    private float mOffset;
    private ValueAnimator mAnimator;
    private float mInitDownY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes reach only ViewGroup. The library reads its own attributes from them, such as
     * swipe style, drag ratio and scrolling durations, and lays out header, target and footer by
     * that style.
     */
    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = findViewById(R.id.swipe_refresh_header);
        mTargetView = findViewById(R.id.swipe_target);
        mFooterView = findViewById(R.id.swipe_load_more_footer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mFooterView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                child.layout(left, top, right, top + child.getMeasuredHeight());
            } else if (child == mFooterView) {
                child.layout(left, bottom - child.getMeasuredHeight(), right, bottom);
            } else {
                child.layout(left, top, right, bottom);
            }
        }
        applyOffset();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Any view is accepted and is only moved by applyOffset. The library expects the header to
     * implement its refresh trigger interfaces and calls them as the drag and refresh progress.
     */
    public void setRefreshHeaderView(View view) {
        if (mHeaderView != null && mHeaderView != view) removeView(mHeaderView);
        if (view != null && view.getParent() != this) addView(view);
        mHeaderView = view;
    }

    public void setLoadMoreFooterView(View view) {
        if (mFooterView != null && mFooterView != view) removeView(mFooterView);
        if (view != null && view.getParent() != this) addView(view);
        mFooterView = view;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    public void setRefreshCompleteDelayDuration(int duration) {
        mRefreshCompleteDelayDuration = duration;
    }

    public void setDefaultToRefreshingScrollingDuration(int duration) {
        mDefaultToRefreshingScrollingDuration = duration;
    }

    public void setDefaultToLoadingMoreScrollingDuration(int duration) {
        mDefaultToLoadingMoreScrollingDuration = duration;
    }

    /**
     * true: shows the header and calls onRefresh (once the current event is over); false: ends a
     * running refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!mRefreshEnabled || mStatus != STATUS_DEFAULT) return;
            mStatus = STATUS_TO_REFRESH;
            animateOffset(mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight(), mDefaultToRefreshingScrollingDuration, 0);
            // onRefresh runs on the next main-looper turn, while the header is still animating in.
            // The library calls it only once the scroll to the refreshing position has finished.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus != STATUS_TO_REFRESH) return;
                    mStatus = STATUS_REFRESHING;
                    if (mRefreshListener != null) mRefreshListener.onRefresh();
                }
            });
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_DEFAULT;
            animateOffset(0, mDefaultToRefreshingScrollingDuration, mRefreshCompleteDelayDuration);
        }
    }

    /**
     * true: shows the footer and calls onLoadMore (once the current event is over); false: ends a
     * running load.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mStatus != STATUS_DEFAULT) return;
            mStatus = STATUS_TO_LOAD_MORE;
            animateOffset(mFooterView == null ? 0 : -mFooterView.getMeasuredHeight(), mDefaultToLoadingMoreScrollingDuration, 0);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus != STATUS_TO_LOAD_MORE) return;
                    mStatus = STATUS_LOADING_MORE;
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore();
                }
            });
        } else if (mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_DEFAULT;
            animateOffset(0, mDefaultToLoadingMoreScrollingDuration, 0);
        }
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void startLoadMore() {
        setLoadingMore(true);
    }

    public void stopLoadMore() {
        setLoadingMore(false);
    }

    /** Turns load-more off once pageIndex pages of pageSize rows hold all total rows. */
    public void closedLoadmore(int pageIndex, int pageSize, int total) {
        if (pageIndex * pageSize >= total) {
            setLoadMoreEnabled(false);
        }
    }

    /** Loads more by itself when the list comes to rest scrolled to its last row. */
    public void setmAutoLoading(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1
                        && !view.canScrollVertically(1)) {
                    setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY() - mInitDownY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the Y of the event's primary pointer is compared with the down position, while the
        // library follows the active pointer when secondary pointers go down or up.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mInitDownY;
                checkDragStart(dy);
                if (mDragging) {
                    float offset = 0;
                    if (dy > 0 && mRefreshEnabled) offset = dy * DRAG_RATE;
                    else if (dy < 0 && mLoadMoreEnabled) offset = dy * DRAG_RATE;
                    setOffset(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset >= trigger(mHeaderView)) {
                        setRefreshing(true);
                    } else if (-mOffset >= trigger(mFooterView)) {
                        setLoadingMore(true);
                    } else {
                        animateOffset(0, mDefaultToRefreshingScrollingDuration, 0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDragStart(float dy) {
        if (mDragging || mStatus != STATUS_DEFAULT) return;
        View target = mTargetView != null ? mTargetView : this;
        if (dy > mTouchSlop && mRefreshEnabled && !target.canScrollVertically(-1)) {
            mDragging = true;
        } else if (dy < -mTouchSlop && mLoadMoreEnabled && !target.canScrollVertically(1)) {
            mDragging = true;
        }
    }

    private int trigger(View view) {
        return view == null ? mDefaultTrigger : Math.max(view.getMeasuredHeight(), 1);
    }

    private void animateOffset(float to, int duration, int delay) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(Math.max(duration, 0));
        mAnimator.setStartDelay(Math.max(delay, 0));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
    }

    /** Content moves by the offset; the header slides in above it, the footer below it. */
    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                child.setTranslationY(mOffset - child.getHeight());
            } else if (child == mFooterView) {
                child.setTranslationY(mOffset + child.getHeight());
            } else {
                child.setTranslationY(mOffset);
            }
        }
    }
}
