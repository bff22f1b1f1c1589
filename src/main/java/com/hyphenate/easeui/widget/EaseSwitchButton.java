/*
 * Stands in for EaseUI's widget.EaseSwitchButton (Hyphenate's open-source chat UI module, which no
 * registry serves): the on/off switch of the chat settings, written with only the members this
 * project's code uses. It sits here, not in stubs/, because the app's sources hold files of this
 * package (DialogView, chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.hyphenate.easeui.R;

/**
 * On/off switch of the settings screen. It only shows a state; the screen sets it with
 * openSwitch and closeSwitch and reads it with isSwitchOpen.
 */
public class EaseSwitchButton extends FrameLayout {

    /**
     * Two stacked icons; once openSwitch or closeSwitch has run exactly one is visible, and that
     * visibility is the only record of the state.
     */
    private View openView;
    private View closeView;

    public EaseSwitchButton(Context context) {
        this(context, null);
    }

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_switch_button, this);
        openView = findViewById(R.id.switch_open_icon);
        // Before either call is made, the state is whatever visibility the layout gives the two
        // icons.
        closeView = findViewById(R.id.switch_close_icon);
    }

    public void openSwitch() {
        openView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the hidden icon's space, so the switch keeps its size
        // in both states.
        closeView.setVisibility(View.INVISIBLE);
    }

    public void closeSwitch() {
        openView.setVisibility(View.INVISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Read from the open icon alone; no separate flag is kept, so it always agrees with what is
     * shown.
     */
    public boolean isSwitchOpen() {
        return openView.getVisibility() == View.VISIBLE;
    }
}
