/*
 * Shows a modal loading dialog built from the dialog_loading layout, with an optional message and
 * a frame animation, and hides it later. ShowLoading inflates a fresh layout on each call, reuses
 * the held Dialog if one exists, and keeps the text view so setMessage can change it.
 * dismissDialog closes the dialog and drops the reference, so the next ShowLoading builds a new
 * Dialog.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

public class DialogView {
    /**
     * Null until the first ShowLoading and again after dismissDialog; that null check decides
     * whether a new Dialog is built.
     */
    protected Dialog mydialog;
    private Context context;
    private TextView tv;

    public DialogView(Context context) {
        this.context = context;
    }

    public void ShowLoading(String message) {
        // 加载布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_loading, null);
        tv = (TextView) layout.findViewById(R.id.txt_text);
        ImageView progressBar = (ImageView) layout.findViewById(R.id.progressBar1);
        RelativeLayout dialog_rl = (RelativeLayout) layout.findViewById(R.id.dialog_rl);
        dialog_rl.setBackgroundResource(R.drawable.loading_bg);
        // A null or empty message hides the text view instead of showing blank text.
        if (TextUtils.isEmpty(message)) {
            tv.setVisibility(View.GONE);
        } else {
            // 显示加载
            tv.setText(message);
        }
        // 创建自定义样式dialog
        if (mydialog == null) {
            mydialog = new Dialog(context, R.style.loadingDialog);// 创建自定义样式dialog
        }
        mydialog.setContentView(layout);  // 设置布局
        mydialog.setCanceledOnTouchOutside(false);
        mydialog.show();

        // The loading drawable is set and started only after show(), once the layout sits in a
        // displayed window.
        progressBar.setImageResource(R.drawable.loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) progressBar.getDrawable();
        animationDrawable.start();

    }

    /**
     * tv is assigned only in ShowLoading, so ShowLoading must run first; it keeps pointing at the
     * last inflated layout even after dismissal.
     */
    public void setMessage(String message) {
        tv.setText(message);
    }

    /**
     * dialog消失
     */

    public void dismissDialog() {
        // Errors while dismissing are only logged; with no dialog, or one already closed, nothing
        // happens.
        try {
            if (mydialog != null && mydialog.isShowing()) {
                mydialog.dismiss();
                mydialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
