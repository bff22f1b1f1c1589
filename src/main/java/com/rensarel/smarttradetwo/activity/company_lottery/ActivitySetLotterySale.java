/*
 * Edits the lottery price: shows the price passed in as "salesUint", and on save returns the
 * entered text as "salesUnit" with RESULT_OK, or shows a hint when the field is empty.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

public class ActivitySetLotterySale extends BaseActivity {

    private EditText saleEt;// 金额输入框
    private String salesUint;// 传值进来，当前价格

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lottery_sale);
        ImmersionStatus.getInstance().setStateColor(ActivitySetLotterySale.this,
                R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.lottery_set_uint_sale_title));// 设置抽奖价格
        rightButton.setText(getString(R.string.save));
        saleEt = (EditText) findViewById(R.id.saleEt);
        // The incoming key is "salesUint" while the result uses "salesUnit", so callers must read
        // the result under the second spelling.
        salesUint = getIntent().getStringExtra("salesUint");
        if (!TextUtils.isEmpty(salesUint)) {
            saleEt.setText(salesUint);
            saleEt.setSelection(salesUint.length());// 设置光标于最后输入
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // 保存价格，结束当前页面
                String saleStr = saleEt.getText().toString();
                // Only an empty field is rejected; the text is returned as entered, without
                // parsing it as a number.
                if (TextUtils.isEmpty(saleStr)) {
                    ToastUtil.showToastResId(ActivitySetLotterySale.this,
                            R.string.lottery_please_input_sale_monety,
                            Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent = new Intent();
                // The value is passed back as the raw string from the field.
                intent.putExtra("salesUnit", saleStr);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }

}
