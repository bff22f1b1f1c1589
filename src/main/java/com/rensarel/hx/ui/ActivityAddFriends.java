/*
 * Lets the user type a phone number or user name, posts it as a search to the app's user-list
 * endpoint and shows up to 20 matches through AddFriendsAdapter. addContact takes a chat account
 * name. On a background thread it checks the chat server's contact list and sends a friend request
 * only when that account is not already a contact. Network, server and SDK errors are shown as
 * toasts, and all UI updates run on the main thread.
 */
package com.rensarel.hx.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.rensarel.hx.adapter.AddFriendsAdapter;
import com.rensarel.hx.bean.FriendsBean;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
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

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 添加好友：按手机号或用户名查找用户，点“添加”加为好友
 */
public class ActivityAddFriends extends BaseActivity {

    private EditText et_search;
    /**
     * Holds the current search results. It starts empty, and each successful search replaces its
     * list.
     */
    private AddFriendsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.hx_add_friend);
        et_search = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.btn_search).setOnClickListener(this);
        adapter = new AddFriendsAdapter(this, new ArrayList<FriendsBean>());
        ((ListView) findViewById(R.id.list_friends)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first. Only btn_search is handled here; every other id
        // falls through to default.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search:
                String key = et_search.getText().toString().trim();
                // The input is trimmed first, so text that is only whitespace counts as empty and
                // shows the hint instead of sending a request.
                if (TextUtils.isEmpty(key)) {
                    ToastUtil.showToastResId(getActivity(), R.string.hx_search_hint, Toast.LENGTH_SHORT);
                } else {
                    searchUser(key);
                }
                break;
            default:
                break;
        }
    }

    private void searchUser(String key) {
        // Request body: the key followed by a comma in NameOrMobile, an empty OrgId, IsPrivacy
        // false, and page 1 of 20. For input alice the field becomes "alice,", the same
        // comma-terminated list format that HXMainActivity.getFriends sends for many names.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NameOrMobile", key + ",");
            jsonObject.put("OrgId", "");
            jsonObject.put("IsPrivacy", false);
            jsonObject.put("pageIndex", "1");
            jsonObject.put("pageSize", "20");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous. The callbacks below touch the adapter and show toasts
        // directly, so they rely on being delivered on the main thread.
        OkHttpUtils.postString()
                .url(APIConstant.GetChatUserList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every transport failure shows the same generic network message, and the
                        // previous results stay in the list.
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        // ResponseUtil decides from the body whether the call succeeded. On
                        // success, items holds the JSON array of matching users; total is not used
                        // here.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<FriendsBean> users = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<FriendsBean>>() {
                                }.getType());
                                // Replaces the previously shown results with this page of matches.
                                adapter.setListAndRefresh(users);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Shows the server's own message text instead of a fixed string.
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 加对方为好友（不能加自己，已是好友的不再加）
     */
    public void addContact(final String username) {
        // Compares with equals against the logged-in account, so adding yourself is rejected
        // before any dialog or thread starts. The match is case-sensitive.
        if (EMClient.getInstance().getCurrentUser().equals(username)) {
            ToastUtil.showToastResId(getActivity(), R.string.hx_cant_add_self, Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is dismissed on the UI thread in both the success branch and the
        // HyphenateException branch below.
        ShowLoading(R.string.hx_adding_friend);
        // The contact calls block on the network, so they run on a new thread, and their results
        // come back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fetches the full contact list from the server on every call and checks
                    // membership. If the account is already a friend, no request is sent and the
                    // toast says so instead. isFriend is final so that the UI runnable can read
                    // it.
                    final boolean isFriend = EMClient.getInstance().contactManager().getAllContactsFromServer().contains(username);
                    if (!isFriend) {
                        // Sends the request with an empty reason message.
                        EMClient.getInstance().contactManager().addContact(username, "");
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            ToastUtil.showToastResId(getActivity(),
                                    isFriend ? R.string.hx_already_friend : R.string.hx_add_friend_success, Toast.LENGTH_SHORT);
                        }
                    });
                } catch (final HyphenateException e) {
                    // A failure in either the list fetch or the request ends up here. The toast
                    // appends the exception message to the failure text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            ToastUtil.showToastMessageString(getActivity(), getString(R.string.hx_add_friend_failed) + e.getMessage(), Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        }).start();
    }
}
