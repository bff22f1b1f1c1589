/*
 * Shows a scan-success screen with the points value passed in through the intent. initViews()
 * reads the "integral" extra, shows it highlighted inside a localized sentence, and registers both
 * buttons with this activity as their click listener. onClick() reacts only to the back-home
 * button.
 */
package com.rensarel.smarttradetwo.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityScanSuccess extends BaseActivity {
    private TextView winIntegral;
    private int integral;
    private Button clickToView;
    private Button backHomePager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_success);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("扫码成功");
        // A missing "integral" extra falls back to 0, so the screen still shows a number rather
        // than failing.
        integral = getIntent().getIntExtra("integral", 0);

        winIntegral = (TextView) findViewById(R.id.winIntegral);
        // The number sits between two localized strings inside a coloured font tag, with
        // non-breaking spaces around it; for integral 5 the middle part renders as a coloured " 5
        // ".
        winIntegral.setText(Html.fromHtml(getResources().getString(R.string.pay_buy_point_left) + "<font color=#00B2EE>&nbsp;" + integral + "&nbsp;</font>" + getResources().getString(R.string.minutes)));

        clickToView = (Button) findViewById(R.id.clickToView);
        backHomePager = (Button) findViewById(R.id.backHomePager);

        clickToView.setOnClickListener(ActivityScanSuccess.this);
        backHomePager.setOnClickListener(ActivityScanSuccess.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the back-home button is handled here; it opens ActivityMain as a new screen.
            case R.id.backHomePager:
                startActivity(new Intent(ActivityScanSuccess.this, ActivityMain.class));
                break;
        }
    }
}
