/*
 * TextView used as the load-more footer: centred text from R.string.loading_more with 12 dp of
 * vertical padding converted by DensityUtil.dip2px. It has only the Context constructor.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.DensityUtil;

/**
 * SwipeToLoadLayout 的上拉加载更多脚：一行提示文字。
 */
public class CustomLoadFootView extends TextView {

    public CustomLoadFootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(0, padding, 0, padding);
        setText(R.string.loading_more);
    }
}
