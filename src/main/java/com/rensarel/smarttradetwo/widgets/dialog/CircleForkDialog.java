/*
 * Centred, title-less dialog whose parts are all optional: each setter fills one part and makes it
 * visible. The confirm button calls the listener with the trimmed text of edt_input but doesn't
 * close the dialog, so closing is left to the caller. The round close button only dismisses.
 * Custom content goes into container through setView or getContainer.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

/**
 * Dialog with a title, a text, an optional list, an optional password field or custom view, a
 * confirm button and a round close (fork) button. The confirm listener gets the typed text.
 */
public class CircleForkDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmClickListener {
        void onClick(View v, String text);
    }

    private TextView tv_title;
    private TextView tv_content;
    private ListView listView;
    private EditText edt_input;
    private FrameLayout container;
    private Button btn_confirm;
    private OnConfirmClickListener confirmClickListener;

    public CircleForkDialog(Context context) {
        super(context);
        // Has to be requested before setContentView, because the window refuses feature requests
        // once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_circle_fork);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        listView = (ListView) findViewById(R.id.listView);
        edt_input = (EditText) findViewById(R.id.edt_input);
        container = (FrameLayout) findViewById(R.id.container);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // The close image is not kept in a field; onClick tells it apart by its id.
        findViewById(R.id.img_close).setOnClickListener(this);
    }

    /**
     * A String argument picks this overload of Dialog.setTitle, which writes to tv_title rather
     * than the window title that FEATURE_NO_TITLE removed.
     */
    public void setTitle(String title) {
        tv_title.setText(title);
        tv_title.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int color) {
        tv_title.setTextColor(color);
    }

    public void setTitleSize(int unit, float size) {
        tv_title.setTextSize(unit, size);
    }

    public void setContent(String content) {
        tv_content.setText(content);
        tv_content.setVisibility(View.VISIBLE);
    }

    public void setContentColor(int color) {
        tv_content.setTextColor(color);
    }

    public void setContentSize(int unit, float size) {
        tv_content.setTextSize(unit, size);
    }

    public void setContentGravity(int gravity) {
        tv_content.setGravity(gravity);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the password field whose text is handed to the confirm listener.
     */
    public void setEditVisible(boolean visible) {
        // Only the visibility changes; confirm reads the field whether it is shown or not, so a
        // field left empty passes an empty string.
        edt_input.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets a caller add views directly; unlike setView it doesn't make the container visible.
     */
    public ViewGroup getContainer() {
        return container;
    }

    public void setView(View view) {
        // Replaces any earlier custom view, so only one is shown.
        container.removeAllViews();
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * An empty text keeps the button's own word (确定).
     */
    public void setOnConfirmClickListener(String text, OnConfirmClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            btn_confirm.setText(text);
        }
        confirmClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            dismiss();
        } else if (v.getId() == R.id.btn_confirm && confirmClickListener != null) {
            // The dialog stays open after this call. The text is trimmed, so input of only spaces
            // arrives as an empty string.
            confirmClickListener.onClick(v, edt_input.getText().toString().trim());
        }
    }
}
