/*
 * Lets the user type a group chat rule and returns it to the caller when the right-hand button is
 * pressed. The caller tells this result apart by the result code, not by RESULT_OK. setResult is
 * only called on the save path.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

/**
 * 分群的聊天规则设置。保存时以结果码 2（ActivityGroupDetail 的 TO_RULE）返回，规则文字放在 "data"。
 */
public class ActivityGroupRule extends BaseActivity {

    private static final int TO_RULE = 2;

    private EditText edt_rule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_rule);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.group_rule_set));
        rightButton.setText(getString(R.string.save));
        edt_rule = (EditText) findViewById(R.id.edt_rule);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The text is trimmed and may be empty, in which case an empty rule is returned.
                setResult(TO_RULE, new Intent().putExtra("data", edt_rule.getText().toString().trim()));
                finish();
                break;
        }
    }
}
