/*
 * Setters only record what to show in the show flags and fill in texts and listeners. show() first
 * runs setLayout, which makes the flagged parts visible and supplies a default title and button
 * when none were set. builder() must run before any setter, because the views and the dialog the
 * setters use are created there.
 */
package com.rensarel.smarttradetwo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

/**
 * Prompt dialog with an optional title, a message and up to two buttons, built as
 * {@code new AlertDialog(ctx).builder().setTitle(..).setMsg(..).setPositiveButton(text, l).show()}.
 * An empty or null button text gives 确定 / 取消; a button closes the dialog and then calls its
 * listener (if any). With no button set, a 确定 button that only closes is shown.
 */
public class AlertDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private View img_line;
    /**
     * All four flags stay false until the matching setter runs, and only setLayout reads them.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        // Every optional part starts hidden, so only what a setter asked for appears after
        // setLayout.
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        img_line = view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 85% of the screen width
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The card is 85% of the screen width, e.g. 918 px on a 1080 px screen; the int cast drops
        // any fraction.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title falls back to the prompt string resource.
        if (TextUtils.isEmpty(title)) {
            txt_title.setText(R.string.prompt);
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Title drawn with a text appearance style, e.g. R.style.font16_red.
     */
    public AlertDialog setTitle(String title, int textAppearance) {
        setTitle(title);
        // Applied after setTitle, so the text attributes the style sets replace those the title
        // view had.
        txt_title.setTextAppearance(context, textAppearance);
        return this;
    }

    public AlertDialog setMsg(CharSequence msg) {
        showMsg = true;
        // A null or empty message becomes an empty string, yet the message view is still made
        // visible.
        txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        // Uses the dialog from builder(), so calling this before builder() throws a
        // NullPointerException.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if (TextUtils.isEmpty(text)) {
            btn_pos.setText(R.string.ok);
        } else {
            btn_pos.setText(text);
        }
        // Calling this again replaces the listener; the dialog closes before the caller's listener
        // runs.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if (TextUtils.isEmpty(text)) {
            btn_neg.setText(R.string.cancel);
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    private void setLayout() {
        // With neither a title nor a message the dialog would be empty, so the prompt string is
        // shown as the title.
        if (!showTitle && !showMsg) {
            txt_title.setText(R.string.prompt);
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(R.string.ok);
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        if (showPosBtn) {
            btn_pos.setVisibility(View.VISIBLE);
        }
        if (showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
        }
        // The divider between the buttons appears only when both buttons are shown.
        if (showPosBtn && showNegBtn) {
            img_line.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // setLayout runs on every show and never resets its flags, so parts shown once stay shown
        // on later calls.
        setLayout();
        dialog.show();
    }
}
