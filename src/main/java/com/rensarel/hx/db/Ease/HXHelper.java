/*
 * Chat helper kept as a single instance: init starts the chat client and registers the profile
 * provider, the incoming-call receiver and the message listener, and it must run before other
 * calls use appContext. Contacts live in one in-memory map that is filled lazily from the local
 * user table after login and extended by temporary chats, server lookups and name changes, each
 * written to the table while logged in. Incoming messages record unknown senders and send
 * broadcasts for the unread count and for chat screens to refresh. Logout clears the maps so the
 * next account loads its own contacts.
 */
package com.rensarel.hx.db.Ease;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.bo.RobotUser;
import com.rensarel.hx.db.Ease.db.UserDao;
import com.rensarel.hx.db.Ease.reveiver.CallReceiver;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 环信帮助类：初始化聊天、登录状态、好友和临时会话的昵称头像、退出登录、聊天设置
 */
public class HXHelper {

    private static HXHelper instance;

    private Context appContext;
    private HXModel model;
    /**
     * 好友和临时会话对象；登录后第一次读取时补上本地保存的好友
     */
    private Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();
    /**
     * False until the first read after login; logout resets it so that the next login reads the
     * table again.
     */
    private boolean isContactsLoaded = false;
    /**
     * Never filled here; it is only handed out and cleared at logout.
     */
    private Map<String, RobotUser> robotList = new HashMap<String, RobotUser>();
    private CallReceiver callReceiver;

