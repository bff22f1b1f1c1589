/*
 * Routes long presses on web page images to a callback. Each constructor registers the view as its
 * own long-click listener. onLongClick asks WebView which element lay under the press and passes
 * the address on only when that element was an image.
 */
package com.rensarel.smarttradetwo.utils.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

/**
 * WebView that reports a long press on a picture of the page with the picture's address, so the
 * screen can offer to save or scan it.
 */
public class MultipleWebView extends WebView implements View.OnLongClickListener {

    public interface LongClickCallBack {
        void onLongClickCallBack(String imgUrl);
    }

    private LongClickCallBack mCallBack;

    public MultipleWebView(Context context) {
        super(context);
        setOnLongClickListener(this);
    }

    public MultipleWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(this);
    }

    public void setLongClickCallBack(LongClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Only a press on an image is handled; any other long press is left to the page.
     */
    @Override
    public boolean onLongClick(View v) {
        HitTestResult result = getHitTestResult();
        // With no callback set or no hit result, false is returned so the press gets WebView's
        // default handling.
        if (mCallBack == null || result == null) {
            return false;
        }
        int type = result.getType();
        // These two types cover a bare image and an image inside a link; returning true consumes
        // the press.
        if (type == HitTestResult.IMAGE_TYPE || type == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            mCallBack.onLongClickCallBack(result.getExtra());
            return true;
        }
        return false;
    }
}
