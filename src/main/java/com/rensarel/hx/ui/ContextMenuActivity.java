/*
 * Shows a message's long-press menu, returns the chosen action to the caller as the result code,
 * then closes. Which buttons appear depends only on the message type and the chatroom flag.
 */
package com.rensarel.hx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.rensarel.smarttrade.R;

/**
 * 长按消息的菜单（extras message、ischatroom）：结果 1 复制、2 删除、3 转发；
 * 复制和转发只对文字消息，聊天室不转发
 */
public class ContextMenuActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_context_menu);
        EMMessage message = getIntent().getParcelableExtra("message");
        boolean isChatroom = getIntent().getBooleanExtra("ischatroom", false);
        // A missing message counts as non-text, so only delete stays visible.
        boolean isText = message != null && message.getType() == EMMessage.Type.TXT;
        findViewById(R.id.copy).setVisibility(isText ? View.VISIBLE : View.GONE);
        // Forward needs both a text message and a chat that is not a chatroom. For example, a text
        // message in a chatroom shows only copy and delete.
        findViewById(R.id.forward).setVisibility(isText && !isChatroom ? View.VISIBLE : View.GONE);
        findViewById(R.id.copy).setOnClickListener(this);
        findViewById(R.id.delete).setOnClickListener(this);
        findViewById(R.id.forward).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copy) {
            setResult(1);
        } else if (id == R.id.delete) {
            setResult(2);
        } else if (id == R.id.forward) {
            setResult(3);
        }
        // Every click closes the menu. Only the result code is returned, with no Intent data, so
        // the caller must still hold the message it opened the menu for.
        finish();
    }
}
