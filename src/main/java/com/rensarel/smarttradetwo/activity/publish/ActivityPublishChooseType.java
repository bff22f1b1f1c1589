/*
 * Lets the user pick a publishing type from a list passed in the intent, then asks the server for
 * that type's category list before moving on. initViews parses the items extra into CategoryType
 * entries, sorts them and shows them in a four-column grid, keeping the id and CategoryClassId
 * extras for the request and the next step. Tapping a cell posts a JSON query through
 * GetCategoryCagegoryList. On success it either opens ActivityPublishProductServiceCooperation or,
 * when CategoryClassId was supplied, returns the same intent as its result; it finishes in both
 * cases.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishChooseTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.member.CategoryType;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.DividerGridItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能/用途:发布中心选择发布类型
 * 类名:ActivityPublishChooseType.java
 */
public class ActivityPublishChooseType extends BaseActivity implements PublishChooseTypeAdapter.OnItemClickListener, OnRefreshListener {

    private Context mContext;
    private PublishChooseTypeAdapter adapter_types;
    /**
     * Message category resolved from the id extra (default -1); its key is sent as Cat in the
     * request and passed on as type.
     */
    private EnumCategoryMessagesType enumCategoryMessafesType;
    /**
     * Optional; when present, the chosen type is returned to the caller instead of opening the
     * next screen, and it is also handed to the adapter.
     */
    private String CategoryClassId;

    @Bind(R.id.mSwipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @Bind(R.id.swipe_target)
    RecyclerView rv_types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);//设置状态栏的颜色
        setContentView(R.layout.activity_publish_choose_type);
        ButterKnife.bind(this);
        mContext = this;
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        String items = getIntent().getStringExtra("items");
        ArrayList<CategoryType> categoryTypes = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryType>>() {
        }.getType());
        // A missing items extra gives null and an empty array gives an empty list; both end the
        // activity before any view is set up.
        if (categoryTypes == null || categoryTypes.isEmpty()) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }
        /*获取所属类型*/
        int id = getIntent().getIntExtra("id", -1);
        enumCategoryMessafesType = EnumCategoryMessagesType.getEnumCategoryMessagesType(id);
        CategoryClassId = getIntent().getStringExtra("CategoryClassId");
        //初始化views
        title.setText(R.string.publish_choose_type);
        adapter_types = new PublishChooseTypeAdapter(mContext, this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Four cells per row.
        rv_types.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv_types.addItemDecoration(new DividerGridItemDecoration(mContext));
        // Sorted with the SortCategoryType comparator, an inner class that needs a CategoryType
        // instance to be created.
        Collections.sort(categoryTypes, new CategoryType().new SortCategoryType());
        adapter_types.mList = categoryTypes;
        adapter_types.CategoryClassId = CategoryClassId;
        rv_types.setAdapter(adapter_types);
    }

    @Override
    public void onRefresh() {
        // Nothing is reloaded because the data comes only from the intent, so the indicator is
        // stopped at once.
        mSwipeToLoadLayout.stopRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes the sorted list given to the adapter.
        CategoryType categroyType = adapter_types.mList.get(position);
        GetCategoryCagegoryList(categroyType);
    }

    /**
     * 功能/用途:获取发布类型集合
     */
    public void GetCategoryCagegoryList(final CategoryType categroyType) {
        // The body sent holds Cat, the message category key; PId, the tapped type's id; and
        // IsChild set to false.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", enumCategoryMessafesType.getKey());
            jsonObject.put("PId", categroyType.getId());
            jsonObject.put("IsChild", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The dialog is dismissed in both callbacks unless the activity is finishing.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.GetCategoryCagegoryList)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("选择发布类型", "ActivityPublishChooseType--GetCategoryCagegoryList-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The tapped CategoryType travels as an extra; items is added
                                    // only when the server returned a non-empty string.
                                    Intent intent = new Intent(ActivityPublishChooseType.this, ActivityPublishProductServiceCooperation.class);
                                    intent.putExtra("CategoryType", categroyType);
                                    if (!TextUtils.isEmpty(items)) {
                                        intent.putExtra("items", items);
                                    }
                                    // Without CategoryClassId, this screen starts the next step
                                    // itself and adds the category key as type; with it, the
                                    // intent becomes this activity's result and the caller
                                    // decides.
                                    if (TextUtils.isEmpty(CategoryClassId)) {
                                        intent.putExtra("type", enumCategoryMessafesType.getKey());
                                        startActivity(intent);
                                    } else {
                                        setResult(RESULT_OK, intent);
                                    }
                                    // Finishes in both branches, so this screen is removed whether
                                    // it started the next step or returned a result.
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // On failure the message is shown and the user stays on the
                                    // grid to try again.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }
}
