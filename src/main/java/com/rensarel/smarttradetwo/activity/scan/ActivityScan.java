/*
 * Shows a scan screen whose single tappable area opens the scan-success screen. The status bar is
 * tinted to the theme colour before initViews() runs, and initViews() wires the tappable area to
 * this activity's onClick().
 */
package com.rensarel.smarttradetwo.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityScan extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_scan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("扫一扫");
        ll_scan = (LinearLayout) findViewById(R.id.ll_scan);
        ll_scan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only taps on ll_scan start a new screen; other view ids fall through to BaseActivity's
        // onClick() handling.
        switch (v.getId()){
            case R.id.ll_scan:
                startActivity(new Intent(ActivityScan.this,ActivityScanSuccess.class));
                break;
        }
    }
}
