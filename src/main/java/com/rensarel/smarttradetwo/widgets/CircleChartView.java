/*
 * Draws a ring chart inside the view's padded square. setData stores a type flag, the category
 * list and the total, then asks for a redraw. onDraw sums the amounts and splits 360 degrees among
 * the entries in list order. It then writes the total with a unit suffix in the centre. With no
 * list, an empty list or a zero sum, a single grey full ring is drawn instead.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.rensarel.smarttradetwo.bean.user.ReportInfo;

import java.util.List;

/**
 * Ring chart of the travel statistics: one coloured arc per category, sized by its share of the
 * total, with the total in the middle (间 for hotels, 张 for flights).
 */
public class CircleChartView extends View {

    /**
     * Arc colours are picked by entry index modulo the array length, so the eighth entry reuses
     * the first colour.
     */
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFFFA000, 0xFFE53935, 0xFF8E24AA, 0xFF00ACC1, 0xFF6D4C41};

    private int type;
    private List<ReportInfo> list;
    private int total;
    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleChartView(Context context) {
        super(context);
        init();
    }

    public CircleChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The stroke is 24 dp and the text 16 sp, turned into pixels with the screen density and
        // the scaled density.
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(24 * density);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param type  0 hotel statistics (rooms), 1 flight statistics (tickets)
     * @param list  one entry per category, its amount is the arc's share of the total
     * @param total sum shown in the middle
     */
    public void setData(int type, List<ReportInfo> list, int total) {
        this.type = type;
        // The list is kept by reference, not copied, so later changes to it show up on the next
        // redraw.
        this.list = list;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = arcPaint.getStrokeWidth();
        // The diameter is the smaller inner side minus one stroke width, because a stroke spreads
        // half its width past each side of the oval. For example, 300 by 200 px of content with a
        // 72 px stroke gives 128 px. If nothing is left, nothing is drawn, not even the total.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        double sum = 0;
        if (list != null) {
            for (ReportInfo info : list) {
                sum += info.getAmount();
            }
        }
        // Covers a null list, an empty list and amounts that add up to zero or less.
        if (sum <= 0) {
            arcPaint.setColor(Color.parseColor("#FFE0E0E0"));
            canvas.drawArc(oval, 0, 360, false, arcPaint);
        } else {
            // -90 degrees is the top of the circle, and drawArc angles grow clockwise, so arcs
            // follow list order clockwise from the top. For example, amounts 1 and 3 sweep 90 and
            // 270 degrees: the first runs from -90 to 0, the second from 0 to 270.
            float start = -90;
            for (int i = 0; i < list.size(); i++) {
                double amount = list.get(i).getAmount();
                float sweep = (float) (360 * amount / sum);
                arcPaint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, start, sweep, false, arcPaint);
                start += sweep;
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the text vertically on cy.
        // Any type other than 0 gets the 张 suffix.
        canvas.drawText(total + (type == 0 ? "间" : "张"), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