    /**
     * 收到新消息时记下陌生发送人的昵称头像（消息属性 userName、userPic），
     * 通知未读数（"unReadMessage"）并让聊天界面刷新用户信息（"rushMessage"）
     */
    private EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Runs once per message, but saveTemporaryChat skips senders that are already
                // known, so only a stranger's first message sets the name; missing attributes give
                // a null nick and avatar.
                saveTemporaryChat(message.getFrom(), message.getStringAttribute("userName", null),
                        message.getStringAttribute("userPic", null));
            }
            // Both broadcasts go out once per batch, after all senders have been saved.
            sendUnreadMessageBroadcast();
            appContext.sendBroadcast(new Intent("rushMessage"));
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }
    };

    private HXHelper() {
    }

    public synchronized static HXHelper getInstance() {
        if (instance == null) {
            instance = new HXHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so the single instance holds no activity.
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext);
        model = new HXModel(appContext);
        EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                // The chat UI looks profiles up in this same map, so a name saved later is seen on
                // the next lookup.
                return getContactList().get(username);
            }
        });
        // 来电广播
        callReceiver = new CallReceiver();
        // The filter uses the SDK's incoming-call action, so CallReceiver gets only those
        // broadcasts.
        appContext.registerReceiver(callReceiver,
                new IntentFilter(EMClient.getInstance().callManager().getIncomingCallBroadcastAction()));
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public boolean isLoggedIn() {
        // Reports the SDK's stored login state, so it can be true at app start before any login
        // call in this run.
        return EMClient.getInstance().isLoggedInBefore();
    }

    public synchronized Map<String, EaseUser> getContactList() {
        // Before login the map is returned without reading the table; the first read after login
        // merges the stored contacts in, overwriting in-memory entries with the same name.
        if (isLoggedIn() && !isContactsLoaded) {
            contactList.putAll(new UserDao(appContext).getContactList());
            isContactsLoaded = true;
        }
        return contactList;
    }

    public Map<String, RobotUser> getRobotList() {
        return robotList;
    }

    /**
     * 和非好友聊天前保存对方的昵称头像（同好友一样存入本地，重新登录后仍在），已有的不覆盖
     */
    public void saveTemporaryChat(String user, String nick, String face) {
        Map<String, EaseUser> contacts = getContactList();
        // Existing entries, friends or earlier temporary chats, stay unchanged even when the new
        // nick or face differs.
        if (!contacts.containsKey(user)) {
            EaseUser easeUser = new EaseUser(user);
            easeUser.setNick(nick);
            easeUser.setAvatar(face);
            contacts.put(user, easeUser);
            // While logged out the entry is kept in memory only and is lost at the next logout or
            // restart.
            if (isLoggedIn()) {
                new UserDao(appContext).saveContact(easeUser);
            }
        }
    }

    /**
     * 向服务器查还不在本地的用户（如群里没发过言的成员）的名字头像，按 ChatFragment 的方式保存为临时会话，再调用 done
     */
    public void initFriends(List<String> users, String groupId, final Runnable done) {
        StringBuilder nameString = new StringBuilder();
        for (String user : users) {
            // Users already in the map are left out; e.g. users a, b, c with b known give the
            // string "a,c," with a trailing comma.
            if (!getContactList().containsKey(user)) {
                nameString.append(user).append(",");
            }
        }
        if (nameString.length() == 0) {
            // When every user is already known, no request is sent and done is not run.
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NameOrMobile", nameString.toString());
            jsonObject.put("OrgId", "");
            jsonObject.put("GroupId", groupId);
            jsonObject.put("IsPrivacy", false);
            jsonObject.put("pageIndex", "1");
            // pageSize is the count of all the given users, not only the unknown ones, so one page
            // holds every result.
            jsonObject.put("pageSize", "" + users.size());
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with the fields set so
            // far.
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetChatUserList)
                .mediaType(MediaType.parse(appContext.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error only a toast shows and done is not run.
                        ToastUtil.showToastResId(appContext, R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int count) {
                                List<FriendsBean> friendsBeans = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                }.getType());
                                for (FriendsBean friendsBean : friendsBeans) {
                                    // The name falls back from the easemob nickname to the
                                    // nickname to the full name, skipping each one that is empty.
                                    String name = !TextUtils.isEmpty(friendsBean.getEasemobNickName()) ? friendsBean.getEasemobNickName()
                                            : !TextUtils.isEmpty(friendsBean.getNickName()) ? friendsBean.getNickName() : friendsBean.getFullName();
                                    // A user who became known since the request started is not
                                    // overwritten.
                                    saveTemporaryChat(friendsBean.getEasemobUserName(), name, friendsBean.getFaceUrl());
                                }
                                // done runs only after every returned user has been saved.
                                done.run();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // The server's message is shown and done is not run.
                                ToastUtil.showToastMessageString(appContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 设置好友显示的名字：有备注用备注，否则昵称，否则全名；face 不为 null 时同时更新头像
     */
    public void changeFriendName(String user, String remark, String nick, String full, String face) {
        Map<String, EaseUser> contacts = getContactList();
        EaseUser easeUser = contacts.get(user);
        // An unknown user gets a new entry, so this also adds contacts.
        if (easeUser == null) {
            easeUser = new EaseUser(user);
        }
        // e.g. an empty remark, nick "A" and full "B" give "A"; if all three are empty the old
        // nickname stays.
        String name = !TextUtils.isEmpty(remark) ? remark : !TextUtils.isEmpty(nick) ? nick : full;
        if (!TextUtils.isEmpty(name)) {
            easeUser.setNick(name);
        }
        // An empty face string still replaces the avatar; only null keeps the old one.
        if (face != null) {
            easeUser.setAvatar(face);
        }
        // The put is needed for a new entry; for an existing user it stores the same object again.
        contacts.put(user, easeUser);
        if (isLoggedIn()) {
            new UserDao(appContext).saveContact(easeUser);
        }
    }

    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Cleared under the same lock as getContactList, so a read cannot reload the old
                // table halfway through the reset.
                synchronized (HXHelper.this) {
                    contactList.clear();
                    // Reset so that the next account's first read loads its own stored contacts.
                    isContactsLoaded = false;
                }
                robotList.clear();
                // The caller's callback is optional; each event is forwarded only when it is not
                // null.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On failure the maps are kept, so the current user's contacts stay loaded.
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    public HXModel getModel() {
        // Null until init has run.
        return model;
    }

    /**
     * 发送未读消息总数，"我的"页面据此显示消息按钮上的数字
     */
    public void sendUnreadMessageBroadcast() {
        Intent intent = new Intent("unReadMessage");
        intent.putExtra("actionName", 7);
        // The total across all conversations is read from the chat manager when the broadcast is
        // sent.
        intent.putExtra("unReadMessageNum", EMClient.getInstance().chatManager().getUnreadMessageCount());
        appContext.sendBroadcast(intent);
    }
}
