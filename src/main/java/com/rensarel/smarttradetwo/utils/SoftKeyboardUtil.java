/*
 * Shows and hides the soft keyboard through the system InputMethodManager, either for a given
 * EditText or for whichever view has focus in an Activity.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘相关
 */
public class SoftKeyboardUtil {

    /**
     * 为编辑框显示软键盘
     */
    public static void showSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
         // Requests the keyboard for et, then also toggles the input method window, with
         // SHOW_FORCED as the show flag and SHOW_IMPLICIT as the hide flag.
         imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
         imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses et's window token, so the keyboard is closed for the window that holds et.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    public static void closeKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // context must be an Activity, or the cast throws ClassCastException. When no view has
        // focus, nothing is hidden.
        if (((Activity) context).getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), 0);
        }

    }


}
