/*
 * Stands in for EaseUI's widget.EaseTitleBar (Hyphenate's open-source chat UI module, which no
 * registry serves): the title bar of the chat screens, written with only the members this project's
 * code uses. It sits here, not in stubs/, because the app's sources hold files of this package
 * (DialogView, chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.R;

/**
 * Title bar of the chat screens: a back area on the left, the title, and a menu area on the right
 * whose first child is the anchor of the screen's menu.
 */
public class EaseTitleBar extends RelativeLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private TextView titleView;

    public EaseTitleBar(Context context) {
        this(context, null);
    }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_title_bar, this);
        // The setters and getter below assume the inflated layout has these ids with these view
        // types.
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        rightLayout = (RelativeLayout) findViewById(R.id.right_layout);
        titleView = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        // Only a plain string is taken; there is no overload for a string resource id.
        titleView.setText(title);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        // Clicks go to the whole left area, not only to an icon inside it.
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    /**
     * Returns the area itself, not its first child; a screen takes that child as the anchor of its
     * menu.
     */
    public RelativeLayout getRightLayout() {
        return rightLayout;
    }
}
