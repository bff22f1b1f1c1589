/*
 * Shows friend rows with avatar, nickname and optional remark name, opens a chat screen when a row
 * is tapped, and lets the user change a friend's remark name. Tapping the edit area stores that
 * friend's Easemob user name and user id in fields and opens a text-entry dialog. On OK,
 * setChatRemarkName shows the DialogView loading dialog and posts the new name to the server from
 * a background thread. On success the application and HXHelper caches are updated when the contact
 * is known locally, and the list is redrawn. On failure the dialog is closed and a toast is shown.
 */
package com.rensarel.hx.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.DialogView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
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

public class FriendsAdapter extends BaseAdapter {

    private Context context;
    private List<FriendsBean> myFriendsBeans;
    // user相关
    protected String userID;
    // 对方账号
    protected String toChatUsername;
    /**
     * One loading dialog per adapter, shared by every remark-change request.
     */
    private DialogView dialogView;
    /**
     * Loading prompt, success and failure texts for setChatRemarkName, read once in the
     * constructor.
     */
    protected String st1;
    protected String st2;
    protected String st3;

    public List<FriendsBean> getMyFriendsBeans() {
        return myFriendsBeans;
    }

    /**
     * Replaces the reference and redraws; null is allowed, since getCount treats it as zero rows.
     */
    public void setMyFriendsBeans(List<FriendsBean> myFriendsBeans) {
        this.myFriendsBeans = myFriendsBeans;
        notifyDataSetChanged();
    }

    public FriendsAdapter(Context context, List<FriendsBean> myFriendsBeans) {
        this.context = context;
        this.myFriendsBeans = myFriendsBeans;
        dialogView = new DialogView(context);

        st1 = context.getResources().getString(R.string.Is_modify_remarkName);
        st2 = context.getResources().getString(R.string.modify_sucess);
        st3 = context.getResources().getString(R.string.modify_failed);
    }


