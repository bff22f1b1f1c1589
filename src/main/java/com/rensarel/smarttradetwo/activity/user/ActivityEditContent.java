/*
 * Shows text passed in the "detail" extra, either to view it or to edit it. In edit mode, the
 * confirm button returns the text under the "content" key. Other extras set the title, whether the
 * text can be edited, numeric input and length caps.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.StringHelper;

/**
 * 编辑或查看文本内容
 */
public class ActivityEditContent extends BaseActivity {
    private EditText edit_moredetail;
    private TextView mTvDetail;
    private String inputType = "";
    private boolean isEditable = true;
    private boolean needLimit = false;
    private int length;

    /**
     * The "detail" extra may be absent and leave this null, which is why the setters below fall
     * back to "".
     */
    private String currentDetail = "";//修改前显示的内容

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getIntent().getStringExtra("tittleshow"));
        currentDetail = getIntent().getStringExtra("detail");
        isEditable = getIntent().getBooleanExtra("isEditable", true);
        needLimit = getIntent().getBooleanExtra("needLimit", false);
        inputType = getIntent().getStringExtra("input_type");
        length = getIntent().getIntExtra("length", 0);

        edit_moredetail = (EditText) findViewById(R.id.edit_moredetail);
        mTvDetail = (TextView) findViewById(R.id.tv_detail);
        // In read-only mode the right button is hidden, so onClick's confirm branch cannot be
        // reached.
        if (isEditable) {
            edit_moredetail.setText(StringHelper.isNotEmpty(currentDetail) ? currentDetail : "");
            mTvDetail.setVisibility(View.GONE);
            edit_moredetail.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("确定");
            rightButton.setOnClickListener(this);
        } else {
            mTvDetail.setText(StringHelper.isNotEmpty(currentDetail) ? currentDetail : "");
            mTvDetail.setVisibility(View.VISIBLE);
            edit_moredetail.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
        }
        // The match ignores case, so "NUM" also selects the numeric keyboard.
        if ("num".equalsIgnoreCase(inputType)) {
            edit_moredetail.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_moredetail.setSingleLine(false);
        }
        if (needLimit) {

            // The cap is 8 characters when the title is that exact text and 50 for every other
            // title.
            if (title.getText().equals("注册资金")) {
                edit_moredetail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});

            } else {
                edit_moredetail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            }
        }
        // setFilters replaces the whole filter array, so a positive length overrides the needLimit
        // cap; for example, needLimit with length 20 allows 20 characters.
        if (length > 0) {
            edit_moredetail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://确定
                Intent intent = new Intent();
                // Returned as typed, without trimming.
                intent.putExtra("content", edit_moredetail.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
