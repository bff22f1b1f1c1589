/*
 * Keeps one static loading dialog tied to the context it was built with. getInstance reuses it
 * while the same context asks; otherwise it dismisses the old dialog and builds a new one. show
 * sets the message and opens the dialog, and destroy drops it only for the context that owns it.
 */
package com.rensarel.smarttradetwo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

/**
 * One loading dialog (spinner and message) per screen: getInstance(ctx) gives the one of that
 * context, making a new one when the context changed; destroy(ctx) closes and forgets it.
 */
public class LoadingDialog {

    private static LoadingDialog instance;

    private Context context;
    private Dialog dialog;
    private TextView tv_loading_msg;

    private LoadingDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        tv_loading_msg = (TextView) view.findViewById(R.id.tv_loading_msg);
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The back key and outside touches cannot close it, so only dismiss or destroy does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog getInstance(Context context) {
        // Contexts are compared by identity, so any other Context object causes a rebuild.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.dismiss();
            }
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public static void destroy(Context context) {
        // If another context has already replaced the dialog, a late destroy from the old screen
        // leaves the current one untouched.
        if (instance != null && instance.context == context) {
            instance.dismiss();
            instance = null;
        }
    }

    public void show(int msgResId) {
        tv_loading_msg.setText(msgResId);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
