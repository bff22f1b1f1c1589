/*
 * Draws a column of labels spread evenly over the view's height and maps each touch to a label by
 * the same division. Touches update the selected index choose, which onDraw uses to highlight one
 * label. The listener and the optional dialog TextView hear only of changes of index, and lifting
 * or cancelling clears the highlight and hides the dialog.
 */
package com.rensarel.smarttradetwo.sortlistviewtwo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index bar (A–Z, #) at the right of the province, city and area lists. Touching or sliding
 * over it reports the letter under the finger and shows it in the dialog TextView.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final String[] letters;
    /**
     * Visibility given to the dialog when the finger lifts: INVISIBLE for this class's own
     * constructors, or whatever a subclass passes.
     */
    private final int overlayHidden;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted label, or -1 when nothing is being touched.
     */
    private int choose = -1;
    /**
     * One Paint is reused for every label, and onDraw resets it after each one so the chosen
     * label's bold typeface and colour do not carry over.
     */
    private Paint paint = new Paint();
    private TextView mTextDialog;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        // Public constructors use the A–Z and # labels with INVISIBLE, so a hidden dialog keeps
        // its place in the layout.
        this(context, attrs, defStyle, LETTERS, View.INVISIBLE);
    }

    /**
     * An index bar of other letters, whose dialog TextView gets the visibility overlayHidden when the finger lifts.
     */
    protected SideBar(Context context, AttributeSet attrs, int defStyle, String[] letters, int overlayHidden) {
        super(context, attrs, defStyle);
        this.letters = letters;
        this.overlayHidden = overlayHidden;
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 540 with 27 labels gives 20 pixels each, and any remainder
        // is left blank at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF1E88E5") : Color.parseColor("#FF666666"));
            paint.setTypeface(i == choose ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            paint.setAntiAlias(true);
            // 12sp in pixels, so the size follows the user's font scale; a scaledDensity of 2.0
            // gives 24px.
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            // Centres each label horizontally by its measured width.
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so label 0 is drawn at y = singleHeight.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Float division, unlike onDraw: y = 205 in a 540-pixel view with 27 labels gives 10.25,
        // so index 10, which is K. A y slightly above 0 truncates toward zero and still gives 0;
        // points further outside give values that the range check below ignores.
        final int index = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared on both up and cancel, so the highlight does not stick when a parent
                // takes over the gesture.
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    // Only the visibility changes; the dialog keeps its last letter.
                    mTextDialog.setVisibility(overlayHidden);
                }
                break;
            default:
                // Fires only when the index changes, so sliding within one label reports it once.
                if (oldChoose != index && index >= 0 && index < letters.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(letters[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        // Returning true for every event keeps the rest of the gesture, moves and lift included,
        // coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
