/*
 * Lets a user publish one resource listing, either a place or a human-resource offer, and sends it
 * to the server. The "type" extra fixes the mode for the life of the screen; initViews relabels
 * the shared fields for places and prefetches the category list. Taps go through onClick either to
 * sub-activities, whose results arrive in onActivityResult, or to list dialogs, whose callbacks
 * store the choice in mCity, mUAreaInfo, typePosotion, uintPosition, orgId or list_pic. Saving
 * runs checkPublishInfo and then CreateCategoryMessages; when photos exist,
 * InsertNewCategoryMessagesImg uploads them under the returned id before the screen finishes.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.sortlistviewtwo.BeanComparator;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：发布资源——场地和人力
 */
public class ActivityPublishPlaceHuman extends BaseActivity {

    /**
     * The activity itself, kept so that anonymous dialog and HTTP callbacks have a Context for
     * toasts and dialogs.
     */
    private Context mContext;
    /**
     * The chosen city. It stays null until the city picker returns one with result code 109; both
     * the district lookup and publishing need it.
     */
    private City mCity;
    /**
     * The chosen district. Only the district dialog sets it, and it is reset to null whenever a
     * different city arrives, so a district from another city is never sent.
     */
    private UAreaInfo mUAreaInfo;
    /**
     * The mode taken from the "type" extra: key 1 is a place, key 2 is human resources. Its key is
     * sent as Cat when fetching categories and as CategoryMoreClassSet when publishing, and it
     * decides between PlaceInfo and HRInfo.
     */
    private EnumMoreClassCat mEnumMoreClassCat;

    /**
     * ButterKnife.bind in onCreate fills each bound field from the layout. The fields stay
     * package-visible so the binder in this package can assign them directly.
     */
    @Bind(R.id.iv_pic)
    ImageView mIvPic;
    @Bind(R.id.tv_hint)
    TextView mTvHint;
    @Bind(R.id.tv_picTotal)
    TextView mTvPicTotal;
    @Bind(R.id.layout_pic)
    FrameLayout mLayoutPic;
    @Bind(R.id.edt_Caption)
    EditText mEdtCaption;
    @Bind(R.id.tv_orgName)
    TextView mTvOrgName;
    @Bind(R.id.layout_org)
    LinearLayout mLlOrg;
    @Bind(R.id.box_isShowInfo)
    CheckBox mBoxIsShowInfo;
    @Bind(R.id.et_price)
    EditText mEtPrice;
    @Bind(R.id.tv_uint)
    TextView mTvUint;
    @Bind(R.id.tv_uintHint)
    TextView mTvUintHint;
    @Bind(R.id.layout_city)
    LinearLayout mLayoutCity;
    @Bind(R.id.btn_CityName)
    TextView mBtnCityName;
    @Bind(R.id.layout_district)
    LinearLayout mLayoutDistrict;
    @Bind(R.id.btn_districtName)
    TextView mBtnDistrictName;
    @Bind(R.id.tv_typeHint)
    TextView mTvTypeHint;
    @Bind(R.id.btn_typeName)
    TextView mBtnTypeName;
    @Bind(R.id.layout_type)
    LinearLayout mLayoutType;
    @Bind(R.id.tv_number)
    TextView mTvNumber;
    /**
     * Holds the area for a place or the number of people for human resources; it is sent as
     * PlaceArea or as Numbers.
     */
    @Bind(R.id.ed_number)
    EditText mEdNumber;
    @Bind(R.id.tv_numberUint)
    TextView mTvNumberUint;
    @Bind(R.id.tv_paramHint)
    TextView mTvParamHint;
    /**
     * Holds the detailed address for a place or the service description for human resources; it is
     * sent as PlaceAddress or as ServiceDescription.
     */
    @Bind(R.id.edt_param)
    EditText mEdtParam;
    @Bind(R.id.edt_remark)
    EditText mEdtRemark;

