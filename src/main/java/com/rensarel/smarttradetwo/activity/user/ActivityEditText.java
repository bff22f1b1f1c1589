/*
 * Shows editable or read-only text using the title, content, hint, input type and length extras.
 * In edit mode, a TextInputLayout with a character counter is used, and confirming returns the
 * trimmed text under "content". In read-only mode, the text appears in a TextView and the right
 * button shows no text.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;

/**
 * 输入描述信息
 */
public class ActivityEditText extends BaseActivity {
    private EditText edt_content;
    private boolean isEditable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getIntent().getStringExtra("tittle"));
        String content = getIntent().getStringExtra("content");
        String hint = getIntent().getStringExtra("hint");
        isEditable = getIntent().getBooleanExtra("isEditable", true);
        // The value goes straight to setInputType, so callers pass InputType flags; plain text is
        // used when the extra is missing.
        int inputType = getIntent().getIntExtra("inputType", InputType.TYPE_CLASS_TEXT);
        int length = getIntent().getIntExtra("length", 0);

        TextInputLayout edt_layout = (TextInputLayout) findViewById(R.id.edt_layout);
        edt_content = edt_layout.getEditText();
        TextView tv_content = (TextView) findViewById(R.id.tv_content);

        if (isEditable) {
            edt_content.setText(StringHelper.isNotEmpty(content) ? content : "");
            if (StringHelper.isNotEmpty(hint)) {
                edt_layout.setHint(hint);
            } else {
                edt_layout.setHint(getString(R.string.edit_content));
            }
            rightButton.setText(getString(R.string.ok));
            edt_content.setInputType(inputType);
            // Set after setInputType, so the field can still hold several lines.
            edt_content.setSingleLine(false);
            // A missing, zero or negative length becomes 50, and the counter and filter share it,
            // so the counter reads, e.g., 12/50.
            if (length <= 0) {
                length = 50;
            }
            edt_layout.setCounterEnabled(true);//指示输入字的数目
            edt_layout.setCounterMaxLength(length);
            edt_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});

            rightButton.setOnClickListener(this);
        } else {
            tv_content.setText(StringHelper.isNotEmpty(content) ? content : "");
            tv_content.setVisibility(View.VISIBLE);
            edt_layout.setVisibility(View.GONE);
            edt_content.setVisibility(View.GONE);
            // No listener is set in this mode, and onClick also checks isEditable before returning
            // anything.
            rightButton.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://确定
                if (isEditable) {
                    Intent intent = new Intent();
                    // Trimmed, so input made only of spaces comes back as "".
                    intent.putExtra("content", edt_content.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
