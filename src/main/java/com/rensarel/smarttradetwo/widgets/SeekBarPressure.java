/*
 * Two-thumb range slider that draws itself and handles its own touches. Values map to x positions
 * along a track inset by the thumb radius through toX and toValue, and toValue also snaps to
 * multiples of step from minValue. ACTION_DOWN picks the closer thumb, and each later event moves
 * only that thumb. Its move is clamped against the other thumb plus minSpacing and against the
 * value range. Each gesture reports onProgressBefore, then onProgressChanged on every move, then
 * onProgressAfter.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar with two thumbs (low and high value) between setMinValue and setMaxValue. Dragging
 * moves the nearer thumb in steps of setValuesPro, keeping at least setMinSpaceing between the two,
 * and reports the range to the listener.
 */
public class SeekBarPressure extends View {

    /**
     * Before fires on touch down, Changed on every thumb move including the first and last, and
     * After on up or cancel.
     */
    public interface OnSeekBarChangeListener {
        void onProgressBefore();

        void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh);

        void onProgressAfter();
    }

    private double minValue = 0;
    private double maxValue = 100;
    private double minSpacing = 0;
    private double step = 1;
    private double progressLow = 0;
    private double progressHigh = 100;
    /**
     * Chosen once per gesture on ACTION_DOWN and kept until the next one, so the thumbs cannot
     * swap mid-drag.
     */
    private boolean draggingLow;
    private OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also insets the track at both ends, so the thumbs are never cut off at the edges.
     */
    private final float thumbRadius;

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Spacing and step take effect on the next touch; they do not move the current thumbs.
     */
    public void setMinSpaceing(double minSpacing) {
        this.minSpacing = minSpacing;
    }

    public void setValuesPro(double step) {
        this.step = step;
    }

    public void setProgressLow(double progressLow) {
        // Clamped to the current range only; it is not checked against the other thumb or
        // minSpacing.
        this.progressLow = Math.max(minValue, Math.min(progressLow, maxValue));
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        this.progressHigh = Math.max(minValue, Math.min(progressHigh, maxValue));
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height wraps the thumb diameter plus vertical padding; width follows the parent's spec.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(double value) {
        double range = maxValue - minValue;
        // A zero or inverted range puts every value at the track start.
        double ratio = range <= 0 ? 0 : (value - minValue) / range;
        return (float) (trackStart() + ratio * (trackEnd() - trackStart()));
    }

    private double toValue(float x) {
        float width = trackEnd() - trackStart();
        double ratio = width <= 0 ? 0 : (x - trackStart()) / width;
        // Touches beyond either end of the track clamp to minValue or maxValue.
        ratio = Math.max(0, Math.min(1, ratio));
        double value = minValue + ratio * (maxValue - minValue);
        if (step > 0) {
            // Example: range 0 to 100 with step 5; a touch at 43% gives 43, which rounds to 45.
            value = minValue + Math.round((value - minValue) / step) * step;
        }
        return Math.max(minValue, Math.min(value, maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(trackStart(), cy, trackEnd(), cy, paint);
        paint.setColor(Color.parseColor("#1E88E5"));
        canvas.drawLine(toX(progressLow), cy, toX(progressHigh), cy, paint);
        canvas.drawCircle(toX(progressLow), cy, thumbRadius, paint);
        canvas.drawCircle(toX(progressHigh), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        double value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the low thumb, so when both thumbs sit at the same spot the low one
                // is dragged.
                draggingLow = Math.abs(event.getX() - toX(progressLow)) <= Math.abs(event.getX() - toX(progressHigh));
                if (listener != null) {
                    listener.onProgressBefore();
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(value);
                if (listener != null) {
                    listener.onProgressAfter();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(double value) {
        if (draggingLow) {
            // Example: with high at 60 and spacing 10, dragging low to 55 stops it at 50.
            progressLow = Math.min(value, progressHigh - minSpacing);
            progressLow = Math.max(progressLow, minValue);
        } else {
            progressHigh = Math.max(value, progressLow + minSpacing);
            progressHigh = Math.min(progressHigh, maxValue);
        }
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progressLow, progressHigh);
        }
    }
}
