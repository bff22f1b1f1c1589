/*
 * Draws a single-series line chart in onDraw from the lists and type stored by setData, which
 * requests the redraw. Points are spread evenly across the padded width and scaled so the largest
 * value touches the top margin. They are joined by one path, and each point is labelled with its
 * value above and its x label below the axis. Paints are set up once in init, and only their
 * colour changes per draw.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * Line chart of the travel statistics: the values of yList over the labels of xList (price
 * ranges for hotels, seat classes for flights), with the value written over each point.
 */
public class LineGraphicView extends View {

    /**
     * Values and labels are plotted only up to the shorter of the two lists; if either is null,
     * only the axis is drawn.
     */
    private List<? extends Number> yList;
    private List<String> xList;
    private int type;
    private Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineGraphicView(Context context) {
        super(context);
        init();
    }

    public LineGraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(0xFFBDBDBD);
        axisPaint.setStrokeWidth(density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        pointPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(0xFF666666);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size uses scaledDensity so the labels follow the user's font size setting, unlike
        // the dp-based strokes.
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param yList values, one per label of xList
     * @param xList labels under the x axis
     * @param type  0 hotel statistics (blue line), 1 flight statistics (orange line)
     */
    public void setData(List<? extends Number> yList, List<String> xList, int type) {
        this.yList = yList;
        this.xList = xList;
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 20 * density;
        float right = getWidth() - getPaddingRight() - 20 * density;
        float top = getPaddingTop() + 24 * density;
        float bottom = getHeight() - getPaddingBottom() - 24 * density;
        // A view too small for the 20dp side margins and 24dp top and bottom margins has no plot
        // area, so nothing is drawn, not even the axis.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        int count = yList == null ? 0 : Math.min(yList.size(), xList == null ? 0 : xList.size());
        if (count == 0) {
            return;
        }
        // The scale starts at 0. If every value is 0 or less, max becomes 1 so the division below
        // never divides by zero.
        double max = 0;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, yList.get(i).doubleValue());
        }
        if (max <= 0) {
            max = 1;
        }
        int color = type == 0 ? 0xFF1E88E5 : 0xFFFF9800;
        linePaint.setColor(color);
        pointPaint.setColor(color);
        // Example: 5 points over a 400px plot give a step of 100, so x runs left, left+100, up to
        // right; a single point is centred instead.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = count > 1 ? left + step * i : (left + right) / 2;
            double value = yList.get(i).doubleValue();
            // Example: a value of 30 with max 60 sits halfway between bottom and top.
            float y = (float) (bottom - (bottom - top) * value / max);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, pointPaint);
            // Whole numbers print without a trailing .0, so 12.0 shows as 12 while 12.5 stays
            // 12.5.
            String valueText = value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
            canvas.drawText(valueText, x, y - 6 * density, textPaint);
            canvas.drawText(xList.get(i), x, bottom + 16 * density, textPaint);
        }
        // The path is stroked after the loop, so the line is drawn on top of the points and
        // labels.
        canvas.drawPath(path, linePaint);
    }
}
