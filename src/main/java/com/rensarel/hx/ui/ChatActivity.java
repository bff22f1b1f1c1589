/*
 * Hosts a single ChatFragment added to R.id.container. Callers such as HXMainActivity and
 * ForwardMessageActivity therefore talk to the fragment directly through keys like userId,
 * chatType, nickName and forward_msg_id.
 */
package com.rensarel.hx.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rensarel.hx.fragment.ChatFragment;
import com.rensarel.smarttrade.R;

/**
 * 聊天界面：把打开它的 Intent 的全部 extras 作为 ChatFragment 的参数
 */
public class ChatActivity extends FragmentActivity {

    private ChatFragment chatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }
}
