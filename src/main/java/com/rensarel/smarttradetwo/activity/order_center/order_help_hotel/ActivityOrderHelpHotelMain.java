/*
 * Menu screen for booking a hotel on a guest's behalf. It sets up the layout and status bar
 * colour, then sends taps on two text entries to ActivityOrderHelpHotel with an "isProvider" flag.
 * The title bar's right button opens customer service.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help_hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityCustomerService;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

/**
 * 帮客订房
 */
public class ActivityOrderHelpHotelMain extends BaseActivity {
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
        // The activity is the listener for both entries, so onClick below tells them apart by view
        // id.
        tv_publish.setOnClickListener(this);
        tv_require.setOnClickListener(this);
        title.setText(getString(R.string.help_order));
        // Shows a phone icon on the inherited title-bar button; its tap arrives in onClick as
        // R.id.rightButton.
        rightButton.setBackgroundResource(R.mipmap.phone_service);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            // Both entries open the same screen; they differ only in the boolean "isProvider"
            // extra, false here and true for tv_publish.
            case R.id.tv_require:
                startActivity(new Intent(this, ActivityOrderHelpHotel.class).putExtra("isProvider", false));
                break;
            case R.id.tv_publish:
                startActivity(new Intent(this, ActivityOrderHelpHotel.class).putExtra("isProvider", true));
                break;
            case R.id.rightButton:
                startActivity(new Intent(this, ActivityCustomerService.class));
                break;
        }
    }
}
