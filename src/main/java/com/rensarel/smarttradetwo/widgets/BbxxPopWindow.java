/*
 * Wraps PopupWindow so the screen hears when it opens and closes. The constructor fixes a
 * full-width, content-high size and registers a dismiss listener that forwards to myDismiss. The
 * overridden showAsDropDown forwards to myShow after showing.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width filter drop-down whose content the screen sets before each showAsDropDown; it tells
 * the screen through MyCallback when it opens (myShow) and when it closes in any way (myDismiss),
 * so the screen can show and hide its dim background.
 */
public class BbxxPopWindow extends PopupWindow {

    private MyCallback myCallback;

    public BbxxPopWindow(Context context, MyCallback myCallback) {
        super(context);
        // The callback is used without a null check, so a non-null one is required.
        this.myCallback = myCallback;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Neither focusable nor outside-touchable, so taps outside go to the screen beneath and
        // the window stays open until dismiss() is called.
        setOutsideTouchable(false);
        setFocusable(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BbxxPopWindow.this.myCallback.myDismiss();
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        myCallback.myShow();
    }

    public interface MyCallback {
        void myShow();

        void myDismiss();
    }
}
