/*
 * Lets the user edit a push title and body, prefilled from the launching intent's "caption" and
 * "content" extras, and hands them back to the caller. initViews fills the two fields. Tapping the
 * right button trims both, keeps the screen open while either is empty, and otherwise returns them
 * under the same extra keys with result code 6.
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

public class ActivityEditPushMessageAndTitle extends BaseActivity {

    private EditText pushTitle,pushContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pusu_content);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.push_content));
        rightButton.setText(getString(R.string.save));
        pushTitle = (EditText)findViewById(R.id.pushTitle);
        pushContent = (EditText)findViewById(R.id.pushContent);
        String content = getIntent().getStringExtra("content");
        pushContent.setText(content);
        String caption = getIntent().getStringExtra("caption");
        pushTitle.setText(caption);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.rightButton:
                // Trimming first means a title of only spaces, e.g. "   ", becomes "" and fails
                // the empty check below.
                String caption = pushTitle.getText().toString().trim();
                String content = pushContent.getText().toString().trim();
                // Both fields are required; on failure the screen stays open so the user can keep
                // editing.
                if(TextUtils.isEmpty(caption)||TextUtils.isEmpty(content)){
                    ToastUtil.showToast_Short(getString(R.string.title_or_content_is_null),getActivity());
                    return;
                }
                Intent data = new Intent();
                data.putExtra("caption",caption);
                data.putExtra("content",content);
                // Result code 6 with "caption" and "content" extras is what the caller receives in
                // onActivityResult.
                setResult(6,data);
                finish();
                break;
        }
    }

}
