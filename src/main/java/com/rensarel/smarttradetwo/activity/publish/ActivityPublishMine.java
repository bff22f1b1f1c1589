/*
 * Shows the user's own published messages in a paged list, filtered by organization and by
 * category, and lets each row be viewed, deleted, edited or pinned. Startup binds views, fills the
 * category list, then fetches the user's organizations. Once that fetch returns or fails, "all"
 * and "personal" entries are prepended and the first page loads. The fields OrgId, mMessagesType
 * and page form the query GetMyCategoryList sends. The type list, the all button and the org popup
 * reset page to 1 before reloading. Deleting patches the adapter in place, while pinning and an
 * editor's RESULT_OK reload from page 1.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.HXMainActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.ActivityHelpDetails;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelDetails;
import com.rensarel.smarttradetwo.activity.member.ActivityBbxxDetailCp;
import com.rensarel.smarttradetwo.adapter.publish.PublishMineAdapter;
import com.rensarel.smarttradetwo.adapter.publish.PublishMineChooseTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.bean.member.CategoryType;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelMessageInfo;
import com.rensarel.smarttradetwo.bean.publish.GetMyCategory;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.myenum.EnumCategoryType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的发布
 */
public class ActivityPublishMine extends BaseActivity implements OnRefreshListener, OnLoadMoreListener,
        PublishMineAdapter.OnItemClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private PublishMineAdapter adapter_mine;
    private PublishMineChooseTypeAdapter adapter_type;
    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView rv_mine;
    @Bind(R.id.tv_unitName)
    TextView tv_orgName;
    @Bind(R.id.tv_chooseAll)
    TextView tv_chooseAll;
    @Bind(R.id.lv_type)
    ListView lv_type;

    /**
     * Category filter sent as MessagesType. It starts as CategoryTypeAll and changes from the type
     * list or the all button.
     */
    private EnumCategoryType mMessagesType;
    /**
     * Org filter sent as OrgId. "0" is also the id initEpList gives the "all" entry, so the first
     * load matches entry 0 of epList.
     */
    private String OrgId = "0";
    /**
     * One-based page index of the list query. onLoadMore advances it, and a failed load steps it
     * back so the same page is asked for again.
     */
    private int page = 1;
    @Bind(R.id.shadowView)
    View shadowView;
    /**
     * Index into epList of the selected organization. It starts at 0, which initEpList fills with
     * the "all" entry.
     */
    private int currentIndex = 0;
    /**
     * Null until the organization request in getUserEPList completes. While it is null, chooseOrg
     * does nothing.
     */
    private ArrayList<EPBase> epList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        setContentView(R.layout.activity_publish_mine);
        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_mine_hotel_history));
        // Starts with no data; this activity receives row actions through onItemClick(position,
        // type).
        adapter_mine = new PublishMineAdapter(mContext, null, this);
        adapter_type = new PublishMineChooseTypeAdapter(mContext);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Routed to this class's onClick, which handles the tv_chooseAll id.
        tv_chooseAll.setOnClickListener(this);
        lv_type.setOnItemClickListener(this);

        mMessagesType = EnumCategoryType.CategoryTypeAll;
        rv_mine.setAdapter(adapter_mine);
        lv_type.setAdapter(adapter_type);
        // The message list is not requested here. getUserEPList triggers the first page only after
        // the organization request finishes.
        initType();
        getUserEPList(true, false);
    }


    /**
     * Builds one type row per enum value except keys 0 and 4, taking icon pics[key - 1]. For
     * example, key 5 gets pics[4]. pics is an instance field initializer, so it is filled before
     * onCreate even though it is declared further down.
     */
    private void initType() {
        adapter_type.mList = new ArrayList();
        for (EnumCategoryType enumPic : EnumCategoryType.values()) {
            if (enumPic.getKey() != 0 && enumPic.getKey() != 4) {//除去全部及类型4
                if (enumPic.getKey() != 0) {
                    MessageType type = new MessageType(enumPic, pics[enumPic.getKey() - 1]);
                    adapter_type.mList.add(type);
                }
            }
        }
        // Refreshes the type list after mList is replaced with the new rows.
        adapter_type.notifyDataSetChanged();

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            // Opens the chat screen directly when already logged in to the chat service. Otherwise
            // it shows a loading dialog, logs in, and starts the screen from the login callback.
            case R.id.rightButton:
                Intent intent = new Intent(getActivity(), HXMainActivity.class);
                intent.putExtra("isHideMailList", true);
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {
                    ShowLoading(getString(R.string.Is_landing));
                    HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            startActivity(intent);
                        }
                    });
                }

                break;
            case R.id.tv_chooseAll:
                // Clears the category filter and reloads from page 1.
                mMessagesType = EnumCategoryType.CategoryTypeAll;//全部
                page = 1;
                GetMyCategoryList(true);
                break;
        }
    }

    /**
     * The popup is built on first use and reused afterwards. epList being non-null means the
     * organization request has finished.
     */
    @OnClick(R.id.layout_chooseOrg)
    void chooseOrg(View v) {
        if (epList != null) {
            if (mListPopupWindow == null) {
                initPop();
            }
            // Anchors the popup under the organization name, offset 1 pixel down.
            mListPopupWindow.showAsDropDown(tv_orgName, 0, 1);
            setShowPopStatus();
        }
    }

    /**
     * Marks the chooser as open with an up arrow and shows the shadow view. setBounds is required
     * because setCompoundDrawables draws the drawable at its own bounds.
     */
    private void setShowPopStatus() {
        Drawable rightDra = ContextCompat.getDrawable(this, R.mipmap.arrow_up_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
        shadowView.setVisibility(View.VISIBLE);
    }

    private ListPopupWindow mListPopupWindow;
    private ListPopupAdapter adapter;


    /**
     * The popup's adapter shows epList with currentIndex highlighted. Item clicks go to
     * setOrgSelect, and dismissal restores the down arrow.
     */
    private void initPop() {
        adapter = new ListPopupAdapter(mContext);
        adapter.setDataAndRefresh(epList,currentIndex);

        mListPopupWindow = new ListPopupWindow(this, adapter, shadowView);
        mListPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setOrgSelect(position);
            }
        });
        mListPopupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                setPopDismissStatus();
            }
        });
    }

    /**
     * Dismisses the popup, moves the highlight and label to the chosen entry, copies its org id
     * into OrgId, and reloads from page 1 with a loading dialog.
     */
    private void setOrgSelect(int position) {
        mListPopupWindow.dismiss();
        currentIndex = position;
        adapter.setDataAndRefresh(epList,currentIndex);
        tv_orgName.setText(epList.get(currentIndex).getOrgName());
        OrgId = epList.get(currentIndex).getOrgId();
        page = 1;
        GetMyCategoryList(true);
    }

    /**
     * Restores the down arrow on the organization name. shadowView's visibility is not changed
     * here.
     */
    private void setPopDismissStatus() {
        Drawable rightDra = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down_blue);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }


    /**
     * Shows an organization chooser built by TeamPowerManagerUtil with the plain up arrow. A
     * selection updates currentIndex, the label and OrgId, then reloads the list.
     */
    private void showEPPop() {
        TeamPowerManagerUtil.showEPPopuWindow(this, epList, currentIndex, null, tv_orgName, new TeamPowerManagerUtil.OnPopupWindowLvListener() {
            @Override
            public void onItemClickListener(int position) {
                currentIndex = position;
                tv_orgName.setText(epList.get(currentIndex).getOrgName());
                OrgId = epList.get(currentIndex).getOrgId();
                GetMyCategoryList(true);
            }
        }).showAsDropDown(tv_orgName, 0, 1);
        Drawable rightDra = ContextCompat.getDrawable(this, R.mipmap.arrow_up);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }

    /*刷新*/
    @Override
    public void onRefresh() {
        page = 1;
        GetMyCategoryList(false);
    }

    /*加载更多*/
    @Override
    public void onLoadMore() {
        page++;
        GetMyCategoryList(false);
    }

    /**
     * Called by the row adapter. position indexes the adapter's data at click time, and type is
     * the action code of the tapped control.
     */
    @Override
    public void onItemClick(int position, int type) {
        GetMyCategory infoList = adapter_mine.getItem(position);
        switch (type) {
            case 0://查看
                gotoDetail(infoList, position);
                break;
            case 1://删除
                deleteItem(infoList, position);

                break;
            case 2://编辑
                gotoEdit(infoList);
                break;
            case 3://置顶
                TopCategoryInfo(infoList);
                break;
        }
    }

    /**
     * 删除
     */
    private void deleteItem(final GetMyCategory infoList, final int position) {
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8F, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.publish_my_del_hint), new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                DeleteCategoryMessagesByIds(infoList, position);
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 查看详情
     */
    private void gotoDetail(GetMyCategory infoList, int position) {
        if (infoList.getCategoryMessageType() < 4) {
            startActivity(new Intent(this, ActivityBbxxDetailCp.class).putExtra("Id", infoList.getCategoryId()));
        } else if (infoList.getCategoryMessageType() == 5) {
            CategoryMessagesInfoList items = new CategoryMessagesInfoList();
            items.setHeadImgsUrl(infoList.getImgUrl());
            items.setCaption(infoList.getCaption());
            items.setId(infoList.getCategoryId());
            startActivity(new Intent(this, ActivityHelpHotelDetails.class).putExtra("id", infoList.getCategoryId()));
        } else {
            startActivity(new Intent(this, ActivityHelpDetails.class).putExtra("id", infoList.getCategoryId()).putExtra("type", infoList.getCategoryMessageType() == 4 ? 0 : -1));
        }
    }

    /**
     * 编辑
     */
    private void gotoEdit(GetMyCategory infoList) {
        switch (infoList.getCategoryMessageType()) {
            case 1: //产品
            case 2:
            case 3: //合作
                // The editor is opened once the message's detail and its category types are
                // loaded (GetMessageInfoById, then GetCategoryCagegoryList).
                GetMessageInfoById(infoList);
                break;
            case 5://需求
                //编辑酒店需求详情
                GetMyCategoryHotelInfo(infoList, true);
                break;
        }
    }

    /**
     * 编辑: the message's detail, as its detail screen gets it.
     */
    private void GetMessageInfoById(GetMyCategory infoList) {
        ShowLoading(getString(R.string.loading));
        OkHttpUtils.get().url(APIConstant.GetMessageInfoById).addParams("MessageId", infoList.getCategoryId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Responses arriving after the activity is finishing are ignored, so no dialog or
                // view is touched on a closing screen.
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e(ActivityPublishMine.class.getSimpleName(), "GetMessageInfoById---->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        CategoryMessagesInfoList info = GsonHelper.getGson().fromJson(items, CategoryMessagesInfoList.class);
                        if (info == null || info.getCategoryClassInfo() == null) {
                            ToastUtil.showToast(R.string.http_failure);
                        } else {
                            GetCategoryCagegoryList(items, info, null);
                        }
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
     * 编辑: the category types of the message's kind (Cat), as 我要发布 gets them, then those of its
     * category (PId), as ActivityPublishChooseType gets them; then the editor opens with the
     * message, its category and those types. Request code 0 makes onActivityResult refresh the
     * list when the editor returns RESULT_OK.
     */
    private void GetCategoryCagegoryList(final String message, final CategoryMessagesInfoList info, final CategoryType categoryType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", info.getMessagesType());
            // PId and IsChild are sent only on the second pass, once the matching top-level type
            // is known.
            if (categoryType != null) {
                jsonObject.put("PId", categoryType.getId());
                jsonObject.put("IsChild", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each pass shows its own loading dialog, which that pass's response dismisses.
        ShowLoading(getString(R.string.loading));
        OkHttpUtils.postString().url(APIConstant.GetCategoryCagegoryList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e(ActivityPublishMine.class.getSimpleName(), "GetCategoryCagegoryList---->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Second pass: the fetched child types are passed to the editor as the raw
                        // items string, along with the message JSON and the matched type.
                        if (categoryType != null) {
                            startActivityForResult(new Intent(ActivityPublishMine.this, ActivityPublishProductServiceCooperation.class)
                                    .putExtra("CategoryMessagesInfoList", message).putExtra("CategoryType", categoryType).putExtra("items", items), 0);
                            return;
                        }
                        ArrayList<CategoryType> types = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryType>>() {
                        }.getType());
                        // A null list counts as empty, so it ends in the data_wrong toast like a
                        // list with no match.
                        for (CategoryType type : types == null ? new ArrayList<CategoryType>() : types) {
                            if (type.getId().equals(info.getCategoryClassInfo().getId())) {
                                // Recursion is at most one level deep, because this call passes a
                                // non-null categoryType and takes the branch above.
                                GetCategoryCagegoryList(message, info, type);
                                return;
                            }
                        }
                        ToastUtil.showToast(R.string.data_wrong);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both editors, the product/service/cooperation editor and the hotel editor, are started
        // with request code 0, so either one returning RESULT_OK reloads page 1.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    onRefresh();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Wraps one message's Id, OrgId and CategoryType in a one-element array. Delete and pin send
     * this same shape under different keys.
     */
    private JSONArray getCategoryMessagesInfosJson(GetMyCategory infoList) {
        JSONArray jsonArray = new JSONArray();
        JSONObject DeleteCategoryMessagesInfo = new JSONObject();
        try {
            DeleteCategoryMessagesInfo.put("Id", infoList.getCategoryId());
            DeleteCategoryMessagesInfo.put("OrgId", infoList.getOrgId());
            DeleteCategoryMessagesInfo.put("CategoryType", infoList.getCategoryMessageType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(DeleteCategoryMessagesInfo);
        return jsonArray;
    }

    /**
     * On success the row is removed from the adapter at the position captured when it was tapped;
     * the list is not reloaded from the server.
     */
    private void DeleteCategoryMessagesByIds(final GetMyCategory infoList, final int position) {//删除发布
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DeleteCategoryMessagesInfos", getCategoryMessagesInfosJson(infoList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        Log.e("Demo", "jsonArray-->" + jsonObject.toString());

        OkHttpUtils.postString().url(APIConstant.DeleteCategoryMessagesByIds).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e("我的发布", "ActivityPublishMine--DeleteCategoryMessagesByIds-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        adapter_mine.getDatas().remove(position);
                        adapter_mine.notifyDataSetChanged();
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
     * 获取我的发布列表
     */
    private void GetMyCategoryList(final boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("MessagesType", mMessagesType.getKey());
            jsonObject.put("pageIndex", page);
            // The load-more check in onSuccess compares the row count against this same 10.
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only explicit filter changes pass true. Swipe refresh and load more pass false because
        // the swipe layout shows progress itself.
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        Log.e("Demo", "json-->" + jsonObject.toString());
        OkHttpUtils.postString().url(APIConstant.GetMyCategoryList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                // Both indicators are stopped because either a refresh or a load more may have
                // started this request.
                mSwipeToLoadLayout.stopRefresh();
                mSwipeToLoadLayout.stopLoadMore();
                // Rolls back the page that onLoadMore advanced. For example, page 3 failing
                // returns page to 2, so the next swipe asks for 3 again.
                if (page > 1) {
                    page--;
                }
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e(ActivityPublishMine.class.getSimpleName(), "GetMyCategoryList-->" + response);
                dismissDialog();
                mSwipeToLoadLayout.stopRefresh();
                mSwipeToLoadLayout.stopLoadMore();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ArrayList<GetMyCategory> lists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<GetMyCategory>>() {
                        }.getType());
                        // An empty page beyond the first means the end was reached, so load more
                        // is turned off. An empty first page means nothing matches the filter: old
                        // rows are cleared and the empty view is shown in the swipe layout's
                        // parent.
                        if (lists == null || lists.isEmpty()) {
                            if (page > 1) {
                                ToastUtil.showToast(R.string.no_more_data);
                                mSwipeToLoadLayout.setLoadMoreEnabled(false);
                            } else {
                                if (adapter_mine.getCount() > 0) {
                                    adapter_mine.getDatas().clear();
                                    adapter_mine.notifyDataSetChanged();
                                }
                                setEmptyView(rv_mine, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                            }
                        } else {
                            // The page number is passed along with the rows to the adapter.
                            adapter_mine.setDatas(page, lists);
                            // Load more stays enabled only after a full page. For example, 10 rows
                            // keep it on, while 7 rows turn it off.
                            mSwipeToLoadLayout.setLoadMoreEnabled(lists.size() < 10 ? false : true);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Same page rollback as the network-error path, for a failure the server
                        // reports.
                        if (page > 1) {
                            page--;
                        }
                        ToastUtil.showToast(msg);
                    }
                });

            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(rv_mine);
        page = 1;
        GetMyCategoryList(true);
    }

    /**
     * Indexed by category key minus one, so the order must follow keys 1 to 7. A key above 7 would
     * index past the end.
     */
    private int[] pics = new int[]{R.mipmap.icon_publish_product, R.mipmap.icon_publish_sevice, R.mipmap.icon_publish_coopatetion, R.mipmap.img_publish_help_cat, R.mipmap.img_publish_help_hotel, R.mipmap.img_publish_help_room, R.mipmap.img_my_retail_book};

    /**
     * Row model for the category type list, pairing a category with its icon resource.
     */
    public class MessageType {
        public EnumCategoryType mEnumCategoryType;
        public int pic;

        public MessageType(EnumCategoryType enumCategoryType, int pic) {
            mEnumCategoryType = enumCategoryType;
            this.pic = pic;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This activity is the click listener only for lv_type, but the id is checked before
        // reading adapter_type.
        if (parent.getId() == R.id.lv_type) {
            // Takes the category from the row at this position, since the rows in adapter_type
            // skip some keys.
            mMessagesType = adapter_type.mList.get(position).mEnumCategoryType;
            page = 1;

            GetMyCategoryList(true);

        }
    }


    /**
     * Each error path calls initEpList directly, so the message list still loads when the
     * organization request fails. A non-empty list goes through initOrgList first.
     */
    public void getUserEPList(final boolean isShowLoading, final boolean isShowPop) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }

        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                ToastUtil.showToastResId(mContext, R.string.network_not_activated, Toast.LENGTH_SHORT);
                initEpList();
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) {
                    return;
                }
                Logger.e("我的发布", "ActivityPublishMine---getUserEPList--->" + response);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Replaces epList with the parsed list. chooseOrg treats a non-null epList
                        // as ready.
                        epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        if (null == epList || epList.size() == 0) {
                            initEpList();
                        } else {
                            initOrgList();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        initEpList();
                    }
                });
            }
        });
    }

    /**
     * 在列表前加入“全部”和“个人”，并加载发布列表
     */
    private void initEpList() {
        // epList is still null here when the request failed before any list was parsed.
        if (epList == null) {
            epList = new ArrayList<>();
        }
        // "all" uses id "0", matching OrgId's starting value. "personal" uses an empty id. The two
        // entries are inserted at positions 0 and 1.
        EPBase epAll = new EPBase("0", getString(R.string.all), -1);
        EPBase epSelf = new EPBase("", getString(R.string.publish_user), -1);
        epList.add(0, epAll);
        epList.add(1, epSelf);
        // At startup currentIndex is 0, so the label shows "all". The first page then loads with a
        // loading dialog.
        tv_orgName.setText(epList.get(currentIndex).getOrgName());
        GetMyCategoryList(true);
    }

    /**
     * 初始化组织
     */
    private void initOrgList() {

        // PurviewUtil filters epList by the given operate id. The list it returns replaces epList
        // before "all" and "personal" are prepended.
        PurviewUtil.getListFromOperateId(this, epList, "0C7C2422-C45F-49F3-9E1F-DF601673FD8B", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                epList = (ArrayList) list;
                initEpList();
            }
        });
    }

    /**
     * Fetches the user's permissions and finishes the activity if that fails. A successful fetch
     * removes organizations without the permission checked below, then relabels the chooser.
     */
    private void getPurview(final int position, final boolean isShowPop) {
        PurviewUtil.getUserPurview(this, "", new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {

            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onGetList(List<UserPurview> list) {
                super.onGetList(list);
                // For each organization with a non-empty permission list, all epList entries with
                // that org id are removed if its publish-center view permission is missing.
                for (UserPurview userPurview : list) {
                    if (null != userPurview.getPurviews() && !userPurview.getPurviews().isEmpty()) {
                        PurviewResult purviewResult = PurviewUtil.judgeTeamPurview(userPurview.getPurviews());
                        if (!purviewResult.purviewPublishCenter.view.isHasPurview()) {
                            Iterator<EPBase> iterator = epList.iterator();
                            while (iterator.hasNext()) {
                                EPBase epBase = iterator.next();
                                if (epBase.getOrgId().equals(userPurview.getOrgId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                // Shows the exit dialog when no organization is left; the code below still runs.
                if (epList.isEmpty()) {
                    showExitDialog(getString(R.string.publish_not_oper_check));
                }
                // Here "all" uses an empty id and "personal" uses the user's id. initEpList uses
                // "0" and an empty id instead.
                EPBase epAll = new EPBase("", getString(R.string.all), -1);
                //用户Id代表无orgId的自由条目(个人)
                String id = BaseApplication.getInstance().getUser_2().getUserId();
                EPBase epSelf = new EPBase(id, getString(R.string.publish_user), -1);
                epList.add(0, epAll);
                epList.add(1, epSelf);


                tv_orgName.setText(epList.get(currentIndex).getOrgName());
                // Reopens the organization chooser when the caller asked for it.
                if (isShowPop) {
                    chooseOrg(shadowView);
                }
            }
        });
    }


    /**
     * Pins the message by sending the same one-element array as delete, under
     * TopCategoryMessagesInfos. Success reloads from page 1 through onRefresh.
     */
    private void TopCategoryInfo(GetMyCategory infoList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("TopCategoryMessagesInfos", getCategoryMessagesInfosJson(infoList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        Logger.e("Demo", "jsonObject" + jsonObject.toString());

        OkHttpUtils.postString().url(APIConstant.TopCategoryInfo).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e(ActivityPublishMine.class.getSimpleName(), "TopCategoryInfo--->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        onRefresh();//刷新界面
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
     * 获取酒店内容详情
     */
    private void GetMyCategoryHotelInfo(final GetMyCategory infoList, final boolean isEdit
    ) {
        // orgId is always present in the query. It is left empty when the item has no
        // organization.
        String param = "?hotelId=" + infoList.getCategoryId() + "&orgId=";
        //个人的orgId=""
        if (!TextUtils.isEmpty(infoList.getOrgId())) {
            param += infoList.getOrgId();
        }

        ShowLoading(getString(R.string.loading));
        OkHttpUtils.get().url(APIConstant.GetMyCategoryHotelInfo + param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Logger.e(ActivityPublishMine.class.getSimpleName(), "GetMyCategoryHotelInfo---->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        CategoryHotelMessageInfo hotelMessageInfo = GsonHelper.getGson().fromJson(items, CategoryHotelMessageInfo.class);
                        if (hotelMessageInfo != null) {
                            // With isEdit false, a successful response only dismisses the dialog
                            // and opens nothing.
                            if (isEdit) {
                                // The hotel editor gets the parsed hotel info plus the item's org
                                // id and name. Request code 0 makes its RESULT_OK reload the list.
                                startActivityForResult(new Intent(ActivityPublishMine.this, ActivityPublishAddHotelDetail.class).putExtra("CategoryHotelMessageInfo", hotelMessageInfo).putExtra("orgId", infoList.getOrgId()).putExtra("orgName", infoList.getOrgName()), 0);
                            }
                        } else {
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

}
