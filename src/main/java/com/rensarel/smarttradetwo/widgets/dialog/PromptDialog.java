/*
 * Shows a caller-chosen layout, sized to 85% of the screen width, and puts the given text into its
 * tv_data view.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

public class PromptDialog extends Dialog {

    private Context context;
    private int viewId;
    private String data;

    private TextView tv_data;

    public PromptDialog(Context context, int viewId, String data) {
        super(context, R.style.AlertDialogStyle);
        this.context = context;
        this.viewId = viewId;
        this.data = data;

        init();
    }

    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The layout passed as viewId must contain a TextView with the id tv_data, because init
        // sets its text without a null check.
        View view = getLayoutInflater().inflate(viewId, (ViewGroup) getWindow().getDecorView(), false);
        view.setMinimumWidth(dm.widthPixels );
        setContentView(view);
        // Width becomes 85% of the display, e.g. 918 px on a 1080 px wide screen.
        view.setLayoutParams(new FrameLayout.LayoutParams((int)(dm.widthPixels*0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        tv_data = (TextView) view.findViewById(R.id.tv_data);

        tv_data.setText(data);
    }
}
