/*
 * Screen shown once a password has been recovered; it sets a fixed title and has one button that
 * opens the login screen.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;

/**
 * 密码找回成功页面
 * <p/>
 *
 */
public class ActivityPasswordRecovery extends BaseActivity {
    private Button goLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("找回密码成功");
        goLogin = (Button) findViewById(R.id.LoginNow);
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login is started on top of this screen, which is not finished here, so going
                // back returns to it.
                Intent intent = new Intent(ActivityPasswordRecovery.this, ActivityLogin.class);
                startActivity(intent);
            }
        });
    }
}
