/*
 * Lists member companies page by page with pull-to-refresh, load-more and a keyword search. A tap
 * on a row opens either a chat with the company's contact or the company profile. Refresh and
 * load-more set pageIndex and call SearchEpList, which posts the keyword and page values and hands
 * the parsed page to the adapter. The keyword lives in name: a TextWatcher keeps it in step with
 * the search box, and the search button and Enter key re-read it before starting a refresh. Three
 * buttons open ActivityMemberDirectoryInfo with a type code, and each row tap also reports a click
 * for the company.
 */
package com.rensarel.smarttradetwo.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.member.AdapterMemberDirectory;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.bean.member.LinkUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMemberDirectory extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private ListView listView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Button cooperationBtn, serviceBtn, productBtn;
    private ImageButton searchBtn;
    private AdapterMemberDirectory adapterMemberDirectory;
    /**
     * Page number, counted from 1. Refresh resets it to 1, load-more raises it first, and a failed
     * request lowers it again when it is above 1.
     */
    private int pageIndex = 1;
    /**
     * Page size, sent as pageSize and also given to closedLoadmore together with the server total.
     */
    private int SIZE = 10;
    /**
     * Search keyword sent as Name. It stays null until the box is first edited or a search is
     * started, and it is trimmed whenever it is set.
     */
    private String name;
    private EditText searchEditText;
    /**
     * Type codes handed to ActivityMemberDirectoryInfo as the "type" extra: products 0, services
     * 1, cooperation 2.
     */
    private int PRODUCT = 0, SERVICE = 1, COOPERATION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_directory);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.member_directory));
        cooperationBtn = (Button) findViewById(R.id.btn_cooperation);
        serviceBtn = (Button) findViewById(R.id.btn_service);
        productBtn = (Button) findViewById(R.id.btn_product);
        searchBtn = (ImageButton) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.swipe_target);
        searchEditText = (EditText) findViewById(R.id.edt_search);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        cooperationBtn.setOnClickListener(this);
        serviceBtn.setOnClickListener(this);
        productBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        searchEditText.setHint(getResources().getString(R.string.search_company));
        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter works like the search button: the trimmed text becomes the keyword, and
                // setRefreshing(true) leads to onRefresh, which restarts from page 1.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        name = searchEditText.getText().toString().trim();
                        swipeToLoadLayout.setRefreshing(true);
                        // Load-more is turned back on for the new search, whatever state the
                        // previous results left it in.
                        swipeToLoadLayout.setLoadMoreEnabled(true);
                        break;
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it.
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is cast to EpInfoList, the type SearchEpList parses its
                // replies into.
                EpInfoList epInfoList = (EpInfoList) adapterMemberDirectory.getItem(position);
                LinkUser epInfo = epInfoList.getLinkUserInfo();
                // The click is reported on every tap, before the choice between chat and profile.
                AddEpClick(epInfoList.getOrgId());
                // 联系人可接收消息时进入聊天，否则查看企业信息
                if (epInfo != null && !TextUtils.isEmpty(epInfo.getEasemobUserName()) && epInfoList.isRecive()
                        && epInfo.getMessagesType() == 0) {

                    String username = epInfo.getEasemobUserName();
                    // Builds the chat title from the first character of the full name plus the sex
                    // name. An empty or missing full name contributes no character.
                    String chatName = (TextUtils.isEmpty(epInfo.getFullName()) ? "" : epInfo.getFullName().substring(0, 1))+epInfo.getSexName();
                    final Intent intent = new Intent(ActivityMemberDirectory.this, ChatActivity.class);
                    // The chat client's current user is compared with the contact, so a user
                    // cannot open a chat with themselves; in that case a toast replaces
                    // navigation.
                    if (EMClient.getInstance().getCurrentUser().equals(username)) {
                        ToastUtil.showToast(R.string.Cant_chat_with_yourself);
                    } else {
                        intent.putExtra("linkName", chatName);
                        intent.putExtra("isHideDeleFriend", true);
                        intent.putExtra("userId", username);
                        intent.putExtra("orgid", epInfoList.getOrgId());
                        intent.putExtra("chatType", 1);
                        intent.putExtra("isFromMemberDirectory", true);
                        intent.putExtra("isSupportTel", true);
                        // Dial number: the company's service phone when it is non-empty, otherwise
                        // the contact's mobile number.
                        intent.putExtra("phone", !TextUtils.isEmpty(epInfoList.getServicePhone()) ? epInfoList.getServicePhone() : epInfoList.getLinkUserInfo().getMobilePhone());
                        // 临时聊天
                        HXHelper.getInstance().saveTemporaryChat(username, chatName,epInfo.getFaceUrl());
                        // When the chat session is already logged in, the chat opens at once.
                        // Otherwise a login runs first, and its callback closes the loading dialog
                        // and opens the same prepared intent, which is why that intent is final.
                        if (HXHelper.getInstance().isLoggedIn()) {
                            startActivity(intent);
                        } else {
                            ShowLoading(getString(R.string.Is_landing));
                            final HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                            hx.login(new HuanxinLoginHelper.closeDialog() {
                                @Override
                                public void closeMyDialog() {
                                    dismissDialog();
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                } else {
                    // Fallback when there is no contact or chat user name, the company does not
                    // accept messages, or the message type is not 0: the company profile opens by
                    // orgId.
                    Intent intent = new Intent();
                    intent.setClass(ActivityMemberDirectory.this, ActivityCompanyInfoShow.class);
                    intent.putExtra("orgId", epInfoList.getOrgId());
                    startActivity(intent);
                }

            }
        });

        // The watcher keeps name current on every edit, so refresh and load-more use what is typed
        // even if search was never pressed.
        searchEditText.addTextChangedListener(watcher);

    }


    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(getString(R.string.loading));
        // A new adapter with no data is attached before the first request. Unlike a refresh, this
        // path calls SearchEpList directly instead of going through the refresh gesture.
        adapterMemberDirectory = new AdapterMemberDirectory(getActivity(), null);
        listView.setAdapter(adapterMemberDirectory);
        SearchEpList();
    }

    @Override
    public void onLoadMore() {

        // Raised before the request so it asks for the next page; onError undoes this if the
        // request fails.
        pageIndex++;
        SearchEpList();
    }

    @Override
    public void onRefresh() {
        reLoadList();
    }

    public void reLoadList() {

        // Only the page number is reset here; no rows are cleared before the reply arrives.
        pageIndex = 1;
        SearchEpList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.btn_search:
                //刷新table并带上关键字
                name = searchEditText.getText().toString().trim();
                // setRefreshing(true) leads to onRefresh and a page-1 search with the keyword just
                // read.
                swipeToLoadLayout.setRefreshing(true);
                break;
            case R.id.btn_product:
                startMemberDirectoryInfoActivity(PRODUCT);
                break;
            case R.id.btn_service:
                startMemberDirectoryInfoActivity(SERVICE);
                break;
            case R.id.btn_cooperation:
                startMemberDirectoryInfoActivity(COOPERATION);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the current keyword and page as JSON. While name is null the Name key is left out,
     * because org.json removes a key that is put with a null value.
     */
    public void SearchEpList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", name);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is skipped once the activity is gone or finishing. Each callback checks
        // again, because the activity can finish while the request is in flight, and its views and
        // dialog are then left alone.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                OkHttpUtils
                        .postString()
                        .url(APIConstant.SearchEpList)
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                if (getActivity() != null) {
                                    if (!getActivity().isFinishing()) {
                                        dismissDialog();
                                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                                        // Page 1 is never lowered, so a failed refresh still
                                        // retries page 1.
                                        if (pageIndex > 1) {
                                            pageIndex--;
                                        }
                                        // Both indicators stop because the same callback serves
                                        // refresh and load-more.
                                        swipeToLoadLayout.setRefreshing(false);
                                        swipeToLoadLayout.setLoadingMore(false);
                                        ToastUtil.showToastResId(ActivityMemberDirectory.this, R.string.http_failure, Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onResponse(String response) {
                                if (getActivity() != null) {
                                    if (!getActivity().isFinishing()) {
                                        // The empty-view flag is set to "0" as soon as any reply
                                        // arrives, even one that dealResponse then reports as a
                                        // failure.
                                        setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                        dismissDialog();
                                        swipeToLoadLayout.setRefreshing(false);
                                        swipeToLoadLayout.setLoadingMore(false);
                                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                                            @Override
                                            public void onSuccess(String items, int total) {
                                                ArrayList<EpInfoList> epInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpInfoList>>() {
                                                }.getType());
                                                // setDatas receives the page number along with the
                                                // parsed rows. epInfos is null when items is the
                                                // JSON literal null.
                                                adapterMemberDirectory.setDatas(pageIndex, epInfos);
                                                // Page, page size and server total go to
                                                // closedLoadmore. For example, page 3 with SIZE 10
                                                // means rows 21 to 30 have been requested against
                                                // that total.
                                                swipeToLoadLayout.closedLoadmore(pageIndex, SIZE, total);
                                                // The empty-view flag is set to "0" again after the
                                                // adapter has taken the new rows.
                                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                            }

                                            @Override
                                            public void onFailure(int error, String msg) {
                                                // The liveness check is repeated before the failure
                                                // toast, since this callback also runs after the
                                                // request has finished.
                                                if (getActivity() != null) {
                                                    if (!getActivity().isFinishing()) {
                                                        ToastUtil.showToastMessageString(ActivityMemberDirectory.this, msg, Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Reports a tap on a company with a GET whose URL ends in the orgId. Success needs no
     * handling, so only failures show a toast.
     */
    private void AddEpClick(String orgId) {
        OkHttpUtils
                .get()
                .url(APIConstant.AddEpClick + orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityMemberDirectory.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMemberDirectory.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Only afterTextChanged acts: it stores the trimmed text, so typing "  shoes " makes the
     * keyword "shoes".
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            name = searchEditText.getText().toString().trim();
        }
    };

    /**
     * Opens the category list screen for one type code; this activity passes only PRODUCT, SERVICE
     * or COOPERATION.
     */
    public void startMemberDirectoryInfoActivity(int type) {

        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.setClass(this, ActivityMemberDirectoryInfo.class);
        startActivity(intent);
    }
}
