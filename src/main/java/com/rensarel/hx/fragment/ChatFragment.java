/*
 * Runs a chat screen on top of EaseChatFragment, registering itself as the base class's helper so
 * it can supply message attributes, avatar dialogs, extend-menu actions and custom rows for call
 * records. When the conversation starts, initUsrr reports the chat through createHuanxinChatLog.
 * For group chats it also collects the senders of the loaded messages, fetches display names for
 * senders who are not local contacts, and looks up the OrgId linked to the group. The OrgId, the
 * sender list in names and the profiles cached in myFriendsBeansMap are shared with the
 * avatar-click path, which waits through the handler until the OrgId lookup has finished. Single
 * chats add title-bar menus for renaming, clearing history, deleting and blacklisting the peer,
 * plus a call button and voice calls.
 */
package com.rensarel.hx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.DialogView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.PathUtil;
import com.rensarel.hx.bean.EasyCompanyInfo;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.db.Ease.bo.EmojiconExampleGroupData;
import com.rensarel.hx.db.Ease.bo.RobotUser;
import com.rensarel.hx.db.Ease.db.InviteMessgeDao;
import com.rensarel.hx.db.Ease.db.UserDao;
import com.rensarel.hx.ui.ContextMenuActivity;
import com.rensarel.hx.ui.ForwardMessageActivity;
import com.rensarel.hx.ui.GroupDetailsActivity;
import com.rensarel.hx.ui.ImageGridActivity;
import com.rensarel.hx.ui.PickAtUserActivity;
import com.rensarel.hx.ui.VideoCallActivity;
import com.rensarel.hx.ui.VoiceCallActivity;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBase;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.ChatRowVoiceCall;
import com.rensarel.smarttradetwo.widgets.ChatSingleToolsPop;
import com.rensarel.smarttradetwo.widgets.VIPToolsPop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

    /**
     * Ids handed to the input menu's extend items and compared in onExtendMenuItemClick. Of these,
     * registerExtendMenuItem in this class only adds ITEM_VOICE_CALL.
     */
    private static final int ITEM_FILE = 12;
    private static final int ITEM_RED_PACKET = 16;
    private static final int ITEM_VIDEO = 11;
    private static final int ITEM_VIDEO_CALL = 14;
    private static final int ITEM_VOICE_CALL = 13;
    /**
     * Row type ids for CustomChatRowProvider. getCustomChatRowType returns only the four call
     * values 1 to 4, or 0 for a message that needs no custom row. getCustomChatRowTypeCount
     * reports 8, which covers every value listed here.
     */
    private static final int MESSAGE_TYPE_RECV_LUCKY = 8;
    private static final int MESSAGE_TYPE_RECV_MONEY = 5;
    private static final int MESSAGE_TYPE_RECV_VIDEO_CALL = 4;
    private static final int MESSAGE_TYPE_RECV_VOICE_CALL = 2;
    private static final int MESSAGE_TYPE_SEND_LUCKY = 7;
    private static final int MESSAGE_TYPE_SEND_MONEY = 6;
    private static final int MESSAGE_TYPE_SENT_VIDEO_CALL = 3;
    private static final int MESSAGE_TYPE_SENT_VOICE_CALL = 1;
    /**
     * Request codes are only compared against the requestCode in onActivityResult, so sharing
     * numbers with the ITEM_ ids (for example 14 in both groups) causes no clash.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;
    private static final int REQUEST_CODE_GROUP_DETAIL = 13;
    private static final int REQUEST_CODE_SELECT_AT_USER = 15;
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private static final int REQUEST_CODE_SELECT_VIDEO = 11;
    private static final int REQUEST_CODE_SEND_MONEY = 16;

    /**
     * 正在请求数据
     */
    private DialogView dialogView;
    private EMGroup group;
    protected EaseUser toBeProcessUser;
    /**
     * Becomes true once getMyOrgList has parsed a successful response, whether or not a matching
     * organization was found. Until then, a pending avatar click keeps waiting in the handler for
     * OrgId.
     */
    private boolean isHaveOrgId = false;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Message what 0 carries a username in obj and means that an avatar click is
     * waiting for the OrgId lookup to finish.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The username is read before the switch so that the retry runnable below can capture
            // it as a final local.
            final String username = (String) msg.obj;
            switch (msg.what) {
                case 0:
                    // While the lookup is still running, the profile is fetched as soon as OrgId
                    // is known. Otherwise the same message is posted again after 200 ms. For
                    // example, a message handled at time 0 with OrgId still empty is re-sent at
                    // 200 ms, then at 400 ms, and so on until one of the branches fires.
                    if (!isHaveOrgId) {
                        if (!TextUtils.isEmpty(OrgId)) {
                            onClickAvatarNoData(username, OrgId);
                        } else {
                            // Each round creates a new message through obtainMessage instead of
                            // re-sending the one being handled, which the Handler may recycle
                            // after handleMessage returns.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Message ms = handler.obtainMessage();
                                    ms.obj = username;
                                    ms.what = 0;
                                    handler.sendMessage(ms);
                                }
                            }, 200);
                        }
                    } else {
                        // Once the lookup has finished, the request goes out with an empty OrgId,
                        // even if getMyOrgList did set OrgId.
                        onClickAvatarNoData(username, "");
                    }
                    break;
            }
        }
    };
    /**
     * Both popups are built on the first click of the title bar's right button and reused
     * afterwards, so their choice listeners are attached only once.
     */
    private VIPToolsPop vIPToolsPop;
    private ChatSingleToolsPop chatSingleToolsPop;
    /**
     * Organization list from the latest successful getMyOrgList response, replaced each time a
     * response arrives.
     */
    private ArrayList<EPBase> list_ep;
    /**
     * Progress, success and failure texts for the remark edit, resolved in setUpView and used by
     * getSingleFriend and setChatRemarkName. deleteContact and moveToBlacklist declare locals with
     * the same names that hide these fields.
     */
    private String st1;
    private String st2;
    private String st3;
    /**
     * Parsed from the "mPosMall" argument only when chatType is 1. onAvatarClick shows a
     * single-chat profile dialog only while this is non-null.
     */
    private PosMall mPosMall;
    /**
     * Registered in onCreateView and unregistered in onDestroy. Each "rushMessage" broadcast
     * reruns initUsrr, which reports the chat log again and, for groups, rebuilds the sender lists
     * and repeats the lookups.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses equals on the action of the received intent. Only "rushMessage" is in the
            // filter, so this check always matches for intents delivered through it.
            if (intent.getAction().equals("rushMessage"))
                initUsrr();
        }

    };
    /**
     * Comma-terminated list of distinct senders from the group's loaded messages, built in
     * initUsrr and read by getMyOrgList. For example, messages from a, b and a give "a,b,".
     */
    String names = "";
    /**
     * Set in setUpView when the single-chat peer is in the robot list. onSetMessageAttributes then
     * tags each outgoing message with em_robot_message.
     */
    private boolean isRobot;
    /**
     * Sent as the string pageSize in the user-list requests, so that a single page with index 1
     * can hold every match.
     */
    private int pageSize = Integer.MAX_VALUE;
    /**
     * Stays empty until getMyOrgList finds an EPBase whose EasemobGroupId equals this chat's id.
     * onAvatarClick and the handler poll it. The OrgId parameters of onClickAvatar and
     * onClickAvatarNoData hide this field inside those methods.
     */
    private String OrgId = "";
    /**
     * Profiles keyed by EasemobUserName. onClickAvatar fills it in bulk and onClickAvatarNoData
     * adds one entry at a time. onAvatarClick reads it to show a dialog without a network request.
     */
    private Map<String, FriendsBean> myFriendsBeansMap = new HashMap<>();
    /**
     * Holds the result list of the most recent getSingleFriend response. Only its first entry is
     * used.
     */
    private List<FriendsBean> friendsBean = new ArrayList<>();

    /**
     * Tints the status bar and registers the broadcast receiver before super builds the view. The
     * receiver stays registered until onDestroy.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.blue_color_theme);
        registerBoradcastReceiver();//动态注册监听器
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * super.onDestroy runs first. The receiver is then removed from the host activity it was
     * registered on, so Android does not report it as leaked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
        }
    }

    /**
     * initUsrr runs after super so that the conversation it reads for group chats has already been
     * set up by the base class.
     */
    @Override
    protected void onConversationInit() {
        super.onConversationInit();
        initUsrr();
    }

    /**
     * The receiver is registered on the host activity rather than the fragment, so the same
     * activity context must be used to unregister it in onDestroy.
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("rushMessage");
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * Re-runnable: it is called from onConversationInit and again for each "rushMessage"
     * broadcast.
     */
    private void initUsrr() {
        // chatType 2 is the group case. toChatUsername is used as a group id both here and in the
        // group manager lookups.
        if (chatType == 2) {
            // groupId is copied here so the later onClickAvatar and onClickAvatarNoData requests
            // can send it as GroupId.
            groupId = toChatUsername;
            // createHuanxinChatLog has its own chatType numbering: 1 for group chats and 0 for
            // every other chat type.
            createHuanxinChatLog(1, toChatUsername);
            List<EMMessage> msgs = conversation.getAllMessages();
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilder2 = new StringBuilder();
            Map<String, EaseUser> localUsers = HXHelper.getInstance().getContactList();
            // Two sender lists are built in one pass. stringBuilder2 collects every distinct
            // sender, and stringBuilder collects only the senders missing from the local contact
            // map. For example, with messages from a, b and a where b is a contact, names becomes
            // "a,b," and nameString becomes "a,".
            for (int i = 0; i < msgs.size(); i++) {
                // Duplicates are detected with contains on the text built so far, so each sender
                // is appended at most once.
                if (!stringBuilder2.toString().contains(msgs.get(i).getFrom())) {
                    stringBuilder2.append(msgs.get(i).getFrom());
                    stringBuilder2.append(",");
                }
                if (!localUsers.containsKey(msgs.get(i).getFrom()) && !stringBuilder.toString().contains(msgs.get(i).getFrom())) {
                    stringBuilder.append(msgs.get(i).getFrom());
                    stringBuilder.append(",");
                }
            }
            String nameString = stringBuilder.toString();
            names = stringBuilder2.toString();
            // initFriends is skipped when every sender is already a local contact, or when there
            // are no messages at all.
            if (nameString.length() > 0)
                initFriends(nameString);
            // getMyOrgList runs on a new thread. Its OkHttp callbacks later write OrgId, list_ep
            // and isHaveOrgId, which avatar clicks read.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getMyOrgList();
                }
            }).start();
        } else {
            createHuanxinChatLog(0, toChatUsername);
        }
    }

    /**
     * Sets the title again on each resume. The group may only reach the local cache after the
     * background getGroupFromServer started in setUpView has finished, and until then the title is
     * left unchanged.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (chatType == 2) {
            // 群组可能尚未从服务器加载
            EMGroup chatGroup = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (chatGroup != null && !TextUtils.isEmpty(chatGroup.getGroupName())) {
                titleBar.setTitle(chatGroup.getGroupName());
            }
        }
    }

    /**
     * super.setUpView runs first, because everything below uses titleBar, inputMenu, img_tel and
     * the other fields that the base class sets up.
     */
    @Override
    protected void setUpView() {
        super.setUpView();
        // If the "mPosMall" argument is missing, Gson's fromJson on a null string returns null, so
        // mPosMall stays null and the single-chat avatar dialog is skipped.
        if (chatType == 1) {
            String json = getArguments().getString("mPosMall");
            mPosMall = GsonHelper.getGson().fromJson(json,
                    new TypeToken<PosMall>() {
                    }.getType());
        }
        // dialogView is created here, so deleteContact, getSingleFriend, setChatRemarkName and
        // moveToBlacklist may only run after setUpView.
        dialogView = new DialogView(getActivity());
        st1 = getResources().getString(com.hyphenate.easeui.R.string.Is_modify_remarkName); // 正在修改
        st2 = getResources().getString(com.hyphenate.easeui.R.string.modify_sucess); // 修改成功
        st3 = getResources().getString(com.hyphenate.easeui.R.string.modify_failed); // 修改失败
        // Without this listener, the helper methods implemented below (message attributes, avatar
        // clicks, extend-menu clicks, custom rows) would not be handed to the base class.
        setChatFragmentListener(this);
        if (chatType == 1) {
            Map<String, RobotUser> robotMap = HXHelper.getInstance().getRobotList();
            if (robotMap != null && robotMap.containsKey(toChatUsername)) {
                isRobot = true;
            }
        }

        // A missing phone number falls back to the first 11 characters of the peer id, but only in
        // a single chat whose id is at least 11 characters long. For example, "12345678901xy"
        // gives the phone "12345678901", while a 10-character id leaves phone empty.
        if (TextUtils.isEmpty(phone) && chatType == 1 && toChatUsername.length() >= 11) {
            phone = toChatUsername.substring(0, 11);
        }
        // The call button and `view` are shown or hidden together. They are shown only when the
        // base class allows calls (isSupportTel) and a phone number is available.
        if (isSupportTel && StringHelper.isNotEmpty(phone)) {
            img_tel.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
        } else {
            img_tel.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }


        // The number is confirmed in a dialog first. ACTION_CALL then dials straight away without
        // a dialer screen, and Android requires the CALL_PHONE permission for it.
        img_tel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String str_Prompt = getActivity().getString(R.string.call) + phone + " ？";
                DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, false, getActivity().getString(
                        com.hyphenate.easeui.R.string.cancel), getActivity().getString(com.hyphenate.easeui.R.string.ok),
                        str_Prompt, new DialogUtil.DialogCallBack() {

                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {
                            }
                        });
            }
        });

        // Back in the title bar finishes the whole host activity, not just this fragment.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Single chats (chatType 1) get a popup menu anchored on the first child of the right
        // layout. Other chat types go straight to toGroupDetails.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == 1) {
                    // Chats opened from the member directory use VIPToolsPop, with clear history
                    // and company info. Other single chats use ChatSingleToolsPop, with rename,
                    // clear history, delete contact and blacklist.
                    if (isFromMemberDirectory) {
                        if (vIPToolsPop == null) {
                            vIPToolsPop = new VIPToolsPop(titleBar.getRightLayout().getChildAt(0), getActivity());
                            vIPToolsPop.setmToDoChose(new VIPToolsPop.toDoChose() {
                                @Override
                                public void choseIndex(int position) {
                                    switch (position) {
                                        case 0:
                                            emptyHistory();// 清空通话记录；
                                            break;
                                        case 1:
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), ActivityCompanyInfoShow.class);
                                            // orgID comes from the base class and is passed as the
                                            // "orgId" extra to the company info screen.
                                            intent.putExtra("orgId", orgID);
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                        }
                        vIPToolsPop.showPopu();
                    } else {
                        if (chatSingleToolsPop == null) {
                            chatSingleToolsPop = new ChatSingleToolsPop(titleBar.getRightLayout().getChildAt(0), getActivity(), isHideDeleFriend);
                            chatSingleToolsPop.setmToDoChose(new ChatSingleToolsPop.toDoChose() {
                                @Override
                                public void choseIndex(int position) {
                                    switch (position) {
                                        case 0:
                                            // Prefills the dialog with the stored remark for
                                            // userID from BaseApplication. When no remark exists,
                                            // the hint text itself is used as the prefill.
                                            String str = BaseApplication.getInstance().getmRemarkName().get(userID);
                                            String remarkName = "";
                                            if (TextUtils.isEmpty(str))
                                                remarkName = getActivity().getString(com.hyphenate.easeui.R.string.modify_nickname_hint);
                                            else
                                                remarkName = str;
                                            DialogUtil.getGeneralShowEditTextContentDialog(getActivity(),
                                                    0.2f,
                                                    false,
                                                    1,
                                                    10,
                                                    getString(com.hyphenate.easeui.R.string.modify_nickname_title), // 标题
                                                    remarkName,// 原来的备注
                                                    getString(com.hyphenate.easeui.R.string.cancel), // 取消
                                                    getString(com.hyphenate.easeui.R.string.ok), // 确定
                                                    new DialogUtil.DialogEditTextCallBack() {
                                                        @Override
                                                        public void ok(String editTextContent) {
                                                            // An empty entry only shows the hint toast and sends
                                                            // nothing. When userID is known, the remark is saved
                                                            // straight away with its own loading dialog.
                                                            // Otherwise getSingleFriend first resolves the user
                                                            // id from toChatUsername.
                                                            if (TextUtils.isEmpty(editTextContent)) {
                                                                ToastUtil.showToastResId(getActivity(),
                                                                        com.hyphenate.easeui.R.string.modify_nickname_hint, Toast.LENGTH_SHORT);
                                                            } else {
                                                                if (!TextUtils.isEmpty(userID)) {
                                                                    setChatRemarkName(userID, editTextContent, true);
                                                                } else {
                                                                    getSingleFriend(toChatUsername, editTextContent);
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void cancel(String editTextContent) {

                                                        }
                                                    }
                                            );
                                            break;
                                        case 1:
                                            emptyHistory();// 清空通话记录；
                                            break;
                                        case 2:
                                            // deleteContact handles failures on its own worker
                                            // thread. This catch only covers exceptions thrown
                                            // while the thread is being set up on the calling
                                            // thread.
                                            try {
                                                deleteContact();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case 3:
                                            moveToBlacklist(toChatUsername);
                                            break;
                                    }
                                }
                            });
                        }
                        chatSingleToolsPop.showPopu();
                    }
                } else {
                    // Group and other non-single chats open the details screen from the base class
                    // instead of a popup.
                    toGroupDetails();
                }
            }
        });

        ((EaseEmojiconMenu) inputMenu.getEmojiconMenu()).addEmojiconGroup(EmojiconExampleGroupData.getData());
        // The @ picker is only wired for group chats, because PickAtUserActivity is given the
        // group id.
        if (chatType == 2) {
            inputMenu.getPrimaryMenu().getEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The picker opens only when exactly one character was inserted and that
                    // character is '@'. Typing '@' triggers it. Pasting "@bob" inserts 4
                    // characters, so count is 4 and the picker does not open.
                    if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
                        startActivityForResult(new Intent(getActivity(), PickAtUserActivity.class).
                                putExtra("groupId", toChatUsername), REQUEST_CODE_SELECT_AT_USER);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // A cached group with at least one affiliation is used as is. A missing group, or one
            // whose affiliation count is 0, is fetched from the server.
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group != null && group.getAffiliationsCount() > 0) {

            } else {
                // getGroupFromServer is a blocking call that throws HyphenateException, so it runs
                // on a worker thread. A failure is only printed, and the title stays as it was
                // until a later onResume finds the group.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            EMClient.getInstance().groupManager().getGroupFromServer(toChatUsername);
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        }
    }

    /**
     * Looks up display names for group senders who are not local contacts. nameString is the
     * comma-terminated id list built in initUsrr.
     */
    public void initFriends(String nameString) {
        // An empty list sends no request, so no names are stored and the message list is not
        // refreshed.
        if (!TextUtils.isEmpty(nameString)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("NameOrMobile", nameString);
                jsonObject.put("OrgId", "");
                jsonObject.put("IsPrivacy", false);
                // pageIndex and pageSize are sent as strings. With pageSize set to
                // Integer.MAX_VALUE, one page returns every match.
                jsonObject.put("pageIndex", "1");
                jsonObject.put("pageSize", "" + pageSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The OkHttp callbacks arrive after the request completes. Unlike the other avatar
            // requests, these callbacks do not check whether the activity is still alive.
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
                                public void onSuccess(String items, int count) {
                                    // GetChatUserList returns a FriendsBean list. Each entry is
                                    // stored as a temporary chat user under its EasemobUserName.
                                    List<FriendsBean> myFriendsBeans = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                    }.getType());
                                    String fullName, markName, nickName, name;
                                    for (FriendsBean friendsBean : myFriendsBeans) {
                                        fullName = friendsBean.getFullName();
                                        markName = friendsBean.getEasemobNickName();
                                        nickName = friendsBean.getNickName();
                                        // The display name is picked in order: EasemobNickName,
                                        // then NickName, then FullName. For example, an empty
                                        // EasemobNickName, NickName "N" and FullName "F" give "N".
                                        if (!TextUtils.isEmpty(markName))
                                            name = markName;
                                        else if (!TextUtils.isEmpty(nickName))
                                            name = nickName;
                                        else
                                            name = fullName;
                                        HXHelper.getInstance().saveTemporaryChat(friendsBean.getEasemobUserName(), name, friendsBean.getFaceUrl());
                                    }
                                    // The refresh lets rows that are already drawn pick up the
                                    // names and avatars saved above.
                                    messageList.refresh();// 刷新聊天列表
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * 注册语音通话
     */
    @Override
    protected void registerExtendMenuItem() {
        // super registers the base extend items first. Voice calls are added only for chatType 1
        // and 4, so group chats (2) and chatType 3 never show the item.
        super.registerExtendMenuItem();
        if (chatType == 1 || chatType == 4) {
            inputMenu.registerExtendMenuItem(com.hyphenate.easeui.R.string.attach_voice_call, com.hyphenate.easeui.R.drawable.em_chat_voice_call_selector,
                    ITEM_VOICE_CALL, extendMenuItemClickListener);
        }
        if (chatType != 3) {
        }
    }

    /**
     * The context menu result and the picker results are checked separately. ContextMenuActivity
     * reports its action as result codes 1 to 3, while the pickers report Activity.RESULT_OK,
     * which is -1, so one result never enters both switches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_CONTEXT_MENU) {
            switch (resultCode) {
                case 1: // 复制消息
                    // Copying casts the body to EMTextMessageBody, so it reads the text of the
                    // long-pressed message.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,
                            ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                    break;
                case 2: // 删除消息
                    // The message is removed from the local conversation by id. The list is then
                    // refreshed so the row disappears.
                    conversation.removeMessage(contextMenuMessage.getMsgId());
                    messageList.refresh();
                    break;

                case 3: // 转发消息
                    // Only the message id is passed on. ForwardMessageActivity receives it as
                    // "forward_msg_id".
                    Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                    intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
        // Picker results without RESULT_OK, for example a cancelled picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VIDEO: //发送选中的视频
                    if (data != null) {
                        // Duration comes from the "dur" extra and defaults to 0 when missing. The
                        // video file path comes from "path".
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail is written into the library's image directory under a
                        // unique name, "thvideo" followed by the current time in milliseconds, so
                        // repeated sends do not overwrite each other.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            // If no thumbnail can be made, the compress call fails, the catch
                            // prints the exception and no video message is sent.
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // The message is sent only after the JPEG thumbnail has been fully
                            // written and the stream closed, so the path given to sendVideoMessage
                            // points at a complete file.
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case REQUEST_CODE_SELECT_FILE: //发送选中的文件
                    if (data != null) {
                        // A missing intent or a null Uri sends nothing. Otherwise the base class
                        // sends the file by its content Uri.
                        Uri uri = data.getData();
                        if (uri != null) {
                            sendFileByUri(uri);
                        }
                    }
                    break;

                case REQUEST_CODE_SELECT_AT_USER:
                    if (data != null) {
                        String username = data.getStringExtra("username");
                        // The picked name is inserted into the input box. Passing false is the
                        // only difference from the one-argument inputAtUsername used for avatar
                        // long-clicks.
                        inputAtUsername(username, false);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Called for each outgoing message. It attaches the sender's avatar, display name and id as
     * extension attributes, so the receiving side can show them without a lookup.
     */
    @Override
    public void onSetMessageAttributes(EMMessage message) {
        if (isRobot) {
            //设置消息extension
            message.setAttribute("em_robot_message", isRobot);
        }
        String faceUrl, nickName, fullName, usetID;
        // The logged-in User object from BaseApplication is used first. If it is null, the same
        // four values are read from the "logininfo" preferences.
        User user = BaseApplication.getInstance().getUser_2();
        if (user != null) {
            faceUrl = user.getFaceUrl();
            nickName = user.getNickName();
            fullName = user.getFullName();
            usetID = user.getUserId();
        } else {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity());
            faceUrl = spUtil.getPreference("logininfo", "face_url");
            nickName = spUtil.getPreference("logininfo", "nick_name");
            fullName = spUtil.getPreference("logininfo", "full_name");
            usetID = spUtil.getPreference("logininfo", "user_id");
        }
        message.setAttribute("userPic", faceUrl);
        // userName is the nickname, or the full name when the nickname is empty. When both are
        // empty, the attribute is not set at all, while userPic and usetID are always set, even to
        // empty or null values.
        if (!TextUtils.isEmpty(nickName))
            message.setAttribute("userName", nickName);
        else if (!TextUtils.isEmpty(fullName)) {
            message.setAttribute("userName", fullName);
        }
        message.setAttribute("usetID", usetID);
    }


    /**
     * A new provider is created on each call. It keeps no state of its own and reads only the
     * message it is given.
     */
    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    /**
     * Only group chats open a details screen, and only when the group is already in the local
     * cache. Otherwise a "not found" toast is shown.
     */
    @Override
    public void onEnterToChatDetails() {
        if (chatType == 2) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            if (group == null) {
                Toast.makeText(getActivity(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
                return;
            }
            startActivityForResult(new Intent(getActivity(), GroupDetailsActivity.class).putExtra("groupId", toChatUsername)
                    , REQUEST_CODE_GROUP_DETAIL);
        } else if (chatType == 3) {
        }
    }

    /**
     * Shows a profile dialog for another user's avatar. Clicks on the current user's own avatar do
     * nothing.
     */
    @Override
    public void onAvatarClick(String username) {
        String aboutMe = "", faceUrl, cpyAddr = "", companyName, weixin, tel;
        List<EasyCompanyInfo> data = new ArrayList<EasyCompanyInfo>();
        // In a group chat, a profile already in myFriendsBeansMap is shown at once. Otherwise it
        // is fetched through onClickAvatarNoData. In a single chat, the dialog is built from
        // mPosMall.
        if (!EMClient.getInstance().getCurrentUser().equals(username)) {
            if (chatType == 2) {
                if (myFriendsBeansMap.size() > 0 && myFriendsBeansMap.containsKey(username)) {
                    PosMall posMall = myFriendsBeansMap.get(username).getPosMall();
                    List<EpBase> PosRetails = myFriendsBeansMap.get(username).getPosRetails();
                    // aboutMe holds the user's FaceUrl. It is passed in the same dialog argument
                    // slot that faceUrl fills in the other branches.
                    aboutMe = myFriendsBeansMap.get(username).getFaceUrl();
                    if (posMall != null) {
                        cpyAddr = posMall.getAddress();
                        // The phone shown is LinkPhone when it is present, otherwise MobilePhone.
                        // The company name is OrgName, otherwise NickName. The mall case always
                        // produces a single entry marked as authenticated.
                        if (!TextUtils.isEmpty(posMall.getLinkPhone()))
                            tel = posMall.getLinkPhone();
                        else
                            tel = posMall.getMobilePhone();
                        weixin = posMall.getWeixin();
                        EasyCompanyInfo easyCompanyInfo = new EasyCompanyInfo();
                        easyCompanyInfo.setAuth(true);
                        if (!TextUtils.isEmpty(posMall.getOrgName()))
                            companyName = posMall.getOrgName();
                        else
                            companyName = posMall.getNickName();
                        easyCompanyInfo.setCompanyName(companyName);
                        data.add(easyCompanyInfo);
                        DialogUtil.onClickAvatarDialog(getActivity(), aboutMe,
                                data, tel, weixin, cpyAddr, username, true, false);
                    } else if (PosRetails != null && PosRetails.size() > 0) {
                        tel = myFriendsBeansMap.get(username).getMobilePhone();
                        weixin = myFriendsBeansMap.get(username).getWeixin();
                        for (EpBase eBase : PosRetails) {
                            EasyCompanyInfo easyCompanyInfo = new EasyCompanyInfo();
                            // Each retail organization becomes one entry. Only AuthState 2 marks
                            // an entry as authenticated, and any other value marks it as not
                            // authenticated.
                            if (eBase.getAuthState()==2)
                            easyCompanyInfo.setAuth(true);
                            else
                            easyCompanyInfo.setAuth(false);
                            easyCompanyInfo.setCompanyAddress(eBase.getAddress());
                            easyCompanyInfo.setCompanyName(eBase.getOrgName());
                            data.add(easyCompanyInfo);
                        }
                        DialogUtil.onClickAvatarDialog(getActivity(), aboutMe, data, tel, weixin, cpyAddr, username, true, true);
                    } else {
                        // A cached user with neither a mall nor any retail entries still gets a
                        // dialog, but with no company list, phone, contact or address.
                        DialogUtil.onClickAvatarDialog(getActivity(), aboutMe,
                                null, null, null, null, username, true, true);
                    }
                } else {
                    // If OrgId is already known, the profile is fetched at once. Otherwise the
                    // check is repeated once after 300 ms, and if OrgId is still empty the
                    // username is handed to the handler, which keeps checking every 200 ms.
                    if (!TextUtils.isEmpty(OrgId)) {
                        onClickAvatarNoData(username, OrgId);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This check runs on the handler's thread after the delay, so it
                                // sees any OrgId that getMyOrgList has set in the meantime.
                                if (TextUtils.isEmpty(OrgId)) {
                                    Message ms = handler.obtainMessage();
                                    ms.obj = username;
                                    ms.what = 0;
                                    handler.sendMessage(ms);
                                } else {
                                    onClickAvatarNoData(username, OrgId);
                                }
                            }
                        }, 300);
                    }
                }
            } else if (chatType == 1 && mPosMall != null && !EMClient.getInstance().getCurrentUser().equals(username)) {
                // In the single-chat dialog the avatar is the base class's userFace. The two
                // trailing flags are false, while the group-chat calls pass true as the first
                // flag.
                faceUrl = userFace;
                if (!TextUtils.isEmpty(mPosMall.getLinkPhone()))
                    tel = mPosMall.getLinkPhone();
                else
                    tel = mPosMall.getMobilePhone();
                weixin = mPosMall.getWeixin();
                cpyAddr = mPosMall.getAddress();
                EasyCompanyInfo easyCompanyInfo = new EasyCompanyInfo();
                easyCompanyInfo.setAuth(true);
                if (!TextUtils.isEmpty(mPosMall.getOrgName()))
                    companyName = mPosMall.getOrgName();
                else
                    companyName = mPosMall.getNickName();
                easyCompanyInfo.setCompanyName(companyName);
                data.add(easyCompanyInfo);
                DialogUtil.onClickAvatarDialog(getActivity(), faceUrl,
                        data, tel, weixin, cpyAddr, username, false, false);
            }
        }
    }


    /**
     * A long press on an avatar inserts an @ mention of that user into the input box instead of
     * opening a dialog.
     */
    @Override
    public void onAvatarLongClick(String username) {
        inputAtUsername(username);
    }


    /**
     * Fetches the EPBase list with confirmState=true and looks for the entry linked to this group.
     * On success it sets OrgId when a match is found, bulk-loads the sender profiles through
     * onClickAvatar, and then sets isHaveOrgId.
     */
    public void getMyOrgList() {

        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every callback first checks that the activity exists and is not
                        // finishing. The response can arrive after the user has left the chat, and
                        // showing a toast or dialog then would use a dead context.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int count) {
                                    // The previous list is cleared in place before list_ep is
                                    // replaced by the newly parsed list.
                                    if (list_ep != null && list_ep.size() != 0) {
                                        list_ep.clear();
                                    }
                                    list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                    }.getType());
                                    if (list_ep != null && list_ep.size() > 0) {
                                        for (int i = 0; i < list_ep.size(); i++) {
                                            // The first entry whose EasemobGroupId equals this
                                            // chat's id supplies OrgId, and the loop stops there.
                                            // If no entry matches, the last iteration loads
                                            // profiles with an empty OrgId. For example, with 3
                                            // entries and no match, the call happens at index 2.
                                            if (toChatUsername.equals(list_ep.get(i).getEasemobGroupId())) {
                                                OrgId = list_ep.get(i).getOrgId();
                                                if (!TextUtils.isEmpty(names)) {
                                                    onClickAvatar(names, OrgId);
                                                }
                                                break;
                                            } else if (i == list_ep.size() - 1 && TextUtils.isEmpty(OrgId)) {
                                                onClickAvatar(names, "");
                                            }
                                        }
                                    } else {
                                        // An empty or missing list also loads profiles with an
                                        // empty OrgId. onClickAvatar itself does nothing when
                                        // names is empty.
                                        onClickAvatar(names, "");
                                    }
                                    // Set only after the success path has run, and after OrgId has
                                    // been written when a match exists. The handler reads it to
                                    // stop waiting.
                                    isHaveOrgId = true;
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Bulk-loads the profiles of the group senders into myFriendsBeansMap. Despite its name it
     * shows no dialog. It also stores display names for senders who are not contacts, without
     * refreshing the message list.
     */
    public void onClickAvatar(String nameString, String OrgId) {
        if (!TextUtils.isEmpty(nameString)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // names already ends with a comma, so one more is appended. For example, "a,b," is
                // sent as "a,b,,".
                jsonObject.put("NameOrMobile", nameString + ",");
                jsonObject.put("OrgId", OrgId);
                // groupId is set in initUsrr, so this request is meaningful only after initUsrr
                // has run for a group chat.
                jsonObject.put("GroupId", groupId);
                jsonObject.put("IsPrivacy", false);
                jsonObject.put("pageIndex", "1");
                jsonObject.put("pageSize", "" + pageSize);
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
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ResponseUtil.dealResponse(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int count) {
                                        List<FriendsBean> myFriendsBeans = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                        }.getType());
                                        // Each returned user is cached under its EasemobUserName,
                                        // and a later entry with the same name overwrites an
                                        // earlier one.
                                        if (myFriendsBeans != null && myFriendsBeans.size() > 0) {
                                            for (int i = 0; i < myFriendsBeans.size(); i++) {
                                                myFriendsBeansMap.put(myFriendsBeans.get(i).getEasemobUserName(), myFriendsBeans.get(i));
                                                // Temporary names are saved only for users missing
                                                // from the contact list, so a contact's own stored
                                                // name is never replaced. The name is picked in the
                                                // same order as in initFriends.
                                                if (!HXHelper.getInstance().getContactList().containsKey(myFriendsBeans.get(i).getEasemobUserName())) {
                                                    String fullName = myFriendsBeans.get(i).getFullName();
                                                    String markName = myFriendsBeans.get(i).getEasemobNickName();
                                                    String nickName = myFriendsBeans.get(i).getNickName();
                                                    String name;
                                                    if (!TextUtils.isEmpty(markName))
                                                        name = markName;
                                                    else if (!TextUtils.isEmpty(nickName))
                                                        name = nickName;
                                                    else
                                                        name = fullName;
                                                    HXHelper.getInstance().saveTemporaryChat(myFriendsBeans.get(i).getEasemobUserName(), name, myFriendsBeans.get(i).getFaceUrl());
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                    }
                                });

                            }

                        }
                    });
        }

    }

    /**
     * Fetches one user's profile, caches it and shows the avatar dialog. It is called from
     * onAvatarClick and from the handler when the profile is not cached yet.
     */
    public void onClickAvatarNoData(final String nameString, String OrgId) {
        if (!TextUtils.isEmpty(nameString)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // NameOrMobile gets a trailing comma here too, matching the comma-terminated form
                // used by the bulk requests.
                jsonObject.put("NameOrMobile", nameString + ",");
                jsonObject.put("OrgId", OrgId);
                jsonObject.put("IsPrivacy", false);
                jsonObject.put("GroupId", groupId);
                jsonObject.put("pageIndex", "1");
                jsonObject.put("pageSize", "" + pageSize);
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
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onResponse(String response) {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ResponseUtil.dealResponse(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int count) {
                                        List<FriendsBean> myFriendsBeans = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                        }.getType());
                                        // A user who is already in the map is skipped. If several
                                        // clicks started requests before the first answer came
                                        // back, only the first response to arrive shows a dialog.
                                        if (myFriendsBeans != null && myFriendsBeans.size() > 0 && !myFriendsBeansMap.containsKey(nameString)) {
                                            // The search field is NameOrMobile, so the first
                                            // result is checked to be exactly this user. If it is
                                            // someone else, nothing is cached and no dialog is
                                            // shown.
                                            if (myFriendsBeans.get(0).getEasemobUserName().equals(nameString)) {
                                                myFriendsBeansMap.put(nameString, myFriendsBeans.get(0));
                                                String faceUrl;
                                                String companyName;
                                                String tel, weixin, address = "";
                                                List<EasyCompanyInfo> data = new ArrayList<EasyCompanyInfo>();
                                                // The dialog below is built like the one in
                                                // onAvatarClick: a mall gives one authenticated
                                                // entry, retail entries are authenticated only when
                                                // AuthState is 2, and otherwise the dialog shows no
                                                // company details.
                                                PosMall posMall = myFriendsBeans.get(0).getPosMall();
                                                List<EpBase> PosRetails = myFriendsBeans.get(0).getPosRetails();
                                                faceUrl = myFriendsBeans.get(0).getFaceUrl();
                                                if (posMall != null) {
                                                    address = posMall.getAddress();
                                                    if (!TextUtils.isEmpty(posMall.getLinkPhone())) {
                                                        tel = posMall.getLinkPhone();
                                                    } else {
                                                        tel = posMall.getMobilePhone();
                                                    }
                                                    weixin = posMall.getWeixin();
                                                    EasyCompanyInfo easyCompanyInfo = new EasyCompanyInfo();
                                                    easyCompanyInfo.setAuth(true);
                                                    if (!TextUtils.isEmpty(posMall.getOrgName()))
                                                        companyName = posMall.getOrgName();
                                                    else
                                                        companyName = posMall.getNickName();
                                                    easyCompanyInfo.setCompanyName(companyName);
                                                    data.add(easyCompanyInfo);
                                                    DialogUtil.onClickAvatarDialog(getActivity(), faceUrl,
                                                            data, tel, weixin, address, nameString, true, false);
                                                } else if (PosRetails != null && PosRetails.size() > 0) {
                                                    tel = myFriendsBeans.get(0).getMobilePhone();
                                                    weixin = myFriendsBeans.get(0).getWeixin();
                                                    for (EpBase eBase : PosRetails) {
                                                        EasyCompanyInfo easyCompanyInfo = new EasyCompanyInfo();
                                                        easyCompanyInfo.setCompanyAddress(eBase.getAddress());
                                                        easyCompanyInfo.setCompanyName(eBase.getOrgName());
                                                        if (eBase.getAuthState()==2)
                                                            easyCompanyInfo.setAuth(true);
                                                        else
                                                            easyCompanyInfo.setAuth(false);
                                                        data.add(easyCompanyInfo);
                                                    }
                                                    DialogUtil.onClickAvatarDialog(getActivity(), faceUrl, data, tel, weixin, address, nameString, true, true);
                                                } else {
                                                    DialogUtil.onClickAvatarDialog(getActivity(), faceUrl, null, null, null, null, nameString, true, true);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }

                        }
                    });
        }

    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        //消息框点击事件，demo这里不做覆盖，如需覆盖，return true
        return false;
    }

    /**
     * super receives the same list after the loop, so the base class's own handling of command
     * messages still runs.
     */
    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();

            cmdMsgBody.action();//用户可以根据自己的需求自己解析和处理透传消息
        }
        super.onCmdMessageReceived(messages);
    }


    /**
     * The long-pressed message is passed to ContextMenuActivity along with whether this is a
     * chatType 3 chat. The chosen action comes back through onActivityResult as a result code
     * under REQUEST_CODE_CONTEXT_MENU.
     */
    @Override
    public void onMessageBubbleLongClick(EMMessage message) {
        // 消息框长按
        startActivityForResult(new Intent(getActivity(), ContextMenuActivity.class).putExtra("message", message)
                        .putExtra("ischatroom", chatType == 3),
                REQUEST_CODE_CONTEXT_MENU);
    }

    /**
     * Dispatches the extend-menu ids declared at the top of the class. Unknown ids fall through
     * without any action here.
     */
    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        switch (itemId) {
            case ITEM_VIDEO:
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                break;
            case ITEM_FILE: //文件
                selectFileFromLocal();
                break;
            case ITEM_VOICE_CALL:
                startVoiceCall();
                break;
            case ITEM_VIDEO_CALL:
                startVideoCall();
                break;
            default:
                break;
        }
        //keep exist extend menu
        return false;
    }

    /**
     * 从图库获取文件
     */
    protected void selectFileFromLocal() {
        // Below API 19 the picker opens content of any type. From API 19 on it opens only the
        // MediaStore image picker, so on those devices the file option can only send images. The
        // result comes back through REQUEST_CODE_SELECT_FILE.
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    //========================视频通话相关========================
    protected void startVoiceCall() {
        // Calls start only while the client is connected to the server. Otherwise only a toast is
        // shown and nothing is sent.
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), com.hyphenate.easeui.R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            // The call screen is opened as the outgoing side (isComingCall false) with the peer's
            // id, nickname and avatar from the base class. The extend menu is then hidden.
            startActivity(new Intent(getActivity(), VoiceCallActivity.class).putExtra("username", toChatUsername)
                    .putExtra("isComingCall", false).putExtra("nickName", nickName).putExtra("userFace", userFace));
            inputMenu.hideExtendMenuContainer();

            //发送透传消息
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            // After the call screen opens, a command message with action "voice_or_video" is sent
            // to the peer. It carries the caller's avatar in userFace, taken from the logged-in
            // User or from the "logininfo" preferences.
            String action = "voice_or_video";
            EMCmdMessageBody mEMCmdMessageBody = new EMCmdMessageBody(action);
            //设置接收人
            cmdMsg.setReceipt(toChatUsername);
            //设置消息body
            cmdMsg.addBody(mEMCmdMessageBody);
            User user = BaseApplication.getInstance().getUser_2();
            cmdMsg.setAttribute("userFace", user != null ? user.getFaceUrl()
                    : new SharePreferenceUtil(getActivity()).getPreference("logininfo", "face_url"));
            EMClient.getInstance().chatManager().sendMessage(cmdMsg);

        }
    }


    /**
     * Same connection check and call-screen extras as startVoiceCall, but it opens
     * VideoCallActivity and sends no command message.
     */
    protected void startVideoCall() {
        if (!EMClient.getInstance().isConnected())
            Toast.makeText(getActivity(), com.hyphenate.easeui.R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();
        else {
            Intent intent = new Intent(getActivity(), VideoCallActivity.class);
            intent.putExtra("username", toChatUsername);
            intent.putExtra("isComingCall", false);
            intent.putExtra("nickName", nickName);
            intent.putExtra("userFace", userFace);
            startActivity(intent);
            inputMenu.hideExtendMenuContainer();
        }
    }


    //========================视频通话end========================

    public void deleteContact() {
        // The texts are resolved on the main thread before the worker starts. st1 and st2 here are
        // locals that hide the remark-edit fields of the same names.
        String st1 = getResources().getString(com.hyphenate.easeui.R.string.deleting);
        final String st2 = getResources().getString(com.hyphenate.easeui.R.string.Delete_failed);
        dialogView.ShowLoading(st1);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The server-side delete runs first. If it throws, the catch skips every local
                    // cleanup step, so the database, the contact cache and the invite messages are
                    // left untouched.
                    EMClient.getInstance().contactManager().deleteContact(toChatUsername);
                    //删除数据库
                    UserDao dao = new UserDao(getActivity());
                    dao.deleteContact(toChatUsername);
                    //内存缓存释放
                    HXHelper.getInstance().getContactList().remove(toChatUsername);
                    InviteMessgeDao messageDao = new InviteMessgeDao(getActivity());
                    messageDao.deleteMessage(toChatUsername);
                    // The loading dialog is dismissed and the activity finished on the UI thread.
                    // The failure toast appends the exception message to the "delete failed" text.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dialogView.dismissDialog();
                            getActivity().finish();
                        }
                    });
                } catch (final Exception e) {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dialogView.dismissDialog();
                            Toast.makeText(getActivity(), st2 + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Resolves the peer's user id from its chat id when userID is unknown, then saves the remark
     * through setChatRemarkName. The loading dialog shown here stays up, because setChatRemarkName
     * is called with showLoading false and dismisses it itself.
     */
    private void getSingleFriend(String nameString, final String remarkName) {
        dialogView.ShowLoading(st1);
        JSONObject jsonObject = new JSONObject();
        try {
            String searchKey = nameString + ",";
            jsonObject.put("NameOrMobile", searchKey);
            // Putting a null value with org.json removes the key, so OrgId is left out of this
            // request instead of being sent empty.
            jsonObject.put("OrgId", null);
            jsonObject.put("IsPrivacy", false);
            jsonObject.put("pageIndex", "1");
            jsonObject.put("pageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetChatUserList)
                .mediaType(MediaType.parse(getActivity().getString(R.string.media_type)))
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
                            public void onSuccess(String items, int count) {
                                friendsBean = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                }.getType());
                                if (friendsBean != null && friendsBean.size() > 0) {
                                    // Only the first result is used, and its user id is the one
                                    // the remark is saved for.
                                    setChatRemarkName(friendsBean.get(0).getUserId(), remarkName, false);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {

                            }
                        });
                    }
                });
    }


    /**
     * 增加或者修改会话记录
     */
    private void createHuanxinChatLog(final int chatType, final String toId) {
        // Reports the opened chat to the server using its own chatType numbering (1 for group, 0
        // otherwise, as passed by initUsrr). A successful response needs no further action, and a
        // failure only shows the server's message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("chatType", chatType);
            jsonObject.put("toId", toId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.createHuanxinChatLog)
                .mediaType(MediaType.parse(getActivity().getString(R.string.media_type)))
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
                            public void onSuccess(String items, int count) {

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }


    /**
     * The request is started from a new thread. OkHttp's execute with a callback is asynchronous,
     * so the thread ends once the request is queued, and all results arrive in the callbacks
     * below.
     */
    private void setChatRemarkName(final String remarkUserId, final String remarkName, final boolean showLoading) {
        if (showLoading)
            dialogView.ShowLoading(st1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("RemarkUserId", remarkUserId);
                    jsonObject.put("RemarkName", remarkName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                OkHttpUtils.postString()
                        .url(APIConstant.SetChatRemarkName)
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response) {
                                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total) {
                                        dialogView.dismissDialog();
                                        // Local state (title, app remark maps, the chat library's
                                        // friend name and the "action" broadcast with actionName
                                        // 1) is updated only when local user info exists for this
                                        // chat. The success toast is shown either way.
                                        if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
                                            titleBar.setTitle(remarkName);
                                            // 保存自定义备注
                                            BaseApplication.getInstance().modifyRemarkName(remarkUserId, remarkName);
                                            // 更改环信备注
                                            HXHelper.getInstance().changeFriendName(toChatUsername, remarkName, null, null, userFace);
                                            BaseApplication.getInstance().modifyFriendRemarks(remarkUserId, remarkName);
                                            Intent mIntent = new Intent("action");
                                            mIntent.putExtra("actionName", 1);
                                            getActivity().sendBroadcast(mIntent);
                                        }
                                        Toast.makeText(getActivity(), st2, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        dialogView.dismissDialog();
                                        Toast.makeText(getActivity(), st3, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                dialogView.dismissDialog();
                                Toast.makeText(getActivity(), R.string.http_load_failure, Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        }).start();
    }


    /**
     * Runs addUserToBlackList on a worker thread. On success, the UI thread removes the user from
     * the app's friend list, broadcasts "action" with actionName 1, and finishes the activity. A
     * HyphenateException only dismisses the dialog and shows the failure text. Local st1 to st3
     * hide the fields of the same names.
     */
    protected void moveToBlacklist(final String username) {
        String st1 = getResources().getString(R.string.Is_moved_into_blacklist);
        final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
        final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);
        dialogView.ShowLoading(st1);
        new Thread(new Runnable() {
            public void run() {
                try {
                    //移入黑名单
                    EMClient.getInstance().contactManager().addUserToBlackList(username, false);
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            //删除自由联盟
                            BaseApplication.getInstance().dellFriendsBean(username);
                            Intent mIntent = new Intent("action");
                            mIntent.putExtra("actionName", 1);
                            getActivity().sendBroadcast(mIntent);
                            dialogView.dismissDialog();
                            getActivity().finish();
                            Toast.makeText(getActivity(), st2, Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            dialogView.dismissDialog();
                            Toast.makeText(getActivity(), st3, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Picks a custom row only for text messages flagged as call records. Each other message gets
     * type 0 and a null row, which leaves it to the default rows.
     */
    private final class CustomChatRowProvider implements EaseCustomChatRowProvider {

        /**
         * The count covers the highest MESSAGE_TYPE value, 8, even though only types 1 to 4 are
         * returned by getCustomChatRowType.
         */
        @Override
        public int getCustomChatRowTypeCount() {
            return 8;
        }

        /**
         * The voice flag is checked before the video flag, so a message carrying both counts as a
         * voice call. For example, a received message with only is_video_call set gives
         * MESSAGE_TYPE_RECV_VIDEO_CALL, which is 4.
         */
        @Override
        public int getCustomChatRowType(EMMessage message) {
            if (message.getType() == EMMessage.Type.TXT) {
                if (message.getBooleanAttribute("is_voice_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VOICE_CALL : MESSAGE_TYPE_SENT_VOICE_CALL;
                } else if (message.getBooleanAttribute("is_video_call", false)) {
                    return message.direct() == EMMessage.Direct.RECEIVE ? MESSAGE_TYPE_RECV_VIDEO_CALL : MESSAGE_TYPE_SENT_VIDEO_CALL;
                }
            }
            return 0;
        }

        /**
         * Voice and video call records share ChatRowVoiceCall. getCustomChatRowType still gives
         * them different types, so sent and received rows are not reused for each other.
         */
        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            if (message.getType() == EMMessage.Type.TXT) {
                // voice call or video call
                if (message.getBooleanAttribute("is_voice_call", false) ||
                        message.getBooleanAttribute("is_video_call", false)) {
                    return new ChatRowVoiceCall(getActivity(), message, position, adapter);
                }
            }
            return null;
        }

    }

}
