/*
 * Publishes or edits a product, service or cooperation message shown as a list of labelled rows.
 * initViews picks a row layout from the message type, and it starts an edit when a serialized
 * message is passed in and a new message otherwise. Tapping a row opens a picker chosen by the
 * row's select type, and each picker's result is written back into its row and into mParams.
 * Saving validates the leading rows and posts the message as JSON; when photos were chosen and the
 * server returns an id, they are uploaded before the screen finishes with RESULT_OK. The row
 * indexes used across the methods depend on the layouts built by initItems.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.publish.PublishChooseClassAdapter;
import com.rensarel.smarttradetwo.adapter.publish.PublishProductServiceCooperationAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.bbxx.CategoryMessagesBaseInfo;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.bean.member.CategoryType;
import com.rensarel.smarttradetwo.bean.member.LocationInfo;
import com.rensarel.smarttradetwo.bean.publish.CreateCategoryMessagesParams;
import com.rensarel.smarttradetwo.bean.publish.PublishInfoItemText;
import com.rensarel.smarttradetwo.bean.publish.PublishInfoItems;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.sortlistviewtwo.BeanComparator;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.DividerItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品、服务、合作信息发布界面
 */
public class ActivityPublishProductServiceCooperation extends BaseActivity implements OnItemClickListener, PublishInfoItemText {
    @Bind(R.id.iv_pic)
    ImageView iv_pic;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.tv_picTotal)
    TextView tv_picTotal;
    @Bind(R.id.rv_info)
    RecyclerView rv_info;
    private PublishProductServiceCooperationAdapter adapter_info;
    /**
     * Tag list of the current class; each tag's isSelect flag decides both the tag row's text and
     * the TagIds sent on save. It is replaced whenever the class changes or the tags are fetched
     * from the server.
     */
    private ArrayList<CategoryType> categoryInfos;// 所有多选类别
    private EnumCategoryMessagesType messagesType;
    private Context mContext;
    /**
     * Collects the picked values (type, class id, organization id, location) between row taps and
     * picker results; CreateCategoryMessages reads them back when saving.
     */
    private CreateCategoryMessagesParams mParams;
    private CategoryType mCategroyType;//选中类型
    /**
     * File paths of the chosen photos as returned by ActivityEditPhoto; null until the photo
     * picker first returns, and handed back to it on the next open.
     */
    private ArrayList<String> list_pic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.gray);
        // The layout must be set before ButterKnife.bind so that the bound views exist, and
        // binding must come before initViews, which already uses rv_info.
        setContentView(R.layout.activity_publish_product_service_cooperation);
        this.mContext = this;
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // An edit is recognised by the serialized message in the "CategoryMessagesInfoList" extra;
        // when that extra is absent, Gson yields null and a new message is set up instead.
        CategoryMessagesInfoList obj = GsonHelper.getGson().fromJson(getIntent().getStringExtra("CategoryMessagesInfoList"),
                CategoryMessagesInfoList.class);
        if (obj != null) {
            // 编辑设置参数
            mParams = new CreateCategoryMessagesParams();
            // For an edit the message type comes from the stored message, while a new message
            // takes it from the "type" extra.
            mParams.setMessagesType(obj.getMessagesType());// 设置类型
            mCategroyType = (CategoryType) getIntent().getSerializableExtra("CategoryType");
            // The class passed in the "CategoryType" extra sets CategoryClassId here and fills row
            // 2 further down; both branches read it.
            mParams.setCategoryClassId(mCategroyType.getId());// 设置类别id
            messagesType = EnumCategoryMessagesType.getEnumCategoryMessagesType(mParams.getMessagesType());
            // 类别数据
            categoryInfos = GsonHelper.getGson().fromJson(getIntent().getStringExtra("items"), new TypeToken<ArrayList<CategoryType>>() {
            }.getType());
        } else {
            mParams = new CreateCategoryMessagesParams();
            mCategroyType = (CategoryType) getIntent().getSerializableExtra("CategoryType");
            mParams.setCategoryClassId(mCategroyType.getId());// 设置类别id
            // Without a "type" extra the type falls back to 0.
            mParams.setMessagesType(getIntent().getIntExtra("type", 0));// 设置类型
            messagesType = EnumCategoryMessagesType.getEnumCategoryMessagesType(mParams.getMessagesType());
            // 类别数据
            categoryInfos = GsonHelper.getGson().fromJson(getIntent().getStringExtra("items"), new TypeToken<ArrayList<CategoryType>>() {
            }.getType());
        }

        adapter_info = new PublishProductServiceCooperationAdapter(mContext, this);
        rv_info.setLayoutManager(new LinearLayoutManager(mContext));
        rv_info.addItemDecoration(new DividerItemDecoration(1,
                ContextCompat.getColor(mContext, R.color.color_split_line), DensityUtil.dip2px(mContext, 0.5f)));
        rightButton.setText(getString(R.string.save));
        // Each type gets its own row layout: product rows come straight from typeName, service
        // rows from buildServiceArray, and cooperation rows from buildCooperationArray, which has
        // no price row.
        switch (messagesType) {
            case PRODUCT:// 产品
                title.setText(getString(R.string.product) + getString(R.string.publish_info_title));
                // The product layout uses typeName as it is, one row per entry, so its row count
                // is typeName's length.
                adapter_info.mList = initItems(typeName, false);
                break;
            case SERIVICE:// 服务
                title.setText(getString(R.string.service) + getString(R.string.publish_info_title));
                adapter_info.mList = initItems(buildServiceArray(), false);
                break;
            case COOPETATION:// 合作
                title.setText(getString(R.string.coopratetion) + getString(R.string.publish_info_title));
                adapter_info.mList = initItems(buildCooperationArray(), true);
                break;
        }
        // Row 2 is the category row in every layout, so it is filled with the category passed in;
        // an edit shows the message's title in row 0.
        adapter_info.mList.get(2).setContent(mCategroyType.getCaption());
        if (obj != null) {
            adapter_info.mList.get(0).setContent(obj.getCaption());
        }
        rv_info.setAdapter(adapter_info);
    }

    @OnClick(R.id.layout_pic)
    void setPic(View v) {
        // Opens the photo editor with the current selection (null before the first pick); its
        // result comes back to onActivityResult under request code 100.
        Intent intent = new Intent();
        intent.setClass(this, ActivityEditPhoto.class);
        intent.putExtra("list_pic", list_pic);// 传入已选择图片列表
        startActivityForResult(intent, 100);
    }

    /**
     * Cooperation layout of 8 rows: typeName[0..3], then typeName[5..6] (the price, index 4, is
     * skipped), a cooperation description row and the last typeName entry. For example, slot 4
     * gets typeName[5].
     */
    private String[] buildCooperationArray() {
        int lenght = 8;
        String[] serviceStr = new String[lenght];
        // The loop fills slots 0 to 5 and slots 6 and 7 are set after it, so typeName must hold at
        // least seven entries for this layout.
        for (int i = 0; i < 6; i++) {
            if (i < 4) {
                serviceStr[i] = this.typeName[i];
            } else {
                serviceStr[i] = this.typeName[i + 1];
            }
        }
        serviceStr[6] = getString(R.string.cooperation_explan);
        serviceStr[7] = this.typeName[this.typeName.length - 1];
        return serviceStr;
    }

    /**
     * Service layout of 9 rows: typeName[0..6] unchanged (the price stays at row 4), a service
     * description row at 7, and the last typeName entry at 8, which CreateCategoryMessages sends
     * as the remark.
     */
    private String[] buildServiceArray() {
        int lenght = 9;
        String[] serviceStr = new String[lenght];
        for (int i = 0; i < 7; i++) {
            serviceStr[i] = this.typeName[i];
        }
        serviceStr[7] = getString(R.string.service_explan);
        serviceStr[8] = this.typeName[this.typeName.length - 1];
        return serviceStr;
    }

    // 初始化列表数据
    private List<PublishInfoItems> initItems(String[] typeName, boolean isCooperation) {
        // Builds one row per label and gives each a select type that onItemClick switches on: 0
        // and -1 are typed-in rows, 1 is organization, 2 class, 3 tags, 4 city and 5 district.
        List<PublishInfoItems> list = new ArrayList<PublishInfoItems>();
        for (int i = 0; i < typeName.length; i++) {
            if (isCooperation) {
                // Cooperation: rows 1 to 5 take select types 1 to 5, so the city is row 4 and the
                // district is row 5.
                list.add(buildPublishInfoitem(typeName[i], i, i > 0 && i < 6 ? i : 0));
            } else {
                // Product and service: rows 1 to 3 keep types 1 to 3, row 4 (price) gets -1, and
                // rows 5 and 6 get 4 and 5; for example i = 5 gives 5 - 1 = 4, the city picker.
                if (i > 0 && i < 7) {
                    list.add(buildPublishInfoitem(typeName[i], i, i == 4 ? -1 : i < 4 ? i : i - 1));
                } else {
                    list.add(buildPublishInfoitem(typeName[i], i, 0));
                }
            }
        }
        return list;
    }

    private PublishInfoItems buildPublishInfoitem(String typeName, int position, int type) {
        // A row's label is its name followed by a colon; picker rows (type > 0) get the select
        // prompt as hint and all other rows the input prompt, so the -1 price row asks for typed
        // input.
        PublishInfoItems obj = new PublishInfoItems(typeName + ":",
                (type > 0 ? getString(R.string.pleaseselect) : getString(R.string.please_input)) + typeName, position, type);
        return obj;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The save button validates the rows first and submits only if they pass.
            case R.id.rightButton:
                checkItemInfo();
                break;
        }
    }

    // 校验基本数据
    private void checkItemInfo() {
        // Rows 0 to 5 must be filled, row 1 excepted; for a type whose key is 2 only rows 0 to 4
        // are checked. The first empty row stops the save and shows that row's content hint as a
        // toast.
        int lenght = 6;
        if (messagesType.getKey() == 2) {
            lenght = 5;
        }
        for (int i = 0; i < lenght; i++) {
            PublishInfoItems obj = adapter_info.mList.get(i);
            if (i == 1) {// 机构不校验
                continue;
            } else if (TextUtils.isEmpty(obj.getContent())) {
                ToastUtil.showToast(obj.getContentHint());
                return;
            }
        }
        CreateCategoryMessages();
    }

    @Override
    public void onItemClick(int position) {
        // The select type set in initItems picks the picker; rows of type 0 or -1 match no case
        // and do nothing.
        int type = adapter_info.mList.get(position).getSelectType();
        switch (type) {
            case 1:// 选择机构
                // Request code 1 equals the organization row's index, which onActivityResult
                // writes to; the org id already chosen is passed to the chooser.
                startActivityForResult(new Intent(this, ActivityPublishChooseOrg.class).putExtra("orgId", mParams.getOrgId()), type);
                break;
            case 2:// 选择类型
                // Fetches the class list before opening the chooser, which is started with request
                // code 2, the class row's index.
                GetCategoryCagegoryList(type);
                break;
            case 3:// 选择分类
                // Tags are fetched from the server only when none are loaded yet; otherwise the
                // loaded list is shown directly with its current ticks.
                if (categoryInfos == null || categoryInfos.isEmpty()) {
                    GetCategoryCagegoryList(mCategroyType, position);
                } else {
                    showCategoryInfoDialog(position);
                }
                break;
            case 4:// 所在城市
                // The row position serves as request code, so the city result writes into that row
                // and clears the district row right after it.
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class), position);
                break;
            case 5:// 所在地区
                // A district can only be picked after a city, because the area lookup needs the
                // city id that the city result stores.
                if (mParams.getBaseInfo() == null || mParams.getBaseInfo().getLocationInfo() == null
                        || TextUtils.isEmpty(mParams.getBaseInfo().getLocationInfo().getCityId())) {
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.city));
                    return;
                }
                GetChinaCityAreaListByCityCode(mParams.getBaseInfo().getLocationInfo().getCityId(), position);
                break;
        }
    }

    private void showCategoryInfoDialog(final int index) {
        // Multi-choice dialog over categoryInfos: button1 only closes it, and button2 writes the
        // ticked captions into row 3, the tag row in every layout.
        final Dialog myDialog = new Dialog(mContext, R.style.ListDialog);
        myDialog.getWindow().setContentView(R.layout.dialog_listview_mulit);
        Window window = myDialog.getWindow();
        ListView listView_time = (ListView) window.findViewById(R.id.mListView);
        PublishChooseClassAdapter mAdapter = new PublishChooseClassAdapter<CategoryType>(mContext, categoryInfos);
        listView_time.setAdapter(mAdapter);
        window.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        window.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter_info.mList.get(3).setContent(getCateroryName());
                adapter_info.notifyItemChanged(3);
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    private String getCateroryName() {
        // Joins the captions of the ticked tags with commas in list order; for example ticks on
        // the first and third of "A", "B", "C" give "A,C", and no ticks give an empty string,
        // which leaves the tag row empty for validation.
        StringBuilder cateroryName = new StringBuilder();
        for (int i = 0; i < categoryInfos.size(); i++) {
            CategoryType obj = categoryInfos.get(i);
            if (obj.isSelect()) {
                if (cateroryName.length() > 0) {
                    cateroryName.append(",");
                }
                cateroryName.append(obj.getCaption());
            }
        }
        return cateroryName.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results are dispatched by request code; the city picker is recognised by its
        // own result code 109 instead, and its request code is the city row's index.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: // 选择照片
                    if (data != null) {
                        list_pic = data.getStringArrayListExtra("list_pic");
                        // An empty list resets the preview to the hint; otherwise the first photo
                        // is shown compressed and the count text is built from the list size, e.g.
                        // three photos give the stay text, 3, then the zhang text.
                        if (list_pic != null && list_pic.size() == 0) {
                            iv_pic.setImageBitmap(null);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_picTotal.setVisibility(View.GONE);
                        } else {
                            Bitmap bitmap = BitmapHelper.compressBitmap(list_pic.get(0));
                            iv_pic.setImageBitmap(bitmap); // 重新显示压缩后的图片
                            tv_hint.setVisibility(View.GONE);
                            tv_picTotal.setVisibility(View.VISIBLE);
                            tv_picTotal.setText(getString(R.string.stay) + list_pic.size() + getString(R.string.zhang));
                        }
                    }
                    break;
                case 1: // 选择机构
                    String orgId = data.getStringExtra("orgId");
                    String name = data.getStringExtra("name");
                    // A missing org id is stored as an empty string; the chosen name goes into row
                    // 1.
                    mParams.setOrgId(TextUtils.isEmpty(orgId) ? "" : orgId);
                    adapter_info.mList.get(requestCode).setContent(name);
                    adapter_info.notifyItemChanged(requestCode);
                    break;
                case 2: // 选择分类
                    CategoryType categoryType = (CategoryType) data.getSerializableExtra("CategoryType");
                    // The same class keeps its tag list and the tags ticked in it.
                    if (mCategroyType.getId().equals(categoryType.getId())) {
                        return;
                    }
                    // A new class takes its own tag list from the picker.
                    categoryInfos = GsonHelper.getGson().fromJson(data.getStringExtra("items"), new TypeToken<ArrayList<CategoryType>>() {
                    }.getType());
                    // Tags chosen under the old class no longer apply, so the tag row is cleared
                    // if it holds text.
                    if (!TextUtils.isEmpty(adapter_info.mList.get(requestCode + 1).getContent())) {
                        adapter_info.mList.get(requestCode + 1).setContent("");
                        adapter_info.notifyItemChanged(requestCode + 1);
                    }
                    // The new class becomes the one whose id is sent as CategoryClassId and used
                    // as PId for the next tag fetch.
                    mCategroyType = categoryType;
                    mParams.setCategoryClassId(categoryType.getId());
                    adapter_info.mList.get(requestCode).setContent(categoryType.getCaption());
                    adapter_info.notifyItemChanged(requestCode);
                    break;
            }
        } else if (resultCode == 109) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                // First city: builds a location from the city's province id, name and id and wraps
                // it in a new BaseInfo; the district picker and CreateCategoryMessages both rely
                // on this BaseInfo.
                if (mParams.getBaseInfo() == null) {
                    LocationInfo locationInfo = new LocationInfo(city.getProvinceId(), "", null, city.getCityName(), city.getCityId(), null);
                    CategoryMessagesBaseInfo baseInfo = new CategoryMessagesBaseInfo();
                    baseInfo.setLocationInfo(locationInfo);
                    mParams.setBaseInfo(baseInfo);
                    adapter_info.mList.get(requestCode).setContent(city.getCityName());
                    adapter_info.notifyItemChanged(requestCode);
                } else {
                    // Picking the same city again returns early, so the district already chosen is
                    // kept.
                    if (city.getCityId().equals(mParams.getBaseInfo().getLocationInfo().getCityId())) {
                        return;
                    }
                    // Province, city id and city name are overwritten in place, and the district
                    // id and name are nulled so that a district of the old city is not sent.
                    mParams.getBaseInfo().getLocationInfo().setProvinceId(city.getProvinceId());
                    mParams.getBaseInfo().getLocationInfo().setCityId(city.getCityId());
                    mParams.getBaseInfo().getLocationInfo().setCityName(city.getCityName());
                    mParams.getBaseInfo().getLocationInfo().setDistrictId(null);
                    mParams.getBaseInfo().getLocationInfo().setDistrictName(null);
                    adapter_info.mList.get(requestCode).setContent(city.getCityName());
                    // A different city clears the district row and the stored district id and name.
                    adapter_info.mList.get(requestCode + 1).setContent("");
                    adapter_info.notifyItemChanged(requestCode);
                    adapter_info.notifyItemChanged(requestCode + 1);
                }
            }
        }
    }

    private void showDistrictList(final ArrayList<UAreaInfo> list, final int type) {
        // Names are listed in the same order as list, so the tapped position indexes straight back
        // into it.
        ArrayList<String> districtNameList = new ArrayList<String>();
        for (UAreaInfo uAreaInfo : list) {
            districtNameList.add(uAreaInfo.getAreaName());
        }
        DialogUtil.getSimpleListDialog(mContext, districtNameList, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                UAreaInfo mUAreaInfo = list.get(position);
                // Relies on BaseInfo and its location existing, which onItemClick checked before
                // loading the areas.
                mParams.getBaseInfo().getLocationInfo().setDistrictId(mUAreaInfo.getAreaId());
                mParams.getBaseInfo().getLocationInfo().setDistrictName(mUAreaInfo.getAreaName());
                adapter_info.mList.get(type).setContent(mUAreaInfo.getAreaName());
                adapter_info.notifyItemChanged(type);
            }
        });
    }

    // 加载类别
    public void GetCategoryCagegoryList(final CategoryType categroyType, final int position) {
        // Asks for the tags under the given class: Cat is the message type's key and PId the class
        // id. On success the fetched list replaces categoryInfos and the dialog opens; an empty
        // list is reported as an HTTP failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", messagesType.getKey());
            jsonObject.put("PId", categroyType.getId());
            jsonObject.put("IsChild", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both the error and the response callback, before the
        // response is parsed.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.GetCategoryCagegoryList)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("选择发布类型", "ActivityPublishChooseType--GetCategoryCagegoryList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                categoryInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryType>>() {
                                }.getType());
                                if (categoryInfos == null || categoryInfos.isEmpty()) {
                                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                                } else {
                                    showCategoryInfoDialog(position);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    // 获取区域
    private void GetDistrictList(String cityId, final int type) {
        // Fetches the districts of a city, passed by id in the query string; on success the parsed
        // list is only checked for emptiness, which is reported as a toast.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetDistrictList?cityId=" + cityId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("选择发布类型", "ActivityPublishChooseType--GetDistrictList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<District> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<District>>() {
                                }.getType());
                                if (list == null || list.isEmpty()) {
                                    ToastUtil.showToast(R.string.http_noget_data);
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

    // 获取区域
    private void GetChinaCityAreaListByCityCode(String cityId, final int position) {
        // Requests the areas of a city by its code, with T set to 0.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityId);
            jsonObject.put("T", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("信息发布", "ActivityPublishProductServiceCooperation--GetChinaCityAreaListByCityCode-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<UAreaInfo> list_UAreaInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
                                }.getType());
                                // An empty or missing result shows nothing.
                                if (list_UAreaInfo != null && !list_UAreaInfo.isEmpty()) {
                                    // Entries without pinyin are removed and the others get the
                                    // upper-cased first pinyin letter as sort key; after a removal
                                    // i steps back so the element that slid into slot i is checked
                                    // too. For example, removing index 2 of 5 moves the old index
                                    // 3 to 2, which the next pass then checks.
                                    for (int i = 0; i < list_UAreaInfo.size(); i++) {
                                        String pingyin = list_UAreaInfo.get(i).getPinYin();
                                        if (StringHelper.isNotEmpty(pingyin)) {
                                            list_UAreaInfo.get(i).setSortLetters(list_UAreaInfo.get(i).getPinYin().substring(0, 1).toUpperCase());
                                            if (StringHelper.isEmpty(pingyin.substring(0, 1))) {
                                                list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                                i--;
                                            }
                                        } else {
                                            list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                            i--;
                                        }
                                    }
                                    // The list is sorted with BeanComparator before being offered
                                    // as a dialog whose taps map back to it by position.
                                    BeanComparator beanComparator = new BeanComparator();
                                    Collections.sort(list_UAreaInfo, beanComparator);
                                    showDistrictList(list_UAreaInfo, position);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    // 信息发布
    private void CreateCategoryMessages() {
        JSONObject jsonObject = new JSONObject();
        try {
            // 编辑: the message edited keeps its id, so the server changes it
            CategoryMessagesInfoList edited = GsonHelper.getGson().fromJson(getIntent().getStringExtra("CategoryMessagesInfoList"),
                    CategoryMessagesInfoList.class);
            if (edited != null) {
                jsonObject.put("Id", edited.getId());
            }
            // The org id is whatever mParams holds; it is only set when an organization was
            // picked.
            jsonObject.put("OrgId", mParams.getOrgId());
            jsonObject.put("MessagesType", mParams.getMessagesType());
            jsonObject.put("CategoryClassId", mParams.getCategoryClassId());
            // TagIds carries the ids of the ticked tags in list order, empty when none are ticked.
            JSONArray tagIds = new JSONArray();
            for (int i = 0; i < categoryInfos.size(); i++) {
                CategoryType obj = categoryInfos.get(i);
                if (obj.isSelect()) {
                    tagIds.put(obj.getId());
                }
            }
            jsonObject.put("TagIds", tagIds);
            jsonObject.put("Caption", adapter_info.mList.get(0).getContent());// 产品名称
            // BaseInfo
            JSONObject baseInfo = new JSONObject();
            // Row 4 carries both the point value and its unit; a cooperation has no price row.
            if (messagesType != EnumCategoryMessagesType.COOPETATION) {
                baseInfo.put("Point", adapter_info.mList.get(4).getContent());
                baseInfo.put("PointUnit", adapter_info.mList.get(4).getPointUint());
            }
            baseInfo.put("PayPoint", true);
            // LocationInfo
            JSONObject locationInfo = new JSONObject();
            // The location comes from the BaseInfo that the city result creates in mParams.
            locationInfo.put("ProvinceId", mParams.getBaseInfo().getLocationInfo().getProvinceId());
            locationInfo.put("CityId", mParams.getBaseInfo().getLocationInfo().getCityId());
            locationInfo.put("CityName", mParams.getBaseInfo().getLocationInfo().getCityName());
            locationInfo.put("DistrictId", mParams.getBaseInfo().getLocationInfo().getDistrictId());
            locationInfo.put("DistrictName", mParams.getBaseInfo().getLocationInfo().getDistrictName());
            baseInfo.put("locationInfo", locationInfo);
            // Details and Remark come from the tail rows: for type 0 the details are row 7,
            // otherwise the second-to-last row, which is the service or cooperation description
            // row (row 7 of 9 or row 6 of 8). The remark is always the last row, the last typeName
            // entry.
            baseInfo.put("Details", mParams.getMessagesType() == 0 ? adapter_info.mList.get(7).getContent()
                    : adapter_info.mList.get(adapter_info.mList.size() - 2).getContent());// 其他信息
            baseInfo.put("Remark", adapter_info.mList.get(adapter_info.mList.size() - 1).getContent());// 备注
            jsonObject.put("BaseInfo", baseInfo);
            // Type 0 also sends product fields from rows 8 to 13, so its layout, taken straight
            // from typeName, must have at least 14 rows.
            if (mParams.getMessagesType() == 0) {
                // ProductInfo
                JSONObject ProductInfo = new JSONObject();
                ProductInfo.put("Inventory", adapter_info.mList.get(8).getContent());// 产品库存
                ProductInfo.put("FunctionInfo", adapter_info.mList.get(9).getContent());// 功能详述
                ProductInfo.put("Parameter", adapter_info.mList.get(10).getContent());// 产品规格参数
                ProductInfo.put("Location", adapter_info.mList.get(11).getContent());// 产地
                ProductInfo.put("Explain", adapter_info.mList.get(12).getContent());// 产品说明
                ProductInfo.put("Brand", adapter_info.mList.get(13).getContent());// 品牌
                jsonObject.put("ProductInfo", ProductInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        // A successful response's items are taken as the new message's id and passed on to the
        // photo upload.
        OkHttpUtils.postString().url(APIConstant.CreateCategoryMessages)
                .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("信息发布", "ActivityPublishProductServiceCooperation--CreateCategoryMessages-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Finishes at once when there is no id or no photo to upload;
                                // otherwise RESULT_OK waits until the upload succeeds.
                                if (TextUtils.isEmpty(items) || list_pic == null || list_pic.isEmpty()) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    InsertNewCategoryMessagesImg(items);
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

    // 上传图片
    private void InsertNewCategoryMessagesImg(String id) {
        PostFormBuilder post = OkHttpUtils.post();
        // Each photo is added as multipart part file0, file1 and so on, named after the file's own
        // name.
        for (int i = 0; i < list_pic.size(); i++) {
            post.addFile("file" + i, new File(list_pic.get(i)).getName(), new File(list_pic.get(i)));
        }
        ShowLoading(getString(R.string.please_waitting));
        // The message id from CreateCategoryMessages is sent as the categoryId query parameter.
        post.url(APIConstant.UploadCategoryImg + "?categoryId=" + id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                Log.e("信息发布", "ActivityPublishProductServiceCooperation-InsertNewCategoryMessagesImg-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // An upload failure only shows a toast; the server already reported the
                        // message as created, and the screen stays open.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    // 加载类别
    public void GetCategoryCagegoryList(final int type) {
        // Loads the class list for the message type's key and hands it to
        // ActivityPublishChooseType with the current class id; request code type (2) makes
        // onActivityResult write the picked class into row 2 and its tags into categoryInfos.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", messagesType.getKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.GetCategoryCagegoryList)
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type))).content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("我要发布", "ActivityPublishCenter--GetCategoryCagegoryList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                Intent intent = new Intent(ActivityPublishProductServiceCooperation.this, ActivityPublishChooseType.class);
                                intent.putExtra("id", messagesType.getKey());
                                intent.putExtra("items", items);
                                intent.putExtra("CategoryClassId", mParams.getCategoryClassId());
                                startActivityForResult(intent, type);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }
}
