/*
 * Dialog built entirely in the constructor from a layout the caller chooses. init reads the screen
 * width, inflates the layout, sets it to 85% of that width and fills in the code and the
 * bank-binding text. The layout must contain tv_qrcode, tv_bind_state and btn_ok, or init fails on
 * a null view. btn_ok is the only control handled, and it just dismisses the dialog.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

/**
 * Dialog for a scanned binding code: the given layout shows the code (tv_qrcode), whether bank
 * information is bound (tv_bind_state) and a button that closes it (btn_ok). It is 85% of the
 * screen wide.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private int layoutId;
    private String qrcode;
    private boolean bindBankInfo;
    private WindowManager windowManager;

    public CommonDialog(Context context, int layoutId, String qrcode, boolean bindBankInfo, WindowManager windowManager) {
        super(context, R.style.AlertDialogStyle);
        this.layoutId = layoutId;
        this.qrcode = qrcode;
        this.bindBankInfo = bindBankInfo;
        this.windowManager = windowManager;
        init();
    }

    private void init() {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        View view = getLayoutInflater().inflate(layoutId, (ViewGroup) getWindow().getDecorView(), false);
        setContentView(view);
        // Set after setContentView and replaces the parameters from inflation: a 1080-pixel-wide
        // screen gives (int)(1080 * 0.85) = 918 pixels, and the height wraps the content.
        view.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView tv_qrcode = (TextView) view.findViewById(R.id.tv_qrcode);
        tv_qrcode.setText(qrcode);
        TextView tv_bind_state = (TextView) view.findViewById(R.id.tv_bind_state);
        tv_bind_state.setText(bindBankInfo ? R.string.widget_bank_info_bound : R.string.widget_bank_info_unbound);
        view.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                dismiss();
                break;
            default:
                break;
        }
    }
}
