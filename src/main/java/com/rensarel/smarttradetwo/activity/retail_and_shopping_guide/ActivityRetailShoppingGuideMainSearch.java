/*
 * Search screen for the retail shopping guide. It loads the user's recent keywords and a list of
 * hot keywords from two server endpoints and shows each list in its own flow layout. The chosen
 * keyword goes back to the calling activity through setResult under the "Keyword" extra, and then
 * the activity finishes. A typed search is first posted to the server as a new history entry. The
 * two loads run at the same time: each success posts a message to mHandler, which sets one flag
 * per list and dismisses the shared loading dialog only after both flags are set.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.retailandshopping.SearchFlowlayoutAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.retailandshopping.KeywordHis;
import com.rensarel.smarttradetwo.bean.retailandshopping.UserKeyword;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.RotateRefreshAnim;
import com.rensarel.smarttradetwo.widgets.flowlayout.BaseFlowLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售导购主页--搜索页面
 *
 */
public class ActivityRetailShoppingGuideMainSearch extends BaseActivity {
    private ImageView img_search, img_close, img_refresh_clear, img_refresh;
    private EditText edt_search;
    private TextView tv_clear, tv_replace;
    private BaseFlowLayout flowLayout_search_history, flowLayout_search_hot;
    /**
     * Spinning icons that stand in for the clear and replace buttons while their requests run.
     * They are created in initViews and stopped either in mHandler or in the request callbacks.
     */
    private RotateRefreshAnim mRotateClearRefreshAnim = null;
    private RotateRefreshAnim mRotateRefreshAnim = null;
    private SearchFlowlayoutAdapter mAdapterHistory;
    private SearchFlowlayoutAdapter mAdapterHot;
    /**
     * Set by mHandler when the history list (message 0) or the hot list (message 1) has loaded
     * successfully. Nothing resets them, so once both are true, every later handler message also
     * dismisses the dialog.
     */
    private boolean isGetSearchHistory = false;
    private boolean isGetSearchHot = false;
    /**
     * Parsed history list behind mAdapterHistory. It stays null until a history response with
     * total above zero arrives, and DeleteUserKeyword clears it in place.
     */
    private ArrayList<UserKeyword> list_UserKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retail_shopping_guide_main_search);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews must run before loadList, because the request callbacks use the views and the
        // animations created there.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        img_search = (ImageView) findViewById(R.id.img_search);
        edt_search = (EditText) findViewById(R.id.edt_search);
        img_close = (ImageView) findViewById(R.id.img_close);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        tv_replace = (TextView) findViewById(R.id.tv_replace);
        img_refresh_clear = (ImageView) findViewById(R.id.img_refresh_clear);
        img_refresh = (ImageView) findViewById(R.id.img_refresh);

        img_search.setOnClickListener(this);
        img_close.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
        tv_replace.setOnClickListener(this);

        flowLayout_search_history = (BaseFlowLayout) findViewById(R.id.flowLayout_search_history);
        flowLayout_search_hot = (BaseFlowLayout) findViewById(R.id.flowLayout_search_hot);

        mRotateClearRefreshAnim = new RotateRefreshAnim(img_refresh_clear, R.mipmap.ico_refresh);
        mRotateRefreshAnim = new RotateRefreshAnim(img_refresh, R.mipmap.ico_refresh);
        edt_search.setOnKeyListener(new View.OnKeyListener() {// 输入完后按键盘上的回车键
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Fires for both the key-down and the key-up of Enter; only the key-down runs this
                // block, and it returns false either way. getCurrentFocus() is expected to be
                // non-null here because the EditText holds focus while typing.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {// 监听回车键
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before finish so it does not stay open over the
                    // calling screen.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The history request is sent without waiting for it, and the activity
                    // finishes on the next lines, so its outcome has no effect on this path.
                    CreateUserKeyword();
                    Intent intent = new Intent();
                    // The trimmed text may be empty; in that case CreateUserKeyword leaves out its
                    // Keyword field, but an empty String is still returned here.
                    intent.putExtra("Keyword", edt_search.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // Returning false lets the EditText also handle the Enter key itself.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One empty Intent is built up front, but only the img_search case fills it and returns
        // it.
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_search:
                // Same path as the Enter key, except that the keyboard is not hidden explicitly
                // before finishing.
                CreateUserKeyword();
                intent.putExtra("Keyword", edt_search.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_clear:
                // The clear only happens after the user confirms in this dialog; cancel does
                // nothing and leaves the history as it is.
                DialogUtil.getGeneralContentDialog(this, 0.8f, false,
                        getString(R.string.cancel), getString(R.string.ok), getString(R.string.clear_ok), new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                // The clear text is hidden and a spinner runs in its place; the
                                // DeleteUserKeyword callbacks show the text again and stop the
                                // spinner on both success and error.
                                tv_clear.setVisibility(View.INVISIBLE);
                                img_refresh_clear.setVisibility(View.VISIBLE);
                                mRotateClearRefreshAnim.startAnim();
                                DeleteUserKeyword();
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case R.id.tv_replace:
                // This flag tells the GetKeywordHis callbacks to restore tv_replace and stop its
                // spinner. It is never set back to 0, so later loads also take that branch.
                refreshType = 1;
                tv_replace.setVisibility(View.INVISIBLE);
                img_refresh.setVisibility(View.VISIBLE);
                mRotateRefreshAnim.startAnim();
                //替换热搜信息
                GetKeywordHis();
                break;
            default:
                break;
        }
    }

    @Override
    protected void loadList() {
        // One dialog covers both requests. mHandler dismisses it after both succeed, and any
        // failure callback dismisses it at once.
        ShowLoading(getResources().getString(R.string.loading));
        //加载搜索历史信息列表
        GetUserKeyword();
        //加载热搜信息列表
        GetKeywordHis();
    }

    /**
     * 加载搜索历史信息列表
     */
    private void GetUserKeyword() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Up to 15 entries are requested. QueryType 1 is sent by every request in this screen.
            jsonObject.put("Count", 15);// 默认15个长度
            jsonObject.put("QueryType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetUserKeyword)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())//json字符串
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // UI发生变化
                ToastUtil.showToastMessageString(ActivityRetailShoppingGuideMainSearch.this, getString(R.string.http_failure), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, final int total) {
                        // The message is sent before the total is checked, so a history with total
                        // 0 still counts as loaded. In that case no adapter is built and the
                        // layout keeps whatever it already showed.
                        Message msg = Message.obtain();
                        msg.what = 0;// 加载搜索历史信息列表
                        mHandler.sendMessage(msg);
                        if (total > 0) {
                            // Clicking an item returns the UserKeyword object itself as the
                            // "Keyword" extra, unlike the typed paths, which return a trimmed
                            // String under the same key.
                            list_UserKeyword = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UserKeyword>>() {
                            }.getType());
                            mAdapterHistory = new SearchFlowlayoutAdapter<UserKeyword>(ActivityRetailShoppingGuideMainSearch.this, list_UserKeyword, R.layout.item_textview_keywords);
                            flowLayout_search_history.setAdapter(mAdapterHistory);
                            mAdapterHistory.setItemClickListener(new SearchFlowlayoutAdapter.ItemClickListener() {
                                @Override
                                public void onClick(View view, int position, Object value) {
                                    UserKeyword mUserKeyword = (UserKeyword) mAdapterHistory.getItem(position);
                                    Intent intent = new Intent();
                                    intent.putExtra("Keyword", mUserKeyword);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The dialog closes even if the hot-keyword request is still running, and
                        // the history flag stays false.
                        dismissDialog();
                        // UI发生变化
                        ToastUtil.showToastMessageString(ActivityRetailShoppingGuideMainSearch.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }

        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created while the activity is being built, so it uses the main looper and handleMessage runs
     * on the UI thread, where it can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message stops both spinners, whichever request it came from. For example, a
            // history success also ends a running replace animation.
            img_refresh.setVisibility(View.INVISIBLE);
            img_refresh.clearAnimation();
            mRotateRefreshAnim.stopAnim(R.mipmap.ico_refresh);

            img_refresh_clear.setVisibility(View.INVISIBLE);
            img_refresh_clear.clearAnimation();
            mRotateClearRefreshAnim.stopAnim(R.mipmap.ico_refresh);

            switch (msg.what) {
                case 0:// 加载搜索历史信息列表
                    isGetSearchHistory = true;
                    break;
                case 1:// 加载热搜信息列表
                    isGetSearchHot = true;
                    break;
                default:
                    break;
            }
            // Example: a history success (what 0) sets the first flag, so the dialog stays up; the
            // later hot success (what 1) sets the second flag and dismisses it.
            if (isGetSearchHistory && isGetSearchHot) {
                dismissDialog();
            }
        }
    };
    /**
     * Defaults to 0, so the first loadList call does not touch tv_replace. The replace button sets
     * it to 1.
     */
    int refreshType = 0;// 1替换刷新，0默认刷新

    /**
     * 加载热搜信息列表
     */
    private void GetKeywordHis() {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Count", 15);// 默认15个长度
            jsonObject.put("QueryType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetKeywordHis)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())//json字符串
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The replace button is restored only when this load came from tv_replace. On the
                // initial load it was never hidden.
                if (refreshType == 1) {
                    tv_replace.setVisibility(View.VISIBLE);
                    mRotateRefreshAnim.stopAnim(R.mipmap.ico_refresh);
                    img_refresh.clearAnimation();
                    img_refresh.setVisibility(View.INVISIBLE);
                }
                dismissDialog();
                // UI发生变化
                ToastUtil.showToastMessageString(ActivityRetailShoppingGuideMainSearch.this, getString(R.string.http_failure), Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {

                // The replace button comes back before the body is parsed, so it reappears even if
                // the server reports a failure.
                if (refreshType == 1) {
                    tv_replace.setVisibility(View.VISIBLE);
                    mRotateRefreshAnim.stopAnim(R.mipmap.ico_refresh);
                    img_refresh.clearAnimation();
                    img_refresh.setVisibility(View.INVISIBLE);
                }
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, final int total) {
                        Message msg = Message.obtain();
                        msg.what = 1;// 加载热搜信息列表
                        mHandler.sendMessage(msg);
                        // A total of 0 keeps the previous hot adapter, so replacing with an empty
                        // result leaves the old keywords visible.
                        if (total > 0) {
                            ArrayList<KeywordHis> lsit_KeywordHis = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<KeywordHis>>() {
                            }.getType());
                            mAdapterHot = new SearchFlowlayoutAdapter<KeywordHis>(ActivityRetailShoppingGuideMainSearch.this, lsit_KeywordHis, R.layout.item_textview_keywords);
                            flowLayout_search_hot.setAdapter(mAdapterHot);
                            mAdapterHot.setItemClickListener(new SearchFlowlayoutAdapter.ItemClickListener() {
                                @Override
                                public void onClick(View view, int position, Object value) {
                                    // As with history items, the KeywordHis object is returned
                                    // rather than a String.
                                    KeywordHis mKeywordHis = (KeywordHis) mAdapterHot.getItem(position);
                                    Intent intent = new Intent();
                                    intent.putExtra("Keyword", mKeywordHis);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }


                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Unlike the history request, a failure here closes the dialog without
                        // showing a toast.
                        dismissDialog();
                    }
                });
            }

        });
    }

    /**
     * 创建用户搜索历史
     */
    private void CreateUserKeyword() {
        final JSONObject jsonObject = new JSONObject();
        try {

            // Keyword is sent only when the trimmed text is non-empty; QueryType is always sent.
            if (StringHelper.isNotEmpty(edt_search.getText().toString().trim())) {
                jsonObject.put("Keyword", edt_search.getText().toString().trim());
            }
            jsonObject.put("QueryType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CreateUserKeyword)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())//json字符串
                .build().execute(new StringCallback() {
            // Network errors are ignored, and the screen may already be finishing by this point.
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // This closes any loading dialog that is still showing, whatever the response
                // holds. Both result callbacks are empty.
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, final int total) {
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                    }
                });
            }

        });
    }

    /**
     * 删除用户所有关键字历史
     */
    private void DeleteUserKeyword() {
        JSONObject object = new JSONObject();
        try {
            object.put("QueryType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // QueryType is passed in the URL query string; this post request carries no body.
        OkHttpUtils.post().url(APIConstant.DeleteUserKeyword + "?QueryType=1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both the error and the response paths stop the spinner and show the
                        // clear text again, so the button can be used once more.
                        dismissDialog();
                        mRotateClearRefreshAnim.stopAnim(R.mipmap.ico_refresh);
                        img_refresh_clear.setVisibility(View.INVISIBLE);
                        img_refresh_clear.clearAnimation();
                        tv_clear.setVisibility(View.VISIBLE);
                        //UI发生变化
                        ToastUtil.showToastMessageString(ActivityRetailShoppingGuideMainSearch.this, getString(R.string.oper_failure), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        mRotateClearRefreshAnim.stopAnim(R.mipmap.ico_refresh);
                        img_refresh_clear.setVisibility(View.INVISIBLE);
                        img_refresh_clear.clearAnimation();
                        tv_clear.setVisibility(View.VISIBLE);
                        // The response is parsed without an items list; only success or failure
                        // matters here.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The list is null if no history was ever shown; otherwise it is
                                // emptied in place, and the flow layout is then asked to redraw.
                                if (list_UserKeyword != null) {
                                    list_UserKeyword.clear();
                                }
                                flowLayout_search_history.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                //UI发生变化
                                ToastUtil.showToastMessageString(ActivityRetailShoppingGuideMainSearch.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });


    }

}
