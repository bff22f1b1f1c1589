/*
 * Stands in for EaseUI's widget.chatrow.EaseCustomChatRowProvider (Hyphenate's open-source chat UI
 * module): lets the app give its own rows to some messages of the chat list.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /**
     * How many row types the provider adds; its types are numbered from 1 to this count.
     */
    int getCustomChatRowTypeCount();

    /**
     * The provider's row type of the message, or 0 when the default row shows it.
     */
    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
