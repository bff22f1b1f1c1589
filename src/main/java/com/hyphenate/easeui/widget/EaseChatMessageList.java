/*
 * Stands in for EaseUI's widget.EaseChatMessageList (Hyphenate's open-source chat UI module, which no
 * registry serves): the message list of the chat screen, written with only the members this project's
 * code uses. It sits here, not in stubs/, because the app's sources hold files of this package
 * (DialogView, chosephoto).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of the chat screen: the messages of one conversation, one row each, oldest first.
 * Rows come from the custom row provider where it has one for the message, otherwise the default
 * row shows it.
 */
public class EaseChatMessageList extends RelativeLayout {

    /**
     * Handed unchanged to every row in setUpView; the rows decide when each callback fires.
     */
    public interface MessageListItemClickListener {
        /**
         * Returns true when the tap is handled and the row's own handling is skipped.
         */
        boolean onBubbleClick(EMMessage message);

        void onBubbleLongClick(EMMessage message);

        void onUserAvatarClick(String username);

        void onUserAvatarLongClick(String username);
    }

    /**
     * View types of the default row; custom types are numbered after these, so the first custom
     * view type is 2.
     */
    private static final int TYPE_RECEIVED = 0;
    private static final int TYPE_SENT = 1;

    protected ListView listView;
    protected EMConversation conversation;
    protected String toChatUsername;
    protected int chatType;
    private EaseCustomChatRowProvider customRowProvider;
    private MessageListItemClickListener itemClickListener;
    /**
     * Replaced, not copied, by each reload with the conversation's message list; empty until then.
     */
    private List<EMMessage> messages = new ArrayList<EMMessage>();
    private MessageAdapter messageAdapter;

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        // A null divider removes the line between message rows.
        listView.setDivider(null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the logged-in user's conversation with toChatUsername (chatType 2 for a group).
     */
    public void init(String toChatUsername, int chatType, EaseCustomChatRowProvider customChatRowProvider) {
        this.toChatUsername = toChatUsername;
        this.chatType = chatType;
        this.customRowProvider = customChatRowProvider;
        // chatType 2 maps to a group, 3 to a chat room and any other value to a one-to-one chat;
        // the final true asks the SDK to create the conversation when none exists yet.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == 2 ? EMConversation.EMConversationType.GroupChat
                        : chatType == 3 ? EMConversation.EMConversationType.ChatRoom
                        : EMConversation.EMConversationType.Chat, true);
        // The adapter must exist before refreshSelectLast, because reload notifies it; a refresh
        // before init returns early since conversation is still null.
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        refreshSelectLast();
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Reloads the messages from the conversation; from another thread the reload is posted to the
     * main thread.
     */
    public void refresh() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
            }
        });
    }

    /**
     * Reloads and scrolls to the newest message.
     */
    public void refreshSelectLast() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reload();
                if (!messages.isEmpty()) {
                    // Selects the last index; e.g. 12 messages scroll to row 11. With no messages
                    // nothing is selected.
                    listView.setSelection(messages.size() - 1);
                }
            }
        });
    }

    /**
     * Runs the work at once on the main thread; from any other thread, post queues it on this
     * view's handler so list changes happen on the main thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    private void reload() {
        if (conversation == null) {
            return;
        }
        // The adapter reads this field on every call, so swapping the list and notifying is all a
        // reload needs.
        messages = conversation.getAllMessages();
        messageAdapter.notifyDataSetChanged();
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two default types plus the provider's count; ListView requires every value from
            // getItemViewType to be below this number.
            return 2 + (customRowProvider != null ? customRowProvider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            // Provider types above 0 are shifted up by 1; e.g. provider type 1 becomes view type
            // 2, right after TYPE_SENT. A type of 0 or less falls back to the message direction.
            if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
                return 1 + customRowProvider.getCustomChatRowType(message);
            }
            return message.direct() == EMMessage.Direct.RECEIVE ? TYPE_RECEIVED : TYPE_SENT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // A recycled view was built by this method, and ListView hands back only a view of the
            // same view type, so the cast matches the row kind.
            EaseChatRow row = (EaseChatRow) convertView;
            if (row == null) {
                // When the provider returns null for a message it claims, the default text row is
                // built instead.
                if (customRowProvider != null && customRowProvider.getCustomChatRowType(message) > 0) {
                    row = customRowProvider.getCustomChatRow(message, position, this);
                }
                if (row == null) {
                    row = new EaseChatRowText(getContext(), message, position, this);
                }
            }
            // Every bind, new or recycled, points the row at the current message and listener.
            row.setUpView(message, itemClickListener);
            return row;
        }
    }
}