    @Override
    public int getCount() {
        return myFriendsBeans != null ? myFriendsBeans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item or stable id is exposed; getView reads myFriendsBeans directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(com.rensarel.smarttrade.R.layout.litem_adapter_friends, null);
            holder = new ViewHolder();
            holder.header = (TextView) convertView.findViewById(com.rensarel.smarttrade.R.id.header);
            holder.avatar = (RoundedImageView) convertView.findViewById(com.rensarel.smarttrade.R.id.avatar);
            holder.nickName = (TextView) convertView.findViewById(com.rensarel.smarttrade.R.id.nickName);
            holder.name = (TextView) convertView.findViewById(com.rensarel.smarttrade.R.id.name);
            holder.btn_modify_name = (RelativeLayout) convertView.findViewById(com.rensarel.smarttrade.R.id.btn_modify_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the header view, and recycled rows are reset either way.
        if (position == 0) {
            holder.header.setVisibility(View.VISIBLE);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        final FriendsBean friendsBean = myFriendsBeans.get(position);
        Glide.with(context).load(friendsBean.getFaceUrl()).asBitmap()
                .placeholder(com.rensarel.smarttrade.R.mipmap.em_default_avatar).into(holder.avatar);
        // A remark name appears in ASCII parentheses beside the nickname, e.g. remark Tom shows
        // (Tom); with no remark the view is hidden, so a recycled row keeps no old value.
        if (!TextUtils.isEmpty(friendsBean.getEasemobNickName())) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText("(" + friendsBean.getEasemobNickName() + ")");
        } else {
            holder.name.setVisibility(View.GONE);
        }

        holder.nickName.setText(friendsBean.getNickName());

        // The listener is replaced on every bind and captures this position, so it edits whichever
        // friend sits at that index when tapped.
        holder.btn_modify_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These fields are overwritten on each tap and read later by the server callback,
                // so they hold the friend the dialog was last opened for.
                toChatUsername = myFriendsBeans.get(position).getEasemobUserName();
                userID = myFriendsBeans.get(position).getUserId();

                // With no remark set, the hint text is passed as the dialog's default text.
                String defaultRemarkName = myFriendsBeans.get(position).getEasemobNickName();
                if (TextUtils.isEmpty(defaultRemarkName)) {
                    defaultRemarkName = context.getString(R.string.modify_nickname_hint);
                }
                // Opens DialogUtil's edit-text dialog with title, default text and cancel and OK
                // labels; only OK can lead to a request.
                DialogUtil.getGeneralShowEditTextContentDialog(context, 0.2f, false, 1, 10,
                        context.getString(R.string.modify_nickname_title), defaultRemarkName,
                        context.getString(R.string.cancel), context.getString(R.string.ok),
                        new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void ok(String editTextContent) {
                                // Empty input shows the hint as a toast and sends nothing.
                                if (TextUtils.isEmpty(editTextContent)) {
                                    ToastUtil.showToastResId(context, R.string.modify_nickname_hint, Toast.LENGTH_SHORT);
                                } else {
                                    // Passing true makes setChatRemarkName show the loading dialog
                                    // before the request.
                                    setChatRemarkName(userID, editTextContent, true);
                                }
                            }

                            @Override
                            public void cancel(String editTexte) {

                            }
                        });

            }
        });

        // A row tap opens ChatActivity with the friend's Easemob user name, phone, user id, avatar
        // URL and a display name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String EXTRA_USER_NICKNAME = "";
                String username = friendsBean.getEasemobUserName();
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", username);
                // The display name tries the remark first, then the nickname, then the full name,
                // e.g. no remark and nickname Li gives Li.
                if (!TextUtils.isEmpty(friendsBean.getEasemobNickName())) {
                    //备注
                    EXTRA_USER_NICKNAME = friendsBean.getEasemobNickName();
                } else if (!TextUtils.isEmpty(friendsBean.getNickName())) {
                    // 昵称
                    EXTRA_USER_NICKNAME = friendsBean.getNickName();
                } else {
                    // 全名
                    EXTRA_USER_NICKNAME = myFriendsBeans.get(position).getFullName();
                }

                // 是否支持电话本地通讯
                intent.putExtra("isSupportTel", true);
                // 电话
                intent.putExtra("phone", friendsBean.getMobilePhone());

                intent.putExtra("nickName", EXTRA_USER_NICKNAME);
                intent.putExtra("user_id", friendsBean.getUserId());
                intent.putExtra("user_face_image", friendsBean.getFaceUrl());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    // 修改备注名称
    private void setChatRemarkName(final String remarkUserId, final String remarkName, boolean boo) {
        // boo only controls whether the loading dialog shows; every callback path calls
        // dismissDialog, which does nothing when no dialog is showing.
        if (boo) {
            dialogView.ShowLoading(st1);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A JSONException here is only logged, and the request still goes out with
                // whatever fields were set.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("RemarkUserId", remarkUserId);
                    jsonObject.put("RemarkName", remarkName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // POSTs the JSON string to SetChatRemarkName, with the media type read from string
                // resources.
                OkHttpUtils.postString().url(APIConstant.SetChatRemarkName)
                        .mediaType(MediaType.parse(context.getString(com.rensarel.smarttrade.R.string.media_type)))
                        .content(jsonObject.toString()).build().execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // Network or HTTP errors close the loading dialog and show a generic
                        // load-failure toast.
                        dialogView.dismissDialog();
                        Toast.makeText(context, com.rensarel.smarttrade.R.string.http_load_failure, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        // ResponseUtil.dealResponseNoItems reads the response body and reports the
                        // result through onSuccess or onFailure.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                dialogView.dismissDialog();

                                //userinfo可能为null,说明对方不是好友
                                if (EaseUserUtils.getUserInfo(toChatUsername) != null) {
                                    // Application caches are keyed by remarkUserId, while HXHelper
                                    // is keyed by the Easemob user name held in toChatUsername.
                                    BaseApplication.getInstance().modifyRemarkName(remarkUserId, remarkName);
                                    HXHelper.getInstance().changeFriendName(toChatUsername, remarkName, null, null,
                                            null);
                                    BaseApplication.getInstance().modifyFriendRemarks(remarkUserId, remarkName);
                                }

                                // Redraws every row from myFriendsBeans, even when the cache
                                // updates above were skipped.
                                notifyDataSetChanged();
                                Toast.makeText(context, st2, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure also closes the dialog, then shows the
                                // modify-failed text.
                                dialogView.dismissDialog();
                                Toast.makeText(context, st3, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });

            }
        }).start();

    }

    /**
     * Caches a row's child views on the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView header;
        RoundedImageView avatar;
        TextView nickName;
        TextView name;
        RelativeLayout btn_modify_name;
    }

}
