/*
 * Subclass that only forwards the three standard view constructors to sortlistview.ClearEditText
 * and adds no behaviour of its own.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same search field with a clear button as sortlistview.ClearEditText, under the name the map
 * screens use.
 */
public class ClearEditText extends com.rensarel.smarttradetwo.sortlistview.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
