/*
 * Draws a red speech-bubble marker: a circle of radius raduis joined to a downward-pointing
 * triangle, with the text drawn in white and centred on the circle. Both measuring and drawing
 * take their sizes only from raduis. Values passed to setText and setRaduis are read at the next
 * measure or draw pass.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 计数气泡
 */
public class CountView extends View {

    TextPaint mPaint;
    int raduis = 30;
    String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getRaduis() {
        return raduis;
    }

    public void setRaduis(int raduis) {
        this.raduis = raduis;
    }

    public CountView(Context context) {
        super(context);
        init();
    }

    public CountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public CountView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {

        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(30);

    }

    /**
     * The parent's size limits are read but not applied. The width is always 2r and the height
     * 2.732r; for example, r = 30 gives 60 by 81 pixels (81.96 truncated). This leaves room below
     * the circle for the triangle's tip.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int finalW = ((int) ((raduis * 2)));
        int finalH = ((int) ((raduis * 2.732)));
        setMeasuredDimension(finalW, finalH);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ends of the triangle's base lie on the circle at (r/2, 1.866r) and (1.5r, 1.866r),
        // which is 0.866r below the centre, and its tip is at (r, 2.5r). For r = 30 the base sits
        // at y ≈ 56 and the tip at y = 75. Path.op, which needs API 19, merges the triangle and
        // the circle into one outline.
        Path pathtrangle = new Path();
        pathtrangle.moveTo(raduis / 2, (float) (raduis * 1.866));
        pathtrangle.lineTo(raduis, (float) (raduis * 2.5));
        pathtrangle.lineTo(raduis * 3 / 2, (float) (raduis * 1.866));
        pathtrangle.close();
        Path pathcircle = new Path();
        pathcircle.addCircle(raduis, raduis, raduis, Path.Direction.CW);
        pathtrangle.op(pathcircle, Path.Op.UNION);
        mPaint.setColor(Color.RED);
        canvas.drawPath(pathtrangle, mPaint);

        // The paint stays white after this; it is set back to red before the bubble is drawn on
        // each pass.
        mPaint.setColor(Color.WHITE);

        // Horizontally, the text is centred by subtracting half its width from half the view
        // width. Vertically, (height − 0.732r)/2 is about r, the circle's centre, and adding half
        // the text height there sets the baseline so the text sits centred on the circle.
        canvas.drawText(text, (getWidth() / 2) - (getTextWH(mPaint, text)[0] / 2), (float) ((getHeight()-(0.732*getRaduis()))/2+getTextWH(mPaint,text)[1]/2), mPaint);
    }

    int[] getTextWH(Paint paint, String mString) {
        Rect bounds = new Rect();
        paint.getTextBounds(mString, 0, mString.length(), bounds);
        return new int[]{bounds.width(), bounds.height()};
    }
}
