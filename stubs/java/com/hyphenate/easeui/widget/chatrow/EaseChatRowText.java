/*
 * Stands in for EaseUI's widget.chatrow.EaseChatRowText (Hyphenate's open-source chat UI module):
 * the default chat row. It shows a text message's text, and a video or file message by its kind
 * (and the file's name).
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

public class EaseChatRowText extends EaseChatRow {

    private TextView contentView;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onSetUpView() {
        if (message.getType() == EMMessage.Type.TXT) {
            // Text is set plain here; EaseUI's text row first turns expression codes in it into
            // images through EaseSmileUtils.
            contentView.setText(((EMTextMessageBody) message.getBody()).getMessage());
        } else if (message.getType() == EMMessage.Type.VIDEO) {
            contentView.setText(R.string.ease_row_video);
        } else if (message.getType() == EMMessage.Type.FILE) {
            contentView.setText(context.getString(R.string.ease_row_file, ((EMNormalFileMessageBody) message.getBody()).getFileName()));
        }
    }

    @Override
    protected void onBubbleClick() {
    }
}
