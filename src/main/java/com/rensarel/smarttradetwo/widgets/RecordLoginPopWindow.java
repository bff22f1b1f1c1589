/*
 * Popup that drops the recorded-accounts list below the account field at the field's width. The
 * checked state of a toggle follows whether the list is open.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

/**
 * Drop-down under the account field listing the accounts logged in before. It is as wide as the
 * field, and closing it unchecks the toggle that opened it.
 */
public class RecordLoginPopWindow extends PopupWindow {

    public RecordLoginPopWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Outside touch and focus let the popup close when the user taps elsewhere or presses
        // back, and either way the dismiss listener fires.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * @param contentView the list of recorded accounts
     * @param anchor      the account field the list drops from
     * @param toggle      the arrow toggle, unchecked when the list closes
     */
    public void showPopupWindow(View contentView, View anchor, final CompoundButton toggle) {
        setContentView(contentView);
        // Width is read when the list is shown, so the anchor must already be laid out; before
        // layout its width is 0.
        setWidth(anchor.getWidth());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                toggle.setChecked(false);
            }
        });
        // The toggle is checked before showing, and the dismiss listener unchecks it however the
        // popup closes.
        toggle.setChecked(true);
        showAsDropDown(anchor, 0, 0);
    }
}
