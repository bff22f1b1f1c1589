/*
 * Turns an incoming-call broadcast into an open call screen, and only while the chat client is
 * logged in. The caller's username is searched on the chat-user endpoint; the first match supplies
 * the avatar. On a worker thread, the account's contacts are then fetched from the chat server to
 * choose a display name. Last, the video or voice call activity starts with username, avatar, name
 * and an incoming-call flag. The Context saved in onReceive is shared by the HTTP callbacks and
 * the thread.
 */
package com.rensarel.hx.db.Ease.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.VideoCallActivity;
import com.rensarel.hx.ui.VoiceCallActivity;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CallReceiver extends BroadcastReceiver {
    /**
     * Replaced by every broadcast, so a second call arriving before the first lookup ends
     * redirects the earlier callbacks.
     */
    private Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        // When logged out the broadcast is ignored: no lookup and no call screen.
        if(!HXHelper.getInstance().isLoggedIn()){
            return;
        }
        // 拨打方username
        String from = intent.getStringExtra("from");
        // call type
        String type = intent.getStringExtra("type");
        // Asynchronous; onReceive returns before any screen opens.
        getSingleFriend(from,type);
        EMLog.d("CallReceiver", "app received a incoming call");
    }

    /**
     * 输入手机号获取指定的联系人列表
     */
    private void getSingleFriend(String nameString,String type) {
        JSONObject jsonObject=new JSONObject();
        try {
            // A trailing comma is appended, e.g. alice becomes alice,.
            String searchKey = nameString+",";
            jsonObject.put("NameOrMobile",searchKey);
            jsonObject.put("OrgId",null);
            jsonObject.put("IsPrivacy",false);
            // Asks for the first page of up to 20 users, sent as strings.
            jsonObject.put("pageIndex","1") ;
            jsonObject.put("pageSize","20") ;
        } catch (JSONException e) {
            // The request still goes out with whatever fields were added before the failure.
            e.printStackTrace();
        }
        OkHttpUtils.postString().
                url(APIConstant.GetChatUserList).
                mediaType(MediaType.parse(context.getString(R.string.media_type)))
                .content(jsonObject.toString()).
                build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error only shows a toast; no call screen opens for this call.
                        ToastUtil.showToastResId(context, R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // ResponseUtil decides between success and failure; onSuccess receives the
                        // item list as JSON text.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Treats the first entry, if any, as the caller.
                                List<FriendsBean> friendsBeans = GsonHelper.getGson().fromJson(items, new TypeToken<List<FriendsBean>>() {
                                }.getType());
                                // The avatar stays empty when there is no match; the blank name is
                                // replaced inside MyRunnable.
                                String userFace="",nickName="";
                                if (friendsBeans != null && !friendsBeans.isEmpty()) {
                                    userFace = friendsBeans.get(0).getFaceUrl();
                                }
                                // The blocking contact fetch runs on its own thread so it does not
                                // hold up the response callback.
                                new Thread(new MyRunnable(nameString,type, userFace,nickName,friendsBeans)).start();
                            }
                            @Override
                            public void onFailure(int error, String msg) {

                            }
                        });
                    }
                });
    }
    class MyRunnable implements Runnable {
        String nameString,type;
        String userFace="";
        String nickName="";
        List<String> usernames =null;
        FriendsBean friendsBean ;
        public MyRunnable(String nameString,String type,String userFace,String nickName , List<FriendsBean> friendsBeans ){
            this.nameString = nameString ;
            this.type = type ;
            this.userFace = userFace ;
            this.nickName = nickName ;
            // Only the first search result is kept, matching the avatar chosen above.
            friendsBean = (friendsBeans != null && !friendsBeans.isEmpty()) ? friendsBeans.get(0) : null;
        }
        @Override
        public void run() {
            try {
                //从服务器获取所有联系人
                usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                // The rich name is used only when the first result's chat username is among the
                // server contacts; otherwise the caller's own username is used.
                if(friendsBean != null && usernames.contains(friendsBean.getEasemobUserName())){
                    // Priority: chat nickname, then nickname, then full name; the full name may be
                    // null.
                    if(StringHelper.isNotEmpty(friendsBean.getEasemobNickName())){
                        nickName = friendsBean.getEasemobNickName();
                    }else if(StringHelper.isNotEmpty(friendsBean.getNickName())){
                        nickName = friendsBean.getNickName();
                    }else {
                        nickName = friendsBean.getFullName();
                    }
                }else {
                    // Keeps at most 11 characters: a 15-character username is cut to its first 11,
                    // a 5-character one stays whole.
                    nickName = nameString.substring(0, Math.min(11, nameString.length()));
                }
                // Only the exact string video opens the video screen; any other type, null
                // included, opens voice.
                if("video".equals(type)){
                    // The flag is needed because a receiver's Context is not an Activity.
                    context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", nameString)
                            .putExtra("isComingCall", true).putExtra("userFace", userFace).putExtra("nickName",nickName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }else{
                    context.startActivity(new Intent(context, VoiceCallActivity.class).putExtra("username", nameString)
                            .putExtra("isComingCall", true).putExtra("userFace", userFace).putExtra("nickName",nickName)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } catch (HyphenateException e) {
                // A failed contact fetch is only logged, and no call screen opens.
                e.printStackTrace();
            }
        }
    };
}
