/*
 * Draws one bitmap by cutting out the part that the shared ImageZoomState says is visible and
 * scaling it onto the padded view area. The view registers as an observer of the state it is
 * given. Each notifyObservers from the touch listener therefore calls update, which invalidates
 * the view and causes a fresh onDraw.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows one picture (a bitmap, or one loaded from a url) panned and zoomed by its ImageZoomState.
 */
public class ImageZoomView extends View implements Observer {
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mRectSrc = new Rect();
    private final Rect mRectDst = new Rect();
    private Bitmap mBitmap;
    private ImageZoomState mState;

    public ImageZoomView(Context context) {
        super(context);
    }

    public ImageZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * Loads the picture at url and shows it when it arrives.
     */
    public void seturl(String url) {
        // The bitmap arrives later through onResourceReady; until then the previous image, if any,
        // stays on screen.
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                setImage(resource);
            }
        });
    }

    public void setImageZoomState(ImageZoomState state) {
        // Stops observing the old state so its changes no longer redraw this view.
        if (mState != null) {
            mState.deleteObserver(this);
        }
        mState = state;
        mState.addObserver(this);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both a picture and a state are set.
        if (mBitmap == null || mState == null) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();
        // aspect above 1 means the picture is relatively wider than the view: a 2000x1000 bitmap
        // in a 1000x1000 view gives 2.
        float aspect = ((float) bitmapWidth / bitmapHeight) / ((float) viewWidth / viewHeight);
        // Both axes get the same screen-pixels-per-bitmap-pixel scale. With aspect 2 at zoom 1,
        // zoomX = min(1, 2) * 1000 / 2000 = 0.5, and zoomY = min(1, 0.5) * 1000 / 1000 = 0.5.
        float zoomX = Math.min(mState.getZoom(), mState.getZoom() * aspect) * viewWidth / bitmapWidth;
        float zoomY = Math.min(mState.getZoom(), mState.getZoom() / aspect) * viewHeight / bitmapHeight;
        // The source is centred on the pan point and spans the view size divided by the scale. In
        // the example with pan 0.5, left = 1000 - 1000 = 0 and right = 2000. Top = 500 - 1000 =
        // -500 and bottom = 1500, reaching 500 past each edge of the 1000-high bitmap.
        mRectSrc.left = (int) (mState.getPanX() * bitmapWidth - viewWidth / (zoomX * 2));
        mRectSrc.top = (int) (mState.getPanY() * bitmapHeight - viewHeight / (zoomY * 2));
        mRectSrc.right = (int) (mRectSrc.left + viewWidth / zoomX);
        mRectSrc.bottom = (int) (mRectSrc.top + viewHeight / zoomY);
        // The destination is the area inside the view's padding.
        mRectDst.set(getPaddingLeft(), getPaddingTop(), viewWidth - getPaddingRight(), viewHeight - getPaddingBottom());
        canvas.drawBitmap(mBitmap, mRectSrc, mRectDst, mPaint);
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }
}