    /**
     * File paths of the chosen photos, null until the photo editor first returns. The list is
     * handed back to the editor when it reopens, its first path is shown as the preview, and every
     * path is uploaded after publishing.
     */
    private ArrayList<String> list_pic;
    /**
     * The selected organization id. The empty string means none, which the label shows as
     * publish_user; the value is sent as OrgId in either case.
     */
    private String orgId = "";
    /**
     * The categories for the current mode. Only a non-empty server list replaces them, and the
     * type dialog lists them in this order.
     */
    private List<CategoryInfo> mCategoryInfos;
    /**
     * Index into mCategoryInfos of the chosen type. -1 means no type has been chosen yet, and it
     * blocks publishing.
     */
    private int typePosotion = -1;
    /**
     * Price unit labels: days at index 0 and hour at index 1. The selected label text itself is
     * sent as PointUnit.
     */
    private String[] uintStr;
    /**
     * Index into uintStr of the price unit a place is published with. It is 0 (days) until the
     * unit dialog picks another.
     */
    private int uintPosition = 0;

    /**
     * setContentView must come before ButterKnife.bind, which needs the views to exist. bind must
     * come before initViews, which uses the bound views straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.color_background);

        setContentView(R.layout.activity_publish_place_human);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Reads the mode, then builds the title: the human-resource string for key 2, otherwise the
     * place string, followed by publish_info_title. It then registers the click handlers, switches
     * the shared widgets to place wording for key 1 (any other key keeps the layout's own labels),
     * and finally calls SearchCategoryList(false). That quiet prefetch lets the type dialog open
     * at once later without a second request.
     */
    @Override
    protected void initViews() {
        super.initViews();
        //页面传值 —— 发布场地  1 ； 发布人力 2 ；
        mEnumMoreClassCat = EnumMoreClassCat.getEnumMoreClassCat(getIntent().getIntExtra("type", -1));
        // When the extra maps to no category (an absent extra defaults to -1), the screen closes
        // before any listener is set. Later code can therefore rely on mEnumMoreClassCat being
        // non-null.
        if (mEnumMoreClassCat == null) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }
        //标题
        title.setText(
                new StringBuilder(
                        (mEnumMoreClassCat.getKey() == 2) ?
                                getString(R.string.human_res) : getString(R.string.place))
                        .append(getString(R.string.publish_info_title)).toString());

        // The right button is the save action; its click reaches onClick as R.id.rightButton.
        rightButton.setText(getString(R.string.save));

        // The order matters: the unit dialog lists this array, and the chosen row index becomes
        // uintPosition.
        uintStr = new String[]{getString(R.string.days), getString(R.string.hour)};

        // The activity handles all these taps in one onClick switch keyed by view id.
        mLayoutPic.setOnClickListener(this);
        mLlOrg.setOnClickListener(this);
        mLayoutCity.setOnClickListener(this);
        mLayoutDistrict.setOnClickListener(this);
        mLayoutType.setOnClickListener(this);

        //发布场地
        if (mEnumMoreClassCat.getKey() == 1) {
            mTvUint.setText(getString(R.string.price_unit_str));
            mTvUintHint.setVisibility(View.VISIBLE);
            // Only place mode gets a listener here, so the unit dialog can open only for places.
            // Human listings keep uintPosition at 0 and never send it.
            mTvUintHint.setOnClickListener(this);

            mTvTypeHint.setText(getString(R.string.publish_place_type));
            mBtnTypeName.setHint(getString(R.string.publish_place_type_hint));

            mTvNumber.setText(getString(R.string.publish_place_area_edit));
            mEdNumber.setHint(getString(R.string.publish_place_area_edit_hint));
            mTvNumberUint.setVisibility(View.VISIBLE);

            mTvParamHint.setText(getString(R.string.publish_place_addr_edit));
            mEdtParam.setHint(getString(R.string.publish_place_addr_edit_hint));
        }

