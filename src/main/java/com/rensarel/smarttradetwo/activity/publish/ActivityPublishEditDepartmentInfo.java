/*
 * Edits the price and remark of a CategoryChildList received as the intent extra
 * "CategoryChildList" and returns the result to the caller. onCreate binds the views, then
 * initViews reads the extra, attaches a price-clamping watcher and pre-fills both fields. Save
 * writes the trimmed field text back into the same object and returns it under the same key with
 * RESULT_OK. Delete returns RESULT_OK with only the boolean extra "del" set to true.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

public class ActivityPublishEditDepartmentInfo extends BaseActivity {

    @Bind(R.id.ed_point)
    EditText mEdPoint;
    @Bind(R.id.ed_remark)
    EditText mEdRemark;
    private CategoryChildList mCategoryChildList;
    /**
     * Highest price accepted in the price field; larger typed values are replaced with this.
     */
    private final int MAX_PRICE = 1000000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_edit_department_info);
        // Binding must come before initViews, which reads and writes mEdPoint and mEdRemark.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mCategoryChildList = (CategoryChildList) getIntent().getSerializableExtra("CategoryChildList");
        // Finishing here matters because the title setup, the pre-fill and both click branches
        // dereference mCategoryChildList.
        if (mCategoryChildList == null) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }
        title.setText(mCategoryChildList.getCaption());
        left_rightButton.setText(getString(R.string.delete));
        rightButton.setText(getString(R.string.save));
        mEdPoint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clamp the entered price to the allowed maximum
                if (!TextUtils.isEmpty(editable.toString()) && Integer.valueOf(editable.toString()) > MAX_PRICE) {
                    // setText fires afterTextChanged again with "1000000", which is not above
                    // MAX_PRICE, so the clamp runs only once per oversized entry.
                    mEdPoint.setText(MAX_PRICE + "");
                    // Moves the cursor to the end of the replaced text so typing continues after
                    // it.
                    mEdPoint.setSelection(mEdPoint.getText().length());
                    ToastUtil.showToast(R.string.publish_edit_deal_price_bigger_hint);
                }
            }
        });
        // The watcher is attached first, so a stored price such as "2000000" is clamped to
        // "1000000" with a toast while pre-filling.
        if (!TextUtils.isEmpty(mCategoryChildList.getPrice())) {
            mEdPoint.setText(mCategoryChildList.getPrice());
            // Cursor is placed after the pre-filled text, as for the remark below.
            mEdPoint.setSelection(mCategoryChildList.getPrice().length());
        }
        if (!TextUtils.isEmpty(mCategoryChildList.getRemark())) {
            mEdRemark.setText(mCategoryChildList.getRemark());
            mEdRemark.setSelection(mCategoryChildList.getRemark().length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_rightButton:
                // Delete returns no object, only the flag.
                setResult(RESULT_OK, new Intent().putExtra("del", true));
                finish();
                break;
            case R.id.rightButton:
                // Both values are trimmed; a blank field is saved as an empty string.
                mCategoryChildList.setPrice(mEdPoint.getText().toString().trim());
                mCategoryChildList.setRemark(mEdRemark.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("CategoryChildList", mCategoryChildList));
                finish();
                break;
        }
    }
}
