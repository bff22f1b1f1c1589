/*
 * Shows a caller-supplied title and block of detail text, read from the intent extras "tittleshow"
 * and "detail", under the theme-coloured status bar.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.os.Bundle;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;

/**
 * 公司信息条目详情页
 */

public class ActivityCompanyItemInfoShow extends BaseActivity {
    private String currentDetail="";
    private TextView mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_item_info_show);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getIntent().getStringExtra("tittleshow"));
        currentDetail=getIntent().getStringExtra("detail");
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        // When StringHelper.isNotEmpty rejects the extra, an empty string is shown instead.
        mTvDetail.setText(StringHelper.isNotEmpty(currentDetail)?currentDetail:"");
    }
}
