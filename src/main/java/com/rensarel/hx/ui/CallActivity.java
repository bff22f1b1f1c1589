/*
 * Shared screen for voice and video calls. It reads the peer's account, nickname, avatar and call
 * direction from the launching Intent, then shows who the peer is and a state line. On hang-up it
 * writes a text record into the local conversation and closes. Subclasses only say whether the
 * call is video; that choice picks the incoming-call label and the attribute stored on the record.
 */
package com.rensarel.hx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.rensarel.smarttrade.R;

/**
 * 语音、视频通话界面的共同部分：显示对方的头像和名字，挂断后在会话里记下这次通话并关闭。
 * 通话本身是设备的事，这里不接通。
 * extras：username 对方账号，isComingCall 是否来电，nickName，userFace
 */
public abstract class CallActivity extends Activity {

    /**
     * The peer's chat account. It becomes the sender of an incoming record or the receiver of an
     * outgoing one.
     */
    protected String username;
    protected boolean isComingCall;

    /**
     * 视频通话为 true
     */
    protected abstract boolean isVideoCall();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        username = getIntent().getStringExtra("username");
        isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // When nickName is missing or empty, the account name is shown instead.
        String nickName = getIntent().getStringExtra("nickName");
        ((TextView) findViewById(R.id.tv_nick)).setText(TextUtils.isEmpty(nickName) ? username : nickName);
        Glide.with(this).load(getIntent().getStringExtra("userFace")).placeholder(R.drawable.ease_row_default_avatar)
                .into((ImageView) findViewById(R.id.iv_avatar));
        // An incoming call shows a label for video or for voice. An outgoing call shows the same
        // calling label whatever isVideoCall returns.
        int state;
        if (isComingCall) {
            state = isVideoCall() ? R.string.hx_video_call_incoming : R.string.hx_voice_call_incoming;
        } else {
            state = R.string.hx_calling;
        }
        ((TextView) findViewById(R.id.tv_call_state)).setText(state);
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is saved before finish() closes the screen.
                saveCallRecord();
                finish();
            }
        });
    }

    /**
     * 去电记为“已取消”，来电记为“已拒绝”
     */
    private void saveCallRecord() {
        EMMessage message;
        if (isComingCall) {
            message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            message.setFrom(username);
            message.addBody(new EMTextMessageBody(getString(R.string.hx_call_refused)));
        } else {
            message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            message.setReceipt(username);
            message.addBody(new EMTextMessageBody(getString(R.string.hx_call_cancel)));
        }
        // Exactly one of the two boolean attributes is set, chosen by isVideoCall.
        message.setAttribute(isVideoCall() ? "is_video_call" : "is_voice_call", true);
        // Marked SUCCESS so the stored record does not look pending or failed. saveMessage only
        // writes it into the local conversation; nothing is sent.
        message.setStatus(EMMessage.Status.SUCCESS);
        EMClient.getInstance().chatManager().saveMessage(message);
    }
}
