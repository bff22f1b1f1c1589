/*
 * TextView that draws its normal content and then, for a positive unread count, a red circle with
 * the count at its top right, sized to fit the text.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button (text and icon as the layout gives them) with a red badge at its top right corner
 * showing the unread count; no badge for a count of 0 or less, "99+" above 99.
 */
public class UnreadRemindView extends TextView {

    private int unreadCount;
    private Paint badgePaint;
    private Paint countPaint;

    public UnreadRemindView(Context context) {
        super(context);
        init();
    }

    public UnreadRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnreadRemindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgePaint.setColor(Color.parseColor("#FFF44336"));
        countPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        countPaint.setColor(Color.WHITE);
        countPaint.setTextSize(10 * density);
        countPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Only a redraw is requested; the count does not change the view's size, so the badge is drawn
     * inside the existing bounds.
     */
    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (unreadCount <= 0) {
            return;
        }
        String text = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
        float density = getResources().getDisplayMetrics().density;
        // The radius is at least 8dp and grows with the text to half its width plus 3dp, so "99+"
        // gets a wider circle than "5".
        float radius = Math.max(8 * density, countPaint.measureText(text) / 2 + 3 * density);
        // The centre sits one radius in from the right and top edges, so the circle touches both.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, badgePaint);
        Paint.FontMetrics fm = countPaint.getFontMetrics();
        // Offsetting by half of ascent plus descent centres the glyphs vertically on cy instead of
        // sitting them on it as a baseline.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, countPaint);
    }
}
