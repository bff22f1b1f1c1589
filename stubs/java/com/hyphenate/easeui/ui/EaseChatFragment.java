/*
 * Stands in for EaseUI's ui.EaseChatFragment (Hyphenate's open-source chat UI module) as this
 * project customized it: the chat screen with a title bar (and a phone button), the message list
 * and the input menu, sending through the chat SDK stand-in. Its arguments are the extras of the
 * screen that opens the chat: userId (the other party or the group), chatType (1 single, the
 * default, 2 group, 3 chat room), nickName (or linkName, as the member directory names it),
 * user_face_image, phone, isSupportTel, isHideDeleFriend, isFromMemberDirectory, orgid, user_id
 * and forward_msg_id (a message to forward to this chat).
 */
package com.hyphenate.easeui.ui;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseChatExtendMenu;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.io.File;
import java.util.List;

public class EaseChatFragment extends Fragment implements EMMessageListener {

    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;

    public interface EaseChatFragmentHelper {
        /**
         * Sets the app's attributes on a message about to be sent.
         */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        /**
         * Returns true when the tap is handled.
         */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * Returns true when the tap is handled.
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    protected Bundle fragmentArgs;
    protected int chatType;
    protected String toChatUsername;
    protected String groupId;
    protected EaseTitleBar titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected ClipboardManager clipboard;
    protected EMMessage contextMenuMessage;
    protected MyItemClickListener extendMenuItemClickListener;
    protected EaseChatFragmentHelper chatFragmentHelper;

    protected String phone;
    protected boolean isSupportTel;
    protected View img_tel;
    protected View view;
    protected String orgID;
    protected String userID;
    protected boolean isFromMemberDirectory;
    protected boolean isHideDeleFriend;
    protected String nickName;
    protected String userFace;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fragmentArgs = getArguments() != null ? getArguments() : new Bundle();
        chatType = fragmentArgs.getInt("chatType", CHATTYPE_SINGLE);
        toChatUsername = fragmentArgs.getString("userId");
        nickName = fragmentArgs.getString("nickName", fragmentArgs.getString("linkName"));
        userFace = fragmentArgs.getString("user_face_image");
        phone = fragmentArgs.getString("phone");
        isSupportTel = fragmentArgs.getBoolean("isSupportTel", false);
        isHideDeleFriend = fragmentArgs.getBoolean("isHideDeleFriend", false);
        isFromMemberDirectory = fragmentArgs.getBoolean("isFromMemberDirectory", false);
        orgID = fragmentArgs.getString("orgid");
        userID = fragmentArgs.getString("user_id");
        initView();
        setUpView();
        onMessageListInit();
        String forwardMsgId = fragmentArgs.getString("forward_msg_id");
        if (forwardMsgId != null) {
            forwardMessage(forwardMsgId);
        }
    }

