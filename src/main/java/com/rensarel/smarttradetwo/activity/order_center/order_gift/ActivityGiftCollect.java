/*
 * Shows the user's collected gift goods as a paged list with pull-to-refresh and load-more, and
 * lets an item be opened or removed. Refresh resets pageIndex to 1 and load-more increments it.
 * Both then call getCollectList, whose callbacks replace the list for page 1 or append later
 * pages, and roll the index back on failure. A tap opens the goods detail screen with the goods
 * id. A long press asks for confirmation, then posts a delete request and, if it succeeds, removes
 * that item from the adapter without reloading.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.adapter.user.MyCollectAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.PointShopGoods;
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

public class ActivityGiftCollect extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private MyCollectAdapter<PointShopGoods> adapter;//礼品收藏适配器
    /**
     * One-based page number shared by onRefresh, onLoadMore and the request callbacks; the
     * callbacks read it when they run.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_collect);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Built with no data. Rows appear only when the first successful page calls
        // setListAndRefresh.
        adapter = new MyCollectAdapter<PointShopGoods>(
                this, R.layout.item_adapter_my_collect, null, null, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the adapter directly, because the list adds no
                // header views.
                startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).putExtra("id",adapter.getItem(position).getGoodsId()));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
                // The message is four resource strings joined with no separators. The negative
                // button does nothing, so only the positive button triggers a delete.
                new AlertDialog(getActivity()).builder()
                        .setMsg(getString(R.string.ok) + getString(R.string.cancel) + getString(R.string.collect) + getString(R.string.what))
                        .setNegativeButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is by the goods object captured at long-press time, so the
                        // adapter removes that exact item later.
                        deleteMyCollectionInfo(adapter.getItem(position));
                    }
                }).show();
                return true;
            }
        });
        title.setText(getString(R.string.my_collect));
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Starting the refresh indicator makes the layout call onRefresh, which loads the first
        // page. onCreate therefore needs no direct request.
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        getCollectList();
    }

    @Override
    public void onLoadMore() {
        // The index is advanced before the request and is stepped back if the request fails, so a
        // retry asks for the same page.
        pageIndex++;
        getCollectList();
    }

    /**
     * 获取收藏的礼品列表信息
     */
    private void getCollectList() {
        // Sends the current page and the fixed size of 10. For example, the second load-more
        // requests pageIndex=3 and pageSize=10.
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserCollectGoodsList)
                .addParams("pageIndex", String.valueOf(pageIndex))
                .addParams("pageSize", String.valueOf(pageSize))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Undoes the load-more increment so a retry asks for the same page. Page 1
                        // is never decremented, so the index stays at least 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        // If the screen is closing, the views are left untouched. The page
                        // rollback above still runs.
                        if (!isFinishing()) {
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            // Both indicators are stopped because the callback does not track
                            // whether a refresh or a load-more started the request.
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The items string is a JSON array that Gson turns into a list
                                    // of PointShopGoods.
                                    ArrayList<PointShopGoods> list = (ArrayList<PointShopGoods>) GsonHelper.getGson().fromJson(items, new TypeToken<List<PointShopGoods>>() {
                                    }.getType());
                                    if (pageIndex == 1) {
                                        adapter.setListAndRefresh(list);
                                        // Reattaches the adapter if the list view was given
                                        // another one, presumably by setEmptyView on an earlier
                                        // empty result.
                                        if (listView.getAdapter() != adapter) {
                                            listView.setAdapter(adapter);
                                        }
                                        // The empty view is shown only when the first page has no
                                        // items. An empty later page just appends nothing.
                                        if (isEmpty(list)) {
                                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                        }
                                    } else {
                                        adapter.addListAndRefresh(list);
                                    }
                                    // Receives the page just loaded, the page size and the total
                                    // reported by the server, after every successful page.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A response the server marks as failed rolls the page back
                                    // the same way a network error does.
                                    if (pageIndex > 1) {
                                        pageIndex--;
                                    }
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 删除我的礼品收藏某一条信息
     */
    private void deleteMyCollectionInfo(final PointShopGoods goods) {
        // The loading dialog stays up until either callback dismisses it.
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject=new JSONObject();
        JSONArray jsonArray=new JSONArray();
        // The body carries a one-element id array and collection type 2, for example
        // {"Ids":[goodsId],"CollectionType":2}. If building it throws, the trace is printed and
        // the request is still sent with whatever was added.
        jsonArray.put(goods.getGoodsId());
        try {
            jsonObject.put("Ids",jsonArray);
            jsonObject.put("CollectionType",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
                        // On success the text passed as items is shown as the toast message.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(items);
                                // Only the local row is removed. pageIndex and the loaded pages
                                // are unchanged, so the next load-more continues from the same
                                // page number.
                                adapter.removeItemAndRefresh(goods);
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
