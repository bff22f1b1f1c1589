/*
 * Shows the user's organisations in a pull-to-refresh list and lets the user pick one. initViews
 * fetches the list through GetUserEps, which posts a fixed JSON filter and fills the adapter.
 * Refresh, load-more, a return from the company edit screen and loadList all go back through
 * GetUserEps and share the page counter. Tapping an item branches on its auth state. Only state 2
 * returns the item to the caller as the result. State 0 offers to open the company edit screen,
 * and state 1 only shows a notice.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityCompanyInfoEdit;
import com.rensarel.smarttradetwo.adapter.publish.AdapterPulbishRetailChooseOrg;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublishRetailChooseOrg extends BaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private Context mContext;
    @Bind(R.id.swipe_target)
    ListView lv_org;//企业列表
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private AdapterPulbishRetailChooseOrg adapter_org;

    /**
     * Starts at 1. Refresh and loadList reset it to 1 and load-more increments it. It is passed
     * with each non-empty result list to setDatas.
     */
    private int page = 1;//当前页数

    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_choose_org);
        // Binding must come before initViews, which uses lv_org and swipeToLoadLayout straight
        // away.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_retial_choose_org_title));
        orgId = getIntent().getStringExtra("orgId");
        // The adapter starts with no data; items arrive from the first GetUserEps call.
        adapter_org = new AdapterPulbishRetailChooseOrg(this, null);
        lv_org.setOnItemClickListener(this);
        // Nothing in this class turns load-more back on, so only pull-to-refresh is active from
        // here.
        swipeToLoadLayout.setLoadMoreEnabled(false);//默认关闭加载更多
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        lv_org.setAdapter(adapter_org);
        // True shows the blocking loading dialog for the first fetch, while swipe-triggered
        // fetches pass false and rely on the layout's own indicator.
        GetUserEps(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final EpBaseInfo baseInfo = adapter_org.getItem(position);
        // Only state 2 finishes with a result; any other value, including ones outside 0 to 2,
        // leaves the screen open.
        switch (baseInfo.getAuthState()) {
            case 0:
                DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), "去认证", getString(R.string.publish_retial_choose_org_authencation_no_hint), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        // Request code 0 is the one onActivityResult checks before reloading the
                        // list after editing.
                        startActivityForResult(new Intent(ActivityPublishRetailChooseOrg.this, ActivityCompanyInfoEdit.class).putExtra("orgId", baseInfo.getOrgId()), 0);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case 1:
                DialogUtil.getOneButtonShowGeneralDialog(mContext, 0.8f, getString(R.string.prompt), getString(R.string.publish_retial_choose_org_authencation_ing_hint), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case 2:
                // The caller reads the chosen item from the EpBaseInfo extra.
                setResult(RESULT_OK,new Intent().putExtra("EpBaseInfo",baseInfo));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //企业认证编辑页面返回
        if (requestCode == 0 && resultCode == 100) {
            GetUserEps(true);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from page 1 without the loading dialog, because the swipe indicator is
        // already shown.
        page = 1;
        GetUserEps(false);
    }

    @Override
    public void onLoadMore() {
        page++;
        GetUserEps(false);
    }

    /**
     * Posts the filter as a JSON body using the media type from resources. Both callbacks stop the
     * refresh and load-more indicators so neither keeps spinning, and they skip all UI work once
     * the activity is finishing.
     */
    private void GetUserEps(final boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ConfirmState",true);
            jsonObject.put("EpType", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        Logger.e(ActivityPublishRetailChooseOrg.class.getSimpleName(), "json-->" + jsonObject);
        OkHttpUtils.postString().url(APIConstant.GetUserEps)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    swipeToLoadLayout.stopRefresh();
                    swipeToLoadLayout.stopLoadMore();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Logger.e(ActivityPublishRetailChooseOrg.class.getSimpleName(), "GetUserEps--->" + response);
                    dismissDialog();
                    swipeToLoadLayout.stopRefresh();
                    swipeToLoadLayout.stopLoadMore();
                    // dealResponse splits success from failure. onSuccess receives the item array
                    // as a JSON string plus a total, which is not used here.
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            List<EpBaseInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                            }.getType());
                            // A null or empty result while items are already shown clears the list
                            // and toasts. When nothing is shown, an empty view is placed in the
                            // swipe layout's parent instead.
                            if (list == null || list.isEmpty()) {
                                if (adapter_org.getCount() > 0) {
                                    adapter_org.getDatas().clear();
                                    adapter_org.notifyDataSetChanged();
                                    ToastUtil.showToast(R.string.no_more_data);
                                } else {
                                    setEmptyView(lv_org, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                            } else {
                                // A non-empty result goes to setDatas together with the current
                                // page number.
                                adapter_org.setDatas(page,list);
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // On a reported failure, the message is only toasted and the list is
                            // left as it was.
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Removes any empty view first so the list can show again, then refetches page 1 with the
        // loading dialog.
        removeEmptyView(lv_org);
        page = 1;
        GetUserEps(true);
    }
}
