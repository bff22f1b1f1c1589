/*
 * Screen that tints the status bar with the theme color, sets its title to the abnormal-records
 * string and looks up a WebView and its FrameLayout container. onCreate calls setContentView
 * before initViews because the findViewById lookups need the inflated layout, and initViews runs
 * its base-class version first because the title view it writes to comes from there.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityExceptionDetails extends BaseActivity {

    private WebView mWebView;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_details);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        initViews();
        initWebView();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.title_abnormal));
        mWebView=(WebView)findViewById(R.id.mWebView);
        frameLayout=(FrameLayout)findViewById(R.id.frameLayout);
    }

    private void initWebView(){

    }

}