        //获取资源发布列表 true --弹出dialog
        SearchCategoryList(false);

    }

    /**
     * Dispatches by view id. The request codes are 0 for the organization chooser, 1 for the photo
     * editor and 2 for the city list. onActivityResult tells organization and photo results apart
     * by request code, but it recognises a city by result code 109 alone.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://发布
                checkPublishInfo();
                break;
            //选择地点--城市
            case R.id.layout_city:
                // The city comes back with result code 109 rather than RESULT_OK.
                startActivityForResult(new Intent(ActivityPublishPlaceHuman.this, ActivityListHotCityInfo.class), 2);
                break;
            //选择所属组织
            case R.id.layout_org:
                startActivityForResult(new Intent(ActivityPublishPlaceHuman.this, ActivityPublishChooseOrg.class)
                        .putExtra("orgId", orgId), 0);
                break;
            //选择单价单位
            case R.id.tv_uintHint:
                // The dialog helper takes a list, so the unit array is copied into one in the same
                // order; row positions then match uintStr indexes.
                ArrayList<String> list = new ArrayList<>();
                for (String uint : uintStr) {
                    list.add(uint);
                }
                DialogUtil.getSimpleListDialog(mContext, list,
                        new DialogUtil.DialogCallBackListView() {
                            @Override
                            public void resultHandlerListView(int position) {
                                // Row 0 restores the per-day label set at start-up; any other row
                                // shows the hour label.
                                uintPosition = position;
                                mTvUint.setText(position == 0 ? getString(R.string.price_unit_str) :
                                        getString(R.string.publish_place_price_uint_hour));
                            }
                        });
                break;
            //选择地点--区
            case R.id.layout_district:
                // Districts are fetched per city id, so nothing is requested until a city has been
                // chosen.
                if (mCity == null) {
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.city));
                } else {
                    GetChinaCityAreaListByCityCode(mCity.getCityId());
                }
                break;
            //选择人力资源类型
            case R.id.layout_type:
                // A cached non-empty list opens the dialog at once. Otherwise the list is fetched
                // with true, so the dialog opens when the response arrives.
                if (mCategoryInfos != null && !mCategoryInfos.isEmpty()) {
                    showTypeDialog();
                } else {
                    SearchCategoryList(true);
                }
                break;
            //场地或人力图片
            case R.id.layout_pic:
                Intent intent = new Intent();
                intent.setClass(this, ActivityEditPhoto.class);
                // The current selection goes to the editor; it is null the first time. The
                // editor's result is read back under the same key.
                intent.putExtra("list_pic", list_pic);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 验证输入信息
     */
    private void checkPublishInfo() {
        // Checks run in a fixed order and only the first missing item is toasted; for example, an
        // empty title and an empty price show only the title hint. Text is trimmed for the check
        // only, so whitespace-only input counts as empty. Photos, organization and remark are
        // optional. Passing every check guarantees a non-null mCity and mUAreaInfo and a type
        // index of 0 or more, which CreateCategoryMessages relies on.
        if (TextUtils.isEmpty(mEdtCaption.getText().toString().trim())) {
            ToastUtil.showToast(R.string.publish_edit_title_hint);
        } else if (TextUtils.isEmpty(mEtPrice.getText().toString().trim())) {
            ToastUtil.showToast(R.string.input_car_price_str);
        } else if (mCity == null) {
            ToastUtil.showToast(R.string.please_choose_city);
        } else if (mUAreaInfo == null) {
            ToastUtil.showToast(R.string.publish_edit_district_hint);
        } else if (typePosotion == -1) {
            ToastUtil.showToast(R.string.publish_human_type_hint);
        } else if (TextUtils.isEmpty(mEdNumber.getText().toString().trim())) {
            // Both of these hints depend on the mode, because mEdNumber and mEdtParam change
            // meaning with it.
            ToastUtil.showToast((mEnumMoreClassCat.getKey() == 1) ?
                    R.string.publish_place_area_edit_hint : R.string.publish_human_person_number_hint);
        } else if (TextUtils.isEmpty(mEdtParam.getText().toString().trim())) {
            ToastUtil.showToast((mEnumMoreClassCat.getKey() == 1) ?
                    R.string.publish_place_addr_edit_hint : R.string.publish_human_explan_hint);
        } else {
            //创建资源信息
            CreateCategoryMessages();
        }
    }

    /**
     * 设置资源类型
     */
    private void showTypeDialog() {
        // Rows follow the order of mCategoryInfos, so the picked row index is also the index into
        // mCategoryInfos.
        ArrayList<String> list1 = new ArrayList<>();
        for (CategoryInfo categoryInfo : mCategoryInfos) {
            list1.add(categoryInfo.getCaption());
        }
        DialogUtil.getSimpleListDialog(mContext, list1, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                // Only the index is kept; the category id is read from mCategoryInfos when
                // publishing.
                typePosotion = position;
                mBtnTypeName.setText(mCategoryInfos.get(typePosotion).getCaption());
            }
        });
    }

    /**
     * Photo and organization results need RESULT_OK and are told apart by request code. A city
     * result is recognised by result code 109, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //获取场地图片路径
                case 1:
                    if (data != null) {
                        list_pic = data.getStringArrayListExtra("list_pic");
                        // An empty list resets the preview to the placeholder hint. Otherwise the
                        // first path is compressed into the preview and the count label shows the
                        // total; for example, 3 paths give stay + 3 + zhang.
                        if (list_pic != null && list_pic.size() == 0) {
                            mIvPic.setImageBitmap(null);
                            mTvHint.setVisibility(View.VISIBLE);
                            mTvPicTotal.setVisibility(View.GONE);
                        } else {
                            Bitmap bitmap = BitmapHelper.compressBitmap(list_pic.get(0));
                            mIvPic.setImageBitmap(bitmap);
                            mTvHint.setVisibility(View.GONE);
                            mTvPicTotal.setVisibility(View.VISIBLE);
                            mTvPicTotal.setText(getString(R.string.stay) + list_pic.size() + getString(R.string.zhang));
                        }
                    }
                    break;
                //所属组织
                case 0:
                    // An empty orgId shows the publish_user label instead of an organization name.
                    orgId = data.getStringExtra("orgId");
                    String str = data.getStringExtra("name");
                    mTvOrgName.setText(TextUtils.isEmpty(orgId) ? getString(R.string.publish_user) : str);
                    break;
            }
        } else if (resultCode == 109) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                // Only a first pick or a different cityId replaces mCity. Choosing the same city
                // again keeps the district already picked.
                if (mCity == null || (city != null && mCity != null && !city.getCityId().equals(mCity.getCityId()))) {
                    mCity = city;
                    mBtnCityName.setText(mCity.getCityName());
                    // This clears the old city's district and its label until a new one is picked.
                    mUAreaInfo = null;
                    mBtnDistrictName.setText("");
                }
            }
        }
    }

    /**
     * 查询某城市区域及县列表
     * @param districtList
     */
    private void showDistrictList(final ArrayList<UAreaInfo> districtList) {
        // Row order follows districtList, so the dialog position indexes it directly.
        ArrayList<String> districtNameList = new ArrayList<>();
        for (UAreaInfo uAreaInfo : districtList) {
            districtNameList.add(uAreaInfo.getAreaName());
        }
        DialogUtil.getSimpleListDialog(mContext, districtNameList, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                //区域名
                mUAreaInfo = districtList.get(position);
                mBtnDistrictName.setText(mUAreaInfo.getAreaName());
            }
        });
    }


    /**
     * 接口：查询某城市区域及县列表
     * CityCode 城市编码
     * T 0 直接获取城市数据 1 同步获取城市数据
     */
    private void GetChinaCityAreaListByCityCode(final String cityId) {
        // The body is JSON with CityCode and T = 0, posted as a string with the media type taken
        // from resources.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityId);
            jsonObject.put("T", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both the error path and the response path dismiss the loading dialog before doing
        // anything else.
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/EpMember/GetChinaCityAreaListByCityCode")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("资源共享", "--GetChinaCityAreaListByCityCode-->" + response);
                        dismissDialog();
                        // ResponseUtil routes a server-side success to onSuccess, where items is
                        // parsed with Gson as a list of UAreaInfo. Anything else goes to
                        // onFailure, whose message is toasted.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<UAreaInfo> list_UAreaInfo = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
                                        }.getType());

                                // A null or empty list ends here, with no dialog and no message.
                                if (list_UAreaInfo != null && !list_UAreaInfo.isEmpty()) {

                                    // Sets each area's sort letter to the uppercased first pinyin
                                    // character and drops areas that have no pinyin, before
                                    // sorting. After a removal, i steps back so the element that
                                    // shifts into slot i is still checked. Example: with [A
                                    // without pinyin, B], A is removed at i = 0, i becomes -1, the
                                    // loop raises it to 0, and B is examined.
                                    for (int i = 0; i < list_UAreaInfo.size(); i++) {
                                        String pingyin = list_UAreaInfo.get(i).getPinYin();
                                        if (StringHelper.isNotEmpty(pingyin)) {
                                            list_UAreaInfo.get(i).setSortLetters(
                                                    list_UAreaInfo.get(i).getPinYin().substring(0, 1).toUpperCase());
                                            // An entry is also dropped, after its letter was set,
                                            // when StringHelper.isEmpty reports its first pinyin
                                            // character as empty.
                                            if (StringHelper.isEmpty(pingyin.substring(0, 1))) {
                                                list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                                i--;
                                            }
                                        } else {
                                            list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                            i--;
                                        }
                                    }
                                    // The list is sorted before display, so the dialog shows
                                    // districts in BeanComparator order.
                                    BeanComparator b = new BeanComparator();
                                    Collections.sort(list_UAreaInfo, b);

                                    showDistrictList(list_UAreaInfo);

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

    /**
     * 接口：\告警\SearchCategoryList查询获取资源发布列表
     * Cat :资源分类 1：场地 2：人力资源
     * OrderType :排序方式 1:按创建升序 2:按创建降序
     * isShowType : 是否弹出列表窗 true 弹出 ；
     */
    private void SearchCategoryList(final boolean isShowType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", mEnumMoreClassCat.getKey());//1 场地、2 人力
            jsonObject.put("OrderType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shows a wait dialog, which both callbacks dismiss.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryList)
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
                        Log.e("资源共享", "--SearchCategoryList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<CategoryInfo> list = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<ArrayList<CategoryInfo>>() {
                                        }.getType());
                                // A null or empty list is reported as a network failure and leaves
                                // mCategoryInfos unchanged, so the next type tap fetches again.
                                if (list == null || list.isEmpty()){
                                    ToastUtil.showToast(R.string.http_failure);
                                }else {
                                    mCategoryInfos = list;
                                    // Only a fetch started by a type tap opens the dialog; the
                                    // start-up prefetch just caches the list.
                                    if (isShowType) {
                                        showTypeDialog();
                                    }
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
     * 接口：\告警\CreateCategoryMessages 资源发布——创建资源信息
     * OrgId :关联组织标识
     * MessagesType :信息类型
     * CategoryMoreClassSet :资源分类集合
     * Caption :标题
     * BaseInfo
     * -Point :价格
     * -PointUnit :价格单位（仅场地）
     * -locationInfo :地址信息
     * - ProvinceId :省标识
     * - CityId :城市标识
     * - CityName :城市名称
     * - DistrictId :区县标识
     * - DistrictName :区县名称
     * -Remark :备注
     * PlaceInfo
     * -PlaceClassId :场地类型
     * -PlaceAddress :详细地址
     * -PlaceArea :占地面积
     * HRInfo
     * -HrClassId :人力类型
     * -Numbers :人数
     * -ServiceDescription :服务说明
     */
    private void CreateCategoryMessages() {
        // Builds one nested JSON body. It holds the top-level ids and caption, then BaseInfo with
        // location, price and remark, then PlaceInfo or HRInfo depending on the mode key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("MessagesType", EnumCategoryMessagesType.RES.getKey());
            jsonObject.put("CategoryMoreClassSet", mEnumMoreClassCat.getKey());
            // The caption is sent untrimmed, so any surrounding spaces the check ignored still
            // reach the server.
            jsonObject.put("Caption", mEdtCaption.getText().toString());
            //基本信息
            JSONObject BaseInfo = new JSONObject();
            //地址信息
            JSONObject locationInfo = new JSONObject();
            // mCity and mUAreaInfo are non-null here, because checkPublishInfo calls this method
            // only after checking both.
            locationInfo.put("ProvinceId", mCity.getProvinceId());
            locationInfo.put("CityId", mCity.getCityId());
            locationInfo.put("CityName", mCity.getCityName());
            locationInfo.put("DistrictId", mUAreaInfo.getAreaId());
            locationInfo.put("DistrictName", mUAreaInfo.getAreaName());
            BaseInfo.put("locationInfo", locationInfo);
            // The price is sent as the raw text of the field, a string rather than a number.
            BaseInfo.put("Point", mEtPrice.getText().toString());
            // Only a place has a price unit to pick.
            if (mEnumMoreClassCat.getKey() == 1) {
                BaseInfo.put("PointUnit", uintStr[uintPosition]);
            }

            BaseInfo.put("Remark", mEdtRemark.getText().toString());
            jsonObject.put("BaseInfo", BaseInfo);
            //场地信息
            if (mEnumMoreClassCat.getKey() == 1) {
                JSONObject CategoryPlaceInfo = new JSONObject();
                // typePosotion is 0 or more here, since it was checked before publishing; it picks
                // the category id from the list the type dialog showed.
                CategoryPlaceInfo.put("PlaceClassId", mCategoryInfos.get(typePosotion).getCategoryId());
                CategoryPlaceInfo.put("PlaceAddress", mEdtParam.getText().toString());
                CategoryPlaceInfo.put("PlaceArea", mEdNumber.getText().toString());
                jsonObject.put("PlaceInfo", CategoryPlaceInfo);
            }
            //人力资源信息
            else {
                JSONObject CategoryHRinfo = new JSONObject();
                CategoryHRinfo.put("HrClassId", mCategoryInfos.get(typePosotion).getCategoryId());
                CategoryHRinfo.put("Numbers", mEdNumber.getText().toString());
                CategoryHRinfo.put("ServiceDescription", mEdtParam.getText().toString());
                jsonObject.put("HRInfo", CategoryHRinfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", jsonObject.toString());
        // This wait dialog covers the create request; the photo upload shows its own.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateCategoryMessages)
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
                        Log.e("资源共享 场地--人力资源", "ActivityPublishPlaceHuman--CreateCategoryMessages-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items carries the id of the new listing. Without an id or
                                // without photos the screen closes now; otherwise the photos are
                                // uploaded under that id first. A server failure only shows a
                                // toast and leaves the screen open with its input.
                                if (TextUtils.isEmpty(items) || list_pic == null || list_pic.isEmpty()){
                                 finish();
                                }else {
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

    /**
     * 接口：上传资源图片
     */
    private void InsertNewCategoryMessagesImg(final String id) {
        // Each photo is added as a multipart part named file0, file1 and so on, with its own file
        // name; two photos give the parts file0 and file1.
        PostFormBuilder post = OkHttpUtils.post();
        for (int i = 0; i < list_pic.size(); i++) {
            File file = new File(list_pic.get(i));
            post.addFile("file" + i, file.getName(), file);
        }
        ShowLoading(getString(R.string.please_waitting));
        // The listing id travels as the categoryId query parameter, not as a form field.
        post.url(APIConstant.UploadCategoryImg + "?categoryId=" + id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("资源共享 场地--人力资源", "--InsertNewCategoryMessagesImg-->" + response);
                        dismissDialog();

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {

                                // The screen closes only when the upload succeeds. On failure the
                                // listing already exists, but the screen stays open.
                                finish();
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
