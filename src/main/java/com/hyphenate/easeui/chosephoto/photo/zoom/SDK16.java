/*
 * Forwards a runnable to View.postOnAnimation, which queues it for the next animation frame, in a
 * class annotated for API level 16.
 */
package com.hyphenate.easeui.chosephoto.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
    	view.postOnAnimation(runnable);
    }
}
