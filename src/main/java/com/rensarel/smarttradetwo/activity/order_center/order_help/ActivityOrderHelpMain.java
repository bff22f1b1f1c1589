/*
 * Entry screen for help orders with a status bar tinted the theme blue and two choices, publish
 * and require, that both open ActivityOrderHelp and differ only in the isProvider extra, true for
 * publish and false for require.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityOrderHelpMain extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_help_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_publish = (TextView) findViewById(R.id.tv_publish);
        TextView tv_require = (TextView) findViewById(R.id.tv_require);
        tv_publish.setOnClickListener(this);
        tv_require.setOnClickListener(this);
        title.setText(getString(R.string.help_order));
        rightButton.setBackgroundResource(R.mipmap.phone_white2);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first so base-class views keep their handling; only the two entry
        // views are matched here.
        switch (v.getId()) {
            case R.id.tv_publish:
                startActivity(new Intent(this, ActivityOrderHelp.class).putExtra("isProvider", true));
                break;
            case R.id.tv_require:
                startActivity(new Intent(this, ActivityOrderHelp.class).putExtra("isProvider", false));
                break;
        }
    }


}
