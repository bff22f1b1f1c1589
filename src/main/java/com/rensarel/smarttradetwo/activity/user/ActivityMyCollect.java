/*
 * Shows the signed-in user's saved items on three tabs (member-published hotel rooms, gift goods
 * and short-rent houses), each with its own adapter, all sharing one ListView. Pages load through
 * getCollectList. onCreate and onCheckedChanged start at page 1, pull-to-refresh and
 * onActivityResult also restart at page 1, and load-more asks for the next page. Each response
 * fills whichever adapter matches mType. An edit mode adds per-row checking and a select-all bar.
 * Rows are deleted through cancelCollect, either the single long-pressed row or every checked row
 * of the current tab. mType, pageIndex, isEdit, isCheckAll, isLongClickDeleteMode and the three
 * checked lists are shared by every handler here.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.help.hotel.ActivityHelpHotelRoomDetails;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseShortRentDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.adapter.user.MyCollectAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.user.PointShopGoods;
import com.rensarel.smarttradetwo.bean.user.UserCollectionHotelListInfo;
import com.rensarel.smarttradetwo.myenum.CollectionType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：我的收藏
 */

public class ActivityMyCollect extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Holds listView as its swipe target and calls onRefresh and onLoadMore below; every request
     * path stops its refresh and load-more spinners when a reply comes back.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    /**
     * Only one of these three adapters is attached to listView at a time, picked by mType in
     * onCheckedChanged; the other two keep their rows until their tab loads page 1 again.
     */
    private MyCollectAdapter<UserCollectionHotelListInfo> memAdapter;//会员房源
    private MyCollectAdapter<PointShopGoods> gifAdapter;//礼品
    private MyCollectAdapter<HouseInfo> shortRentAdapter;//民生短租
    private RadioGroup radioGroup;
    /**
     * Endpoint chosen by getCollectList for the current tab just before each list request.
     */
    private String url;

    /**
     * Holds only the latest parsed page of the member tab; memAdapter holds all pages loaded so
     * far.
     */
    private ArrayList<UserCollectionHotelListInfo> categoryListInfos;
    /**
     * These three values are the only ones mType takes, and every switch on mType in this class
     * branches on them.
     */
    private final int TYPE_MEMBER_PUBLISH = 0;
    private final int TYPE_GIFT = 1;
    private final int TYPE_SHORT_RENT = 2;
    /**
     * Starts on the member tab, matching memAdapter being attached first in initViews.
     */
    private int mType = TYPE_MEMBER_PUBLISH;//选择项

    //请求列表参数
    private int pageIndex = 1;
    /**
     * Sent with every list request and also passed to closedLoadmore together with pageIndex and
     * the server total.
     */
    private final int pageSize = 10;

    //多项选择功能相关变量
    private boolean isEdit = false;
    /**
     * True when every loaded row of the current tab is checked. While it holds, newly arriving
     * pages are added to the checked list in onSuccess, so load-more keeps everything selected.
     */
    private boolean isCheckAll = false; //是否全选
    /**
     * Set right before each cancelCollect call; both cancelCollect and its success handler read it
     * to choose between the long-pressed row and the checked list.
     */
    private boolean isLongClickDeleteMode = true; //是否是长按删除 否就是批量删除模式
    /**
     * Select-all and batch-delete bar; setCheckAllViewVisible shows it only in edit mode with at
     * least one row.
     */
    private LinearLayout ll_all;
    private View ll_check_selected_all;
    /**
     * check_selected_all shows the checked or unchecked image so that it always mirrors
     * isCheckAll.
     */
    private TextView check_selected_all, tv_multi_select_delete;

    //被点击的要删除的条目
    private ArrayList<UserCollectionHotelListInfo> list_Checked_categoryListInfos = new ArrayList<>();
    /**
     * The three checked lists are handed to the adapters in initViews, and the activity only
     * clears and adds to them, never reassigns them. Switching tabs empties the two lists not in
     * use.
     */
    private ArrayList<PointShopGoods> list_Checked_pointShopGoodses = new ArrayList<>();
    private ArrayList<HouseInfo> list_Checked_houseInfos = new ArrayList<>();
    /**
     * Latest parsed page for the gift and short-rent tabs, filled the same way as
     * categoryListInfos.
     */
    private ArrayList<PointShopGoods> pointShopGoodses;
    private ArrayList<HouseInfo> houseInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        /**
         * 设置状态栏颜色
         * */
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // The loading dialog opened here is closed by dismissDialog in getCollectList's callbacks.
        // initViews must run before loadList because the request handlers use listView and
        // swipeToLoadLayout.
        ShowLoading(getResources().getString(R.string.loading));
        initViews();
        loadList();
    }

    /**
     * title and rightButton are inherited from BaseActivity. The right button toggles edit mode;
     * its click is handled in onClick below.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.my_collect));
        rightButton.setText(getString(R.string.edit));

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        check_selected_all = (TextView) findViewById(R.id.check_selected_all);
        tv_multi_select_delete = (TextView) findViewById(R.id.tv_multi_select_delete);
        ll_check_selected_all = findViewById(R.id.ll_check_selected_all);

        // This activity is the click listener, so taps on the delete label and the select-all row
        // reach onClick.
        tv_multi_select_delete.setOnClickListener(this);
        ll_check_selected_all.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // Each adapter gets exactly one non-null checked list, in the slot for its own tab, and
        // null in the other two.
        memAdapter = new MyCollectAdapter<>(this,R.layout.item_adapter_my_collect,
                list_Checked_categoryListInfos,null,null);
        gifAdapter = new MyCollectAdapter<>(this,R.layout.item_adapter_my_collect,
                null,this.list_Checked_pointShopGoodses,null);
        shortRentAdapter = new MyCollectAdapter<>(this,R.layout.item_adapter_my_collect_short_rent,
                null,null,this.list_Checked_houseInfos);

        listView.setAdapter(memAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row in the current tab's checked list. Outside
                // edit mode it opens that item's detail screen with request code 0, so
                // onActivityResult reloads page 1 when the user returns.
                if (isEdit) {
                    switch (mType) {
                        case TYPE_MEMBER_PUBLISH:
                            UserCollectionHotelListInfo userCollectionHotelListInfo = memAdapter.getItem(position);
                            // Tapping an already-checked row removes it again, so repeated taps
                            // alternate between checked and unchecked.
                            if(!list_Checked_categoryListInfos.contains(userCollectionHotelListInfo))
                                list_Checked_categoryListInfos.add(userCollectionHotelListInfo);
                            else
                                list_Checked_categoryListInfos.remove(userCollectionHotelListInfo);

                            memAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_GIFT:
                            PointShopGoods pointShopGoods = gifAdapter.getItem(position);
                            if(!list_Checked_pointShopGoodses.contains(pointShopGoods))
                                list_Checked_pointShopGoodses.add(pointShopGoods);
                            else
                                list_Checked_pointShopGoodses.remove(pointShopGoods);

                            gifAdapter.notifyDataSetChanged();
                            break;
                        case TYPE_SHORT_RENT:
                            HouseInfo houseInfo = shortRentAdapter.getItem(position);
                            if(!list_Checked_houseInfos.contains(houseInfo))
                                list_Checked_houseInfos.add(houseInfo);
                            else
                                list_Checked_houseInfos.remove(houseInfo);

                            shortRentAdapter.notifyDataSetChanged();
                            break;
                    }

                    // Recomputes select-all from counts; for example 10 rows shown and 10 checked
                    // turns the select-all image on, and unchecking one of them turns it off.
                    setCheckAllState();
                } else {
                    switch (mType) {
                        case TYPE_MEMBER_PUBLISH:
                            UserCollectionHotelListInfo userCollectionHotelListInfo = memAdapter.getItem(position);
                            // The member tab sends the item's messageId as "hotelId" together with
                            // its roomId; the other tabs send a single "id".
                            startActivityForResult(new Intent(getActivity(), ActivityHelpHotelRoomDetails.class)
                                    .putExtra("hotelId", userCollectionHotelListInfo.getMessageId())
                                    .putExtra("roomId", userCollectionHotelListInfo.getRoomId()), 0);
                            break;
                        case TYPE_GIFT:
                            PointShopGoods pointShopGoods = gifAdapter.getItem(position);
                            startActivityForResult(new Intent(getActivity(), ActivityGiftGoodsDetails.class)
                                    .putExtra("id", pointShopGoods.getGoodsId()), 0);
                            break;
                        case TYPE_SHORT_RENT:
                            HouseInfo houseInfo = shortRentAdapter.getItem(position);
                            Intent intent = new Intent(getActivity(), ActivityHouseShortRentDetails.class);
                            intent.putExtra("id", houseInfo.getId());
                            startActivityForResult(intent, 0);
                            break;
                    }
                }
            }
        });

        // Long press works whether or not edit mode is on and always targets just the pressed row,
        // ignoring the checked list.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The message is built from four string resources. Both buttons are given empty
                // text, and the negative one runs no code.
                new AlertDialog(getActivity()).builder()
                        .setMsg(getString(R.string.ok) + getString(R.string.cancel) + getString(R.string.collect) +getString(R.string.what))
                        .setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Must be set before cancelCollect so it takes the single-row path that
                        // uses position.
                        isLongClickDeleteMode = true;
                        cancelCollect(position);

                        //发送广播
                        Intent mIntent = new Intent("collectBoradcastReceiver");
                        sendBroadcast(mIntent);
                    }
                }).show();

                // Returning true consumes the long press, so onItemClick does not also fire for
                // the same touch.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Three ids are handled: the right button toggles edit mode, the select-all row toggles
        // all loaded rows, and the delete label starts a batch delete.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Leaving edit mode does not empty the checked list, so earlier selections are
                // still checked when edit mode is entered again.
                if (isEdit) {
                    isEdit = false;
                    rightButton.setText(getString(R.string.edit));
                } else {
                    isEdit = true;
                    rightButton.setText(getString(R.string.cancel));
                }
                // Pushes the new isEdit value into the current adapter and shows or hides the
                // select-all bar.
                setCheckAllViewVisible();
                break;
            case R.id.ll_check_selected_all: //全选
                switch (mType) {
                    case TYPE_MEMBER_PUBLISH: //会员发布
                        // Select-all covers only rows already loaded. Rows loaded later join the
                        // selection in onSuccess while isCheckAll stays true.
                        if (!isCheckAll) {
                            isCheckAll = true;

                            // The list is cleared before addAll so that rows checked earlier are
                            // not added a second time.
                            list_Checked_categoryListInfos.clear();
                            list_Checked_categoryListInfos.addAll(memAdapter.getList());

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);

                        } else {
                            isCheckAll = false;

                            list_Checked_categoryListInfos.clear();

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);

                        }

                        memAdapter.notifyDataSetChanged();
                        break;

                    case TYPE_GIFT: //礼品
                        if (!isCheckAll) {
                            isCheckAll = true;

                            list_Checked_pointShopGoodses.clear();
                            list_Checked_pointShopGoodses.addAll(gifAdapter.getList());

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);

                        } else {
                            isCheckAll = false;

                            list_Checked_pointShopGoodses.clear();

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                        }

                        gifAdapter.notifyDataSetChanged();
                        break;

                    case TYPE_SHORT_RENT: //民生短租
                        if (!isCheckAll) {
                            isCheckAll = true;

                            list_Checked_houseInfos.clear();
                            list_Checked_houseInfos.addAll(shortRentAdapter.getList());

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                        } else {
                            isCheckAll = false;
                            list_Checked_houseInfos.clear();

                            check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                        }

                        shortRentAdapter.notifyDataSetChanged();
                        break;
                }

                break;
            case R.id.tv_multi_select_delete:

                switch (mType) {
                    case TYPE_MEMBER_PUBLISH:
                        // An empty selection only shows a toast and returns, so no dialog opens
                        // and no request is sent.
                        if (list_Checked_categoryListInfos.size() == 0) {
                            ToastUtil.showToastResId(getActivity(), R.string.please_choose_delete_items, Toast.LENGTH_SHORT);
                            return;
                        }
                        break;
                    case TYPE_GIFT:
                        if (list_Checked_pointShopGoodses.size() == 0) {
                            ToastUtil.showToastResId(getActivity(), R.string.please_choose_delete_items, Toast.LENGTH_SHORT);
                            return;
                        }
                        break;
                    case TYPE_SHORT_RENT:
                        if (list_Checked_houseInfos.size() == 0) {
                            ToastUtil.showToastResId(getActivity(), R.string.please_choose_delete_items, Toast.LENGTH_SHORT);

                            return;
                        }
                        break;
                }

                // Uses the same confirmation text as the long-press dialog.
                new AlertDialog(getActivity()).builder()
                        .setMsg(getString(R.string.ok) + getString(R.string.cancel) + getString(R.string.collect) +getString(R.string.what))
                        .setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // False makes cancelCollect send every checked row. The -1 position is
                        // never read on that path.
                        isLongClickDeleteMode = false;
                        cancelCollect(-1);

                        //发送广播
                        Intent mIntent = new Intent("collectBoradcastReceiver");
                        sendBroadcast(mIntent);
                    }
                }).show();

                break;
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Tab changes and the first load always start from page 1.
        pageIndex = 1;
        getCollectList();
    }

    @Override
    public void onRefresh() {
        // Reloads page 1. With select-all on, the checked list is kept because onSuccess refills
        // it from the fresh page; otherwise the current tab's checked rows are dropped.
        pageIndex = 1;
        //非全选状态下刷新时清空当前列表的已选项
        if(!isCheckAll) {
            switch (mType) {
                case TYPE_MEMBER_PUBLISH:
                    list_Checked_categoryListInfos.clear();
                    break;
                case TYPE_GIFT:
                    list_Checked_pointShopGoodses.clear();
                    break;
                case TYPE_SHORT_RENT:
                    list_Checked_houseInfos.clear();
                    break;
            }
        }
        getCollectList();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request, so getCollectList asks for the page after the
        // last one loaded; a network error moves it back.
        pageIndex++;
        getCollectList();
    }

    private void getCollectList() {
        // Captures the tab at request time so onResponse can drop a reply that arrives after the
        // user has switched tabs.
        final int requestType = mType;
        switch (mType){
            case TYPE_MEMBER_PUBLISH:
                url =APIConstant.GetUserCollectionList;
                break;
            case TYPE_GIFT:
                url = APIConstant.GetUserCollectGoodsList;
                break;
            case TYPE_SHORT_RENT:
                url =APIConstant.GetUserCollectHouseList;
                break;
        }
        // Clears the empty view with "" during the request; it is set again with "0" after a
        // successful reply.
        setEmptyView(listView, "");
        OkHttpUtils
                .get()
                .url(url)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A reply that arrives after the activity has gone or is finishing is
                        // ignored before any view is touched.
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        dismissDialog();
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // Undoes the increment from onLoadMore. For example, a failed load of page
                        // 3 puts pageIndex back to 2, while a failed refresh leaves it at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() == null || getActivity().isFinishing())
                            return;
                        // Stale replies for another tab return here, before the spinners are
                        // stopped and before any adapter is touched.
                        if (requestType != mType)
                            return;
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // dealResponse calls either onSuccess, with the items JSON and the
                        // server's total, or onFailure, with an error code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Each tab parses its own item type from the same items string;
                                // a reply for a tab that is no longer selected was already
                                // dropped in onResponse.
                                if (mType == TYPE_MEMBER_PUBLISH) {
                                    categoryListInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<UserCollectionHotelListInfo>>(){}.getType());
                                    // Page 1 replaces the adapter's rows and later pages append to
                                    // them. With select-all on, page 1 replaces the selection and
                                    // later pages extend it; for example, 10 rows selected plus a
                                    // page 2 of 10 gives 20 checked.
                                    if (pageIndex == 1) {
                                        //当前是全选状态 并且是刷新
                                        if(isCheckAll) {
                                            list_Checked_categoryListInfos.clear();
                                            list_Checked_categoryListInfos.addAll(categoryListInfos);
                                        }

                                        memAdapter.setListAndRefresh(categoryListInfos);
                                    } else {
                                        //当前是全选状态
                                        if(isCheckAll)
                                            list_Checked_categoryListInfos.addAll(categoryListInfos);

                                        memAdapter.addListAndRefresh(categoryListInfos);
                                    }
                                    // Reapplies isEdit so the newly bound rows draw in the current
                                    // mode.
                                    setIsEdit_HYFB(isEdit);
                                } else if (mType == TYPE_GIFT) {
                                    pointShopGoodses = GsonHelper.getGson().fromJson(items, new TypeToken<List<PointShopGoods>>() {
                                    }.getType());
                                    if (pageIndex == 1) {
                                        //当前是全选状态 并且是刷新
                                        if(isCheckAll) {
                                            list_Checked_pointShopGoodses.clear();
                                            list_Checked_pointShopGoodses.addAll(pointShopGoodses);
                                        }

                                        gifAdapter.setListAndRefresh(pointShopGoodses);
                                    } else {
                                        //当前是全选状态
                                        if(isCheckAll)
                                            list_Checked_pointShopGoodses.addAll(pointShopGoodses);

                                        gifAdapter.addListAndRefresh(pointShopGoodses);
                                    }
                                    setIsEdit_LSWL(isEdit);
                                } else if (mType == TYPE_SHORT_RENT) {
                                    houseInfos = GsonHelper.getGson().fromJson(items, new TypeToken<List<HouseInfo>>(){}.getType());
                                    if (pageIndex == 1) {
                                        //当前是全选状态 并且是刷新
                                        if(isCheckAll) {
                                            list_Checked_houseInfos.clear();
                                            list_Checked_houseInfos.addAll(houseInfos);
                                        }

                                        shortRentAdapter.setListAndRefresh(houseInfos);
                                    } else {
                                        //当前是全选状态
                                        if(isCheckAll)
                                            list_Checked_houseInfos.addAll(houseInfos);

                                        shortRentAdapter.addListAndRefresh(houseInfos);
                                    }
                                    setIsEdit_MSDZ(isEdit);
                                }

                                // Sets the empty view on the layout's parent once data has
                                // arrived, so an empty reply still shows it.
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                // Receives the current page, page size and server total, for
                                // example page 2, size 10 and total 15.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);

                                // Run after the adapter is filled, because the select-all bar
                                // depends on the new row count.
                                setCheckAllViewVisible();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityMyCollect.this,msg,Toast.LENGTH_SHORT);
                            }
                        });
                        // Runs after dealResponse whether it reported success or failure, closing
                        // the loading dialog.
                        dismissDialog();
                    }
                });
    }

    /**
     * Builds a body like {"CollectionType": key, "Ids": [...]} and posts it. The member tab sends
     * roomId, the gift tab goodsId and the short-rent tab id; position is used only in long-press
     * mode.
     */
    private void cancelCollect(final int position){
        JSONObject jsonObject=new JSONObject();
        try {
            JSONArray jsonArray=new JSONArray();
            switch (mType){
                case TYPE_MEMBER_PUBLISH:
                    if(isLongClickDeleteMode){
                        UserCollectionHotelListInfo userCollectionHotelListInfo = memAdapter.getItem(position);
                        jsonArray.put(userCollectionHotelListInfo.getRoomId());
                    }else{
                        for(int i = 0; i < list_Checked_categoryListInfos.size(); i ++)
                            jsonArray.put(list_Checked_categoryListInfos.get(i).getRoomId());
                    }

                    jsonObject.put("CollectionType", CollectionType.HelpHotelRoom.getKey());
                    break;
                case TYPE_GIFT:
                    if(isLongClickDeleteMode){
                        PointShopGoods pointShopGoods = gifAdapter.getItem(position);
                        jsonArray.put(pointShopGoods.getGoodsId());
                    }else{
                        for(int i = 0; i < list_Checked_pointShopGoodses.size(); i ++)
                            jsonArray.put(list_Checked_pointShopGoodses.get(i).getGoodsId());
                    }

                    jsonObject.put("CollectionType", CollectionType.GiftGoods.getKey());
                    break;
                case TYPE_SHORT_RENT:
                    if(isLongClickDeleteMode){
                        HouseInfo houseInfo = shortRentAdapter.getItem(position);
                        jsonArray.put(houseInfo.getId());
                    }else{
                        for(int i = 0; i < list_Checked_houseInfos.size(); i ++)
                            jsonArray.put(list_Checked_houseInfos.get(i).getId());
                    }

                    jsonObject.put("CollectionType", CollectionType.HouseShortRent.getKey());
                    break;
            }

            jsonObject.put("Ids",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Blocks the screen until the delete reply; both callbacks dismiss the dialog first.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .postString()
                .url(APIConstant.DeleteUserCollection)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                switch (mType){
                                    case TYPE_MEMBER_PUBLISH:
                                        // A single delete reads the row at the captured position
                                        // again and removes just that row locally, with no reload.
                                        // A batch delete reloads page 1 and then empties the
                                        // checked list.
                                        if(isLongClickDeleteMode) {
                                            UserCollectionHotelListInfo mUserCollectionHotelListInfo = memAdapter.getItem(position);
                                            memAdapter.removeItemAndRefresh(mUserCollectionHotelListInfo);
                                            list_Checked_categoryListInfos.remove(mUserCollectionHotelListInfo);
                                        }else {
                                            // onRefresh keeps the checked list when select-all is
                                            // on, so the clear after it is what empties it in
                                            // every case; onSuccess refills it only if isCheckAll
                                            // is still true.
                                            onRefresh();
                                            list_Checked_categoryListInfos.clear();
                                        }
                                        break;
                                    case TYPE_GIFT:
                                        if(isLongClickDeleteMode) {
                                            PointShopGoods mPointShopGoods = gifAdapter.getItem(position);
                                            gifAdapter.removeItemAndRefresh(mPointShopGoods);
                                            list_Checked_pointShopGoodses.remove(mPointShopGoods);
                                        }else {
                                            onRefresh();
                                            list_Checked_pointShopGoodses.clear();
                                        }
                                        break;
                                    case TYPE_SHORT_RENT:
                                        if(isLongClickDeleteMode) {
                                            HouseInfo mHouseInfo = shortRentAdapter.getItem(position);
                                            shortRentAdapter.removeItemAndRefresh(mHouseInfo);
                                            list_Checked_houseInfos.remove(mHouseInfo);
                                        }else {
                                            onRefresh();
                                            list_Checked_houseInfos.clear();
                                        }
                                        break;
                                }

                                // Recomputes the bar, because a delete can leave the tab with no
                                // rows.
                                setCheckAllViewVisible();
                                // The success toast uses the same cancel-collect string for single
                                // and batch deletes.
                                ToastUtil.showToastResId(getActivity(), R.string.cancel_collect,Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(),msg,Toast.LENGTH_SHORT);
                            }
                        });

                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching tabs sets mType, empties the other two tabs' checked lists and swaps the
        // adapter. It then reloads page 1 and clears select-all. The new tab's own list was
        // emptied when the user last left that tab.
        ShowLoading(getResources().getString(R.string.loading));
        switch (checkedId) {
            case R.id.radio_member_publish:
                mType = TYPE_MEMBER_PUBLISH;

                list_Checked_pointShopGoodses.clear();
                list_Checked_houseInfos.clear();
                // The adapter is swapped before loadList so the reply fills the adapter that is on
                // screen.
                listView.setAdapter(memAdapter);

                setCheckAllViewVisible();
                break;
            case R.id.radio_gift:
                mType = TYPE_GIFT;

                list_Checked_categoryListInfos.clear();
                list_Checked_houseInfos.clear();
                listView.setAdapter(gifAdapter);

                setCheckAllViewVisible();
                break;
            case R.id.radio_short_rent:
                mType = TYPE_SHORT_RENT;

                list_Checked_categoryListInfos.clear();
                list_Checked_pointShopGoodses.clear();
                listView.setAdapter(shortRentAdapter);

                setCheckAllViewVisible();
                break;
        }
        loadList();
        // Clears select-all so a selection made on the previous tab does not carry into this one.
        reSetCheckAllState();
    }

    private void reSetCheckAllState(){
        isCheckAll = false;
        check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
    }

    /**
     * Pushes isEdit into the current tab's adapter and shows the bar only when that tab has rows
     * and edit mode is on.
     */
    private void setCheckAllViewVisible(){
        switch (mType){
            case TYPE_MEMBER_PUBLISH:
                setIsEdit_HYFB(isEdit);
                if(memAdapter.getList().size()>0&&isEdit)
                    ll_all.setVisibility(View.VISIBLE);
                else
                    ll_all.setVisibility(View.GONE);
                break;
            case TYPE_GIFT:
                setIsEdit_LSWL(isEdit);
                if(gifAdapter.getList().size()>0&&isEdit)
                    ll_all.setVisibility(View.VISIBLE);
                else
                    ll_all.setVisibility(View.GONE);
                break;
            case TYPE_SHORT_RENT:
                setIsEdit_MSDZ(isEdit);
                if(shortRentAdapter.getList().size()>0&&isEdit)
                    ll_all.setVisibility(View.VISIBLE);
                else
                    ll_all.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Each helper writes the adapter's public isEdit field and redraws; the suffixes match the
     * member, gift and short-rent tabs.
     */
    private void setIsEdit_HYFB(boolean isEdit){
        memAdapter.isEdit = isEdit;
        memAdapter.notifyDataSetChanged();
    }

    private void setIsEdit_LSWL(boolean isEdit){
        gifAdapter.isEdit = isEdit;
        gifAdapter.notifyDataSetChanged();
    }

    private void setIsEdit_MSDZ(boolean isEdit){
        shortRentAdapter.isEdit = isEdit;
        shortRentAdapter.notifyDataSetChanged();
    }

    /**当前是否是全选状态 根据选中项的存储 和实际当前界面显示的条目 取决*/
    private void setCheckAllState(){
        // Compares counts only. For example, 0 rows and 0 checked also counts as all selected,
        // while 10 rows with 9 checked does not.
        switch (mType){
            case TYPE_MEMBER_PUBLISH:
                if(memAdapter.getList().size() == list_Checked_categoryListInfos.size()) {
                    isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                break;
            case TYPE_GIFT:
                if(gifAdapter.getList().size() == list_Checked_pointShopGoodses.size()) {
                    isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                break;
            case TYPE_SHORT_RENT:
                if(shortRentAdapter.getList().size() == list_Checked_houseInfos.size()) {
                    isCheckAll = true;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    isCheckAll = false;
                    check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a detail screen reloads page 1 whatever the result code, so the lists
        // reflect changes made there.
        onRefresh();
    }
}