    protected void initView() {
        View root = getView();
        titleBar = (EaseTitleBar) root.findViewById(R.id.title_bar);
        messageList = (EaseChatMessageList) root.findViewById(R.id.message_list);
        inputMenu = (EaseChatInputMenu) root.findViewById(R.id.input_menu);
        img_tel = root.findViewById(R.id.img_tel);
        view = root.findViewById(R.id.view_tel_line);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        extendMenuItemClickListener = new MyItemClickListener();
        // EaseUI's own fragment registers take-picture, picture and location items at this call;
        // the method here adds none.
        registerExtendMenuItem();
        inputMenu.init();
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    protected void setUpView() {
        if (chatType == CHATTYPE_SINGLE) {
            if (!TextUtils.isEmpty(nickName)) {
                titleBar.setTitle(nickName);
            } else {
                EaseUser user = EaseUserUtils.getUserInfo(toChatUsername);
                titleBar.setTitle(user != null ? user.getNick() : toChatUsername);
            }
        } else {
            // EaseUI's fragment joins a chat room at this point and titles it by the room's name;
            // here a chat room is looked up as a group and never joined.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            titleBar.setTitle(group != null ? group.getGroupName() : toChatUsername);
        }
        onConversationInit();
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == CHATTYPE_SINGLE) {
                    emptyHistory();
                } else {
                    toGroupDetails();
                }
            }
        });
    }

    /**
     * Opens the logged-in user's conversation with this chat and marks it read.
     */
    protected void onConversationInit() {
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : chatType == CHATTYPE_CHATROOM ? EMConversation.EMConversationType.ChatRoom
                        : EMConversation.EMConversationType.Chat, true);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    protected void onMessageListInit() {
        messageList.init(toChatUsername, chatType,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(new EaseChatMessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(EMMessage message) {
                return chatFragmentHelper != null && chatFragmentHelper.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(EMMessage message) {
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(username);
                }
            }

            @Override
            public void onUserAvatarLongClick(String username) {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(username);
                }
            }
        });
    }

    /**
     * Registers the extra actions of the input menu; this screen has none of its own.
     */
    protected void registerExtendMenuItem() {
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            String username = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
            // Messages for other chats are dropped here, while EaseUI's fragment raises a
            // notification for them through EaseUI's notifier.
            if (username.equals(toChatUsername)) {
                conversation.markAllMessagesAsRead();
                messageList.refreshSelectLast();
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        sendMessage(EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername));
    }

    /**
     * Sends the file a picker returned, found by its content path or file path.
     */
    protected void sendFileByUri(Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                cursor.close();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        if (filePath == null || !new File(filePath).exists()) {
            Toast.makeText(getActivity(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        sendMessage(EMMessage.createFileSendMessage(filePath, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(getActivity(), R.string.send_fail, Toast.LENGTH_SHORT).show();
        }
        messageList.refreshSelectLast();
    }

    /**
     * Sends the text of the message with the given id to this chat.
     */
    protected void forwardMessage(String forwardMsgId) {
        EMMessage forwardMsg = EMClient.getInstance().chatManager().getMessage(forwardMsgId);
        // EaseUI's fragment also forwards image messages; here anything but a text message is
        // dropped.
        if (forwardMsg != null && forwardMsg.getType() == EMMessage.Type.TXT) {
            sendTextMessage(((EMTextMessageBody) forwardMsg.getBody()).getMessage());
        }
    }

    /**
     * Asks, then deletes every message of this conversation.
     */
    protected void emptyHistory() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.Whether_to_empty_all_chats)
                .setNegativeButton(R.string.ease_cancel, null)
                .setPositiveButton(R.string.ease_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (conversation != null) {
                            conversation.clearAllMessages();
                        }
                        messageList.refresh();
                    }
                })
                .show();
    }

    protected void toGroupDetails() {
        if (chatType == CHATTYPE_GROUP && chatFragmentHelper != null) {
            chatFragmentHelper.onEnterToChatDetails();
        }
    }

    /**
     * Puts "@nick " for a group member into the input box.
     */
    protected void inputAtUsername(String username, boolean autoAddAtSymbol) {
        if (EMClient.getInstance().getCurrentUser().equals(username) || chatType != CHATTYPE_GROUP) {
            return;
        }
        EaseUser user = EaseUserUtils.getUserInfo(username);
        String nick = user != null ? user.getNick() : username;
        // EaseUI's fragment also records the user with its at-message helper before inserting the
        // text; here only the text is put in.
        inputMenu.insertText((autoAddAtSymbol ? "@" : "") + nick + " ");
    }

    protected void inputAtUsername(String username) {
        inputAtUsername(username, true);
    }

    protected class MyItemClickListener implements EaseChatExtendMenu.EaseChatExtendMenuItemClickListener {
        @Override
        public void onClick(int itemId, View view) {
            if (chatFragmentHelper != null) {
                // The helper's return value is ignored; in EaseUI a false lets the fragment handle
                // its own menu items.
                chatFragmentHelper.onExtendMenuItemClick(itemId, view);
            }
        }
    }
}
