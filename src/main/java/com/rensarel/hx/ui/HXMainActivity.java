/*
 * Drives the chat home screen: a list of the chat SDK's local conversations, newest last message
 * first, plus an optional contacts tab. The conversation list is rebuilt on resume, on a switch to
 * its tab and whenever the message listener fires. The listener is added in onResume and removed
 * in onPause, so only a visible screen refreshes. The contacts tab fetches account names from the
 * chat server on a background thread, then posts them to the app's user-list endpoint for
 * profiles, which are stored on BaseApplication and shown through FriendsAdapter. Tapping a
 * conversation opens ChatActivity.
 */
package com.rensarel.hx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.adapter.FriendsAdapter;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 消息首页：会话列表（最近的在前），点一行进入聊天；isHideMailList 为 false 时还有通讯录（好友列表、添加好友）
 */
public class HXMainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The tab bar for switching between conversations and contacts. It is hidden when
     * isHideMailList is true.
     */
    private View ll_tabs;
    private ListView list_conversation;
    private View ll_mail_list;
    private ListView list_friends;
    /**
     * The empty view of the conversation list. ListView toggles it itself, so switching to
     * contacts has to hide it by hand.
     */
    private TextView txt_empty;
    private ConversationAdapter conversationAdapter;
    private FriendsAdapter friendsAdapter;
    /**
     * The backing list of ConversationAdapter. refreshConversations refills it in place and row
     * positions index into it, so it must only change on the main thread.
     */
    private List<EMConversation> conversations = new ArrayList<EMConversation>();

    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // The refresh touches the adapter, so it is posted to the UI thread. Each received
            // batch triggers one full rebuild.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshConversations();
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hx_main);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hx_messages);
        ll_tabs = findViewById(R.id.ll_tabs);
        list_conversation = (ListView) findViewById(R.id.list_conversation);
        ll_mail_list = findViewById(R.id.ll_mail_list);
        list_friends = (ListView) findViewById(R.id.list_friends);
        txt_empty = (TextView) findViewById(R.id.txt_empty);
        findViewById(R.id.btn_conversation).setOnClickListener(this);
        findViewById(R.id.btn_mail_list).setOnClickListener(this);
        findViewById(R.id.btn_add_friend).setOnClickListener(this);
        // Defaults to false, so the tab bar shows unless the caller passes true.
        if (getIntent().getBooleanExtra("isHideMailList", false)) {
            ll_tabs.setVisibility(View.GONE);
        }
        conversationAdapter = new ConversationAdapter();
        list_conversation.setAdapter(conversationAdapter);
        // While no conversation has a message, txt_empty is shown in place of the list.
        list_conversation.setEmptyView(txt_empty);
        list_conversation.setOnItemClickListener(this);
        friendsAdapter = new FriendsAdapter(this, new ArrayList<FriendsBean>());
        list_friends.setAdapter(friendsAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so the list updates live only while the screen
        // is in front. The refreshConversations call right after picks up anything that arrived
        // while paused.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refreshConversations();
        // Contacts are reloaded on resume only when the contacts panel is the one showing, for
        // example after returning from ActivityAddFriends.
        if (ll_mail_list.getVisibility() == View.VISIBLE) {
            loadFriends();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_conversation:
                ll_mail_list.setVisibility(View.GONE);
                list_conversation.setVisibility(View.VISIBLE);
                refreshConversations();
                break;
            case R.id.btn_mail_list:
                list_conversation.setVisibility(View.GONE);
                txt_empty.setVisibility(View.GONE);
                ll_mail_list.setVisibility(View.VISIBLE);
                // Each switch to the contacts tab starts a fresh two-step fetch: server contact
                // names, then profiles.
                loadFriends();
                break;
            case R.id.btn_add_friend:
                startActivity(new Intent(this, ActivityAddFriends.class));
                break;
            default:
                break;
        }
    }

    /**
     * 读出有消息的会话，最近的在前，并更新未读数
     */
    private void refreshConversations() {
        // Rebuilt from scratch each time. Conversations without a last message are left out, which
        // lets the comparator and getView read getLastMessage without a null check.
        conversations.clear();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation lhs, EMConversation rhs) {
                // The arguments are swapped (rhs against lhs) to sort by time in descending order.
                // For message times 1000 and 2000, the conversation at 2000 comes first.
                return Long.valueOf(rhs.getLastMessage().getMsgTime()).compareTo(lhs.getLastMessage().getMsgTime());
            }
        });
        conversationAdapter.notifyDataSetChanged();
        // Called after every rebuild, including the ones caused by incoming messages.
        HXHelper.getInstance().sendUnreadMessageBroadcast();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly into conversations, which matches the rows because the
        // adapter reads the same list.
        EMConversation conversation = conversations.get(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("userId", conversation.conversationId());
        // chatType 2 marks a group chat and 1 a one-to-one chat. Only one-to-one chats get
        // isHideDeleFriend.
        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
            intent.putExtra("chatType", 2);
        } else {
            intent.putExtra("chatType", 1);
            // True when the peer's account is not among the friend account names held by
            // BaseApplication, for example a chat with someone met in a group.
            intent.putExtra("isHideDeleFriend",
                    !BaseApplication.getInstance().getFriendsEasemobUserName().contains(conversation.conversationId()));
        }
        startActivity(intent);
    }

    /**
     * 通讯录：从聊天服务器取好友账号，再向服务器查好友资料
     */
    private void loadFriends() {
        // getAllContactsFromServer blocks on the network, so it runs on a new thread. The result
        // is handed back to the UI thread for the HTTP step.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getFriends(usernames);
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failure shows the SDK's error message and leaves the previous
                            // contact rows in place.
                            Toast.makeText(HXMainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void getFriends(List<String> usernames) {
        // With no contacts, no request is sent. The adapter gets an empty list so that old rows
        // disappear.
        if (usernames.isEmpty()) {
            friendsAdapter.setMyFriendsBeans(new ArrayList<FriendsBean>());
            return;
        }
        // Joins the names with a comma after each one, so ["a","b"] becomes "a,b,".
        StringBuilder names = new StringBuilder();
        for (String username : usernames) {
            names.append(username).append(",");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NameOrMobile", names.toString());
            jsonObject.put("OrgId", "");
            jsonObject.put("IsPrivacy", false);
            jsonObject.put("pageIndex", "1");
            // pageSize is Integer.MAX_VALUE sent as the string "2147483647", so a single page
            // holds every matching profile.
            jsonObject.put("pageSize", "" + Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetChatUserList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<FriendsBean> friends = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                }.getType());
                                // The profiles are stored on BaseApplication before the adapter is
                                // updated. Code reading that store sees this list only after the
                                // server has answered.
                                BaseApplication.getInstance().setMyFriendsBeans(friends);
                                friendsAdapter.setMyFriendsBeans(friends);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Reads the activity's conversations list directly, so its count and rows always match the
     * last refresh. The row id is simply the position.
     */
    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every view in the row is set again below on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(HXMainActivity.this).inflate(R.layout.item_hx_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(conversation.conversationId());
                // Groups always use the default avatar. A group missing from the local cache falls
                // back to its conversation id as the name.
                name.setText(group != null ? group.getGroupName() : conversation.conversationId());
                avatar.setImageResource(R.drawable.ease_row_default_avatar);
            } else {
                EaseUserUtils.setUserNick(conversation.conversationId(), name);
                EaseUserUtils.setUserAvatar(HXMainActivity.this, conversation.conversationId(), avatar);
            }
            EMMessage lastMessage = conversation.getLastMessage();
            TextView message = (TextView) convertView.findViewById(R.id.message);
            // lastMessage is non-null here because refreshConversations dropped conversations
            // without one. Text shows its body, video shows a fixed label, and every other type
            // shows a file label formatted with an empty name.
            if (lastMessage.getType() == EMMessage.Type.TXT) {
                message.setText(((EMTextMessageBody) lastMessage.getBody()).getMessage());
            } else if (lastMessage.getType() == EMMessage.Type.VIDEO) {
                message.setText(R.string.ease_row_video);
            } else {
                message.setText(getString(R.string.ease_row_file, ""));
            }
            ((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("MM-dd HH:mm", lastMessage.getMsgTime()));
            // The unread badge is hidden at zero, but its text is still set, so a recycled row
            // never keeps an old count.
            TextView unread = (TextView) convertView.findViewById(R.id.unread_msg_number);
            int unreadCount = conversation.getUnreadMsgCount();
            unread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(unreadCount));
            return convertView;
        }
    }
}
