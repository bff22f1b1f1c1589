/*
 * Turns touches on a view into pan and zoom changes on an ImageZoomState, then notifies the
 * state's observers once per move event. setZoomState must be called before touches arrive because
 * moves write to the state directly.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of an ImageZoomView: one finger drags the image, two fingers pinch to zoom
 * (between 1 and 8 times).
 */
public class SimpleImageZoomListener implements View.OnTouchListener {
    private ImageZoomState mState;
    /**
     * Last single-finger position in view pixels, refreshed on every drag move so each move
     * applies only its own delta.
     */
    private float mX, mY;
    /**
     * Finger spacing at the previous pinch step, in pixels.
     */
    private float mSpacing;

    public void setZoomState(ImageZoomState state) {
        mState = state;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float spacing = spacing(event);
                    // mSpacing is 0 until a second finger has come down, which guards the
                    // division. Zoom scales by the ratio of new to old spacing: 200 px to 300 px
                    // turns zoom 2 into 3. The result is clamped to 1..8.
                    if (mSpacing > 0) {
                        mState.setZoom(Math.max(1f, Math.min(8f, mState.getZoom() * spacing / mSpacing)));
                    }
                    mSpacing = spacing;
                } else {
                    float dx = (event.getX() - mX) / v.getWidth();
                    float dy = (event.getY() - mY) / v.getHeight();
                    // The drag is a fraction of the view size divided by zoom and subtracted, so
                    // the image follows the finger. Dragging right by half the width at zoom 2
                    // lowers panX by 0.25.
                    mState.setPanX(mState.getPanX() - dx / mState.getZoom());
                    mState.setPanY(mState.getPanY() - dy / mState.getZoom());
                    mX = event.getX();
                    mY = event.getY();
                }
                // One notify covers either both pan setters or the zoom setter.
                mState.notifyObservers();
                break;
            case MotionEvent.ACTION_UP:
                // Keeps click handling working even though the listener returns true and consumes
                // every touch.
                v.performClick();
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
