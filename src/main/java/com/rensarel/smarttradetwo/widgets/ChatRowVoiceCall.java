/*
 * Draws a call-record text message as a chat row. The layout is picked by message direction, then
 * its two text views are found and filled with a voice or video label and the message's text.
 */
package com.rensarel.smarttradetwo.widgets;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.rensarel.smarttradetwo.R;

/**
 * 聊天列表里的语音、视频通话记录（带 is_voice_call 或 is_video_call 属性的文字消息）
 */
public class ChatRowVoiceCall extends EaseChatRow {

    private TextView contentView;
    private TextView iconView;

    public ChatRowVoiceCall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use separate layouts, and both must contain tv_chatcontent
        // and iv_call_icon for the lookups below.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.em_row_received_voice_call : R.layout.em_row_sent_voice_call, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        iconView = (TextView) findViewById(R.id.iv_call_icon);
    }

    @Override
    protected void onSetUpView() {
        // Without the is_video_call attribute the row counts as a voice call; the body must be an
        // EMTextMessageBody, or the cast throws.
        iconView.setText(message.getBooleanAttribute("is_video_call", false) ? R.string.hx_video_call : R.string.attach_voice_call);
        contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
    }

    @Override
    protected void onBubbleClick() {
    }
}
