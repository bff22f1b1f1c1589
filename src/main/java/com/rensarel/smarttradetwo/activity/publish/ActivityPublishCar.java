/*
 * Collects and submits a car resource listing. Setup reads the category type from the launching
 * intent, fetches car type categories into a four-column grid and routes the buttons to this
 * activity's onClick. The user picks a type from the grid, a brand from a dialog built from that
 * type's children, a city through a separate list screen and a district fetched for that city,
 * plus an optional organization and photos from other screens. Saving validates the form, posts
 * the listing as nested JSON and, when the server returns an id and photos exist, uploads them
 * before finishing. carTypePosition and carBrandPosition index into the adapter's list, so the
 * brand is cleared whenever the type changes.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.publish.PublishChooseCarTypeAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.myenum.MessageCarDriverSet;
import com.rensarel.smarttradetwo.sortlistviewtwo.BeanComparator;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.BitmapHelper;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;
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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item listener for the car type grid, since its adapter is built with this, and as
 * the checked-change listener for both checkboxes.
 */
public class ActivityPublishCar extends BaseActivity implements OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    @Bind(R.id.iv_pic)
    ImageView iv_pic;
    @Bind(R.id.tv_hint)
    TextView tv_hint;
    @Bind(R.id.tv_picTotal)
    TextView tv_picTotal;
    @Bind(R.id.edt_Caption)
    EditText edt_Caption;
    @Bind(R.id.tv_orgName)
    TextView tv_orgName;
    @Bind(R.id.box_isShowInfo)
    CheckBox box_isShowInfo;
    @Bind(R.id.et_no_driver)
    EditText edt_no_driver;
    @Bind(R.id.et_have_driver)
    EditText edt_have_driver;
    @Bind(R.id.et_with_driver)
    EditText edt_with_driver;
    @Bind(R.id.btn_selecte_car_type)
    Button btn_selecte_car_type;//选择车型
    @Bind(R.id.rv_carType)
    RecyclerView rv_carType;//车型
    @Bind(R.id.btn_selecte_car_brand)
    Button btn_selecte_car_brand;//车品牌
    @Bind(R.id.edt_car_model)
    EditText edt_car_model;//车型号
    @Bind(R.id.btn_CityName)
    Button btn_CityName;
    @Bind(R.id.btn_districtName)
    Button btn_districtName;

    @Bind(R.id.tv_have_insurance)
    TextView tv_have_insurance;
    @Bind(R.id.box_have_insurance)
    CheckBox box_have_insurance;//是否有保险
    @Bind(R.id.edt_car_age)
    EditText edt_car_age;//车辆使用年限
    @Bind(R.id.edt_car_mileage)
    EditText edt_car_mileage;//里程
    @Bind(R.id.edt_remark)
    TextView edt_remark;//备注

    /**
     * Set to this in onCreate; used as the context for the adapter, the grid layout manager,
     * toasts and the list dialogs.
     */
    private Context mContext;
    /**
     * Category resolved from the intent's type extra; its key goes into the category request and
     * the submitted listing, and its value prefixes the screen title.
     */
    private EnumMoreClassCat mEnumMoreClassCat;

    /**
     * Empty until an organization is chosen; sent as OrgId on submit and passed to the chooser
     * under the orgId extra.
     */
    private String orgId = "";
    /**
     * Request code 0; onActivityResult reads orgId and name back from the returned intent.
     */
    @OnClick(R.id.layout_org)
    void chooseOrgClick(View view) {
        startActivityForResult(new Intent(this, ActivityPublishChooseOrg.class).putExtra("orgId", orgId), 0);
    }

    /**
     * Paths of the chosen photos, null until the photo editor first returns; the first path feeds
     * the preview and all of them are uploaded after a successful submit.
     */
    private ArrayList<String> list_pic;
    /**
     * Request code 1. The current list, possibly null, goes out under list_pic and the replacement
     * list comes back under the same key.
     */
    @OnClick(R.id.layout_pic)
    void setPic(View view) {
        Intent intent = new Intent();
        intent.setClass( this, ActivityEditPhoto.class);
        intent.putExtra("list_pic", list_pic);
        startActivityForResult(intent, 1);
    }

    //车型选择
    private int carTypePosition = -1;
    /**
     * Holds the car type categories in mList; carTypePosition indexes that list and -1 means no
     * type picked yet.
     */
    private PublishChooseCarTypeAdapter adapter_carType;
    /**
     * Index into the child list of the chosen type. It is reset when a different type is picked.
     */
    private int carBrandPosition = -1;

    /**
     * City returned by the city list screen; null until one is chosen and required before
     * districts can be fetched.
     */
    private City mCity;
    /**
     * District picked from the dialog; cleared whenever the city changes because it belongs to the
     * previous city.
     */
    private UAreaInfo mUAreaInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The content view must be set before ButterKnife.bind, and binding must precede
        // initViews, which reads the bound fields.
        setContentView(R.layout.activity_publish_cat_place_human);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        // -1 is the default when the launcher supplied no type; the screen closes with a toast
        // rather than build requests without a category.
        int type = getIntent().getIntExtra("type", -1);
        if (type == -1) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            return;
        }
        mEnumMoreClassCat = EnumMoreClassCat.getEnumMoreClassCat(type);

        // title and rightButton are inherited from BaseActivity; the right button acts as save and
        // is handled in onClick under R.id.rightButton.
        title.setText(mEnumMoreClassCat.getValue() + getString(R.string.publish_info_title));
        rightButton.setText(getString(R.string.save));

        //车型适配器
        adapter_carType = new PublishChooseCarTypeAdapter(this.mContext, this);

        //城市
        btn_CityName.setOnClickListener(this);
        btn_districtName.setOnClickListener(this);

        // Both selector buttons are routed to onClick, which switches on the view id.
        btn_selecte_car_type.setOnClickListener(this);
        btn_selecte_car_brand.setOnClickListener(this);

        btn_districtName.setOnClickListener(this);

        // Both checkboxes report to onCheckedChanged, which only acts on box_have_insurance.
        box_isShowInfo.setOnCheckedChangeListener(this);
        box_have_insurance.setOnCheckedChangeListener(this);
        //车型适配器
        rv_carType.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Four columns per row; the following SearchCategoryList(false) fills the adapter without
        // opening the grid.
        rv_carType.setAdapter(adapter_carType);

        //获取车类型
        SearchCategoryList(false);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkInfo();
                break;

            //选择车型
            case R.id.btn_selecte_car_type:
                // An empty adapter means the initial load failed or returned nothing, so the list
                // is fetched again with isShowType true to open the grid on success; otherwise the
                // button only toggles the grid.
                if (adapter_carType.mList == null || adapter_carType.mList.isEmpty()) {
                    SearchCategoryList(true);
                } else {
                    if (rv_carType.getVisibility() == View.VISIBLE) {
                        rv_carType.setVisibility(View.GONE);
                    } else {
                        rv_carType.setVisibility(View.VISIBLE);
                    }
                }
                break;
            //选择车品牌
            case R.id.btn_selecte_car_brand:
                // A brand lives in a type's child list, so a type must be chosen first.
                if (carTypePosition == -1) {
                    ToastUtil.showToast(R.string.publish_edit_car_type_hint);
                    return;
                }
                if (adapter_carType.mList.get(carTypePosition).getCategoryChildList() == null || adapter_carType.mList.get(carTypePosition).getCategoryChildList().isEmpty()) {
                    ToastUtil.showToast(R.string.publish_edit_car_brand_not_hint);
                    return;
                }
                // Captions are added in child-list order, so a dialog position is also an index
                // into getCategoryChildList(); picking the third name sets carBrandPosition to 2.
                ArrayList<String> districtNameList = new ArrayList<>();
                for (CategoryChildList uAreaInfo : adapter_carType.mList.get(carTypePosition).getCategoryChildList()) {
                    districtNameList.add(uAreaInfo.getCaption());
                }
                DialogUtil.getSimpleListDialog(mContext, districtNameList, new DialogUtil.DialogCallBackListView() {
                    @Override
                    public void resultHandlerListView(int position) {
                        carBrandPosition = position;
                        btn_selecte_car_brand.setText(adapter_carType.mList.get(carTypePosition).getCategoryChildList().get(carBrandPosition).getCaption());
                    }
                });

                break;
            //选择城市
            case R.id.btn_CityName:
                //城市列表
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class), 2);
                break;
            case R.id.btn_districtName:
                // Districts are fetched per city id, so nothing is requested until a city has been
                // chosen.
                if (mCity == null) {
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.city));
                    return;
                }
                GetChinaCityAreaListByCityCode(mCity.getCityId());
                break;
            default:
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the insurance box has a handler: its label switches between the bought and
        // not-bought strings.
        switch (buttonView.getId()) {
            case R.id.box_have_insurance:
                tv_have_insurance.setText(isChecked ? getString(R.string.publish_edit_insurance_buy) : getString(R.string.publish_edit_insurance_buy_not));
                break;

            default:
                break;

        }
    }

    @Override
    public void onItemClick(int position) {
        // Picking a different type clears the brand, since carBrandPosition indexed the old type's
        // child list; tapping the same type keeps the brand. The grid closes in both cases.
        if (carTypePosition != position) {
            btn_selecte_car_brand.setText("");
            carBrandPosition = -1;
            carTypePosition = position;
            btn_selecte_car_type.setText(adapter_carType.mList.get(carTypePosition).getCaption());
        }
        rv_carType.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Organization and photo results need RESULT_OK; the city list answers with result code
        // 109 instead, so it is handled in a separate branch whatever the request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    orgId = data.getStringExtra("orgId");
                    String name = data.getStringExtra("name");
                    // An empty or missing orgId shows the publish_user label instead of an
                    // organization name.
                    tv_orgName.setText(TextUtils.isEmpty(orgId) ? getString(R.string.publish_user) : name);
                    break;
                case 1:
                    if (data == null) return;
                    list_pic = data.getStringArrayListExtra("list_pic");
                    // An empty list means every photo was removed, so the preview and count are
                    // reset to the empty-state hint.
                    if (list_pic != null && list_pic.size() == 0) {
                        iv_pic.setImageBitmap(null);
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_picTotal.setVisibility(View.GONE);
                        return;
                    }
                    // Only the first path is decoded, compressed through BitmapHelper, for the
                    // preview; the count label wraps the size between two strings, so three photos
                    // give R.string.stay + 3 + R.string.zhang.
                    Bitmap bitmap = BitmapHelper.compressBitmap(list_pic.get(0));
                    iv_pic.setImageBitmap(bitmap);
                    tv_hint.setVisibility(View.GONE);
                    tv_picTotal.setVisibility(View.VISIBLE);
                    tv_picTotal.setText(getString(R.string.stay) + list_pic.size() + getString(R.string.zhang));
                    break;
            }
        } else if (resultCode == 109) {//城市
            City city = (City) data.getSerializableExtra("city");
            // The city is replaced only when its cityId differs; a new city clears the district
            // button and mUAreaInfo, while choosing the same city again keeps the current
            // district.
            if (city != null && (mCity == null || (mCity != null && !city.getCityId().equals(mCity.getCityId())))) {
                mCity = city;
                btn_CityName.setText(mCity.getCityName());
                btn_districtName.setText("");
                mUAreaInfo = null;
            }
        }
    }

    /**
     * 显示城市区域列表
     */
    private void showDistrictList(final ArrayList<UAreaInfo> list) {
        // Names are listed in the order of list, so the dialog position picks the matching
        // UAreaInfo directly.
        ArrayList<String> districtNameList = new ArrayList<>();
        for (UAreaInfo uAreaInfo : list) {
            districtNameList.add(uAreaInfo.getAreaName());
        }
        DialogUtil.getSimpleListDialog(mContext, districtNameList, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                mUAreaInfo = list.get(position);
                btn_districtName.setText(mUAreaInfo.getAreaName());
            }
        });
    }

    //判断信息
    private void checkInfo() {
        // Checks run in this order and only the first failure is reported: title, at least one of
        // the three prices, type, brand, model, city, district. Age, mileage, remark and photos
        // are not required.
        if (TextUtils.isEmpty(edt_Caption.getText().toString().trim())) {
            ToastUtil.showToast(R.string.publish_edit_title_hint);
        } else if (TextUtils.isEmpty(edt_no_driver.getText().toString().trim()) && TextUtils.isEmpty(edt_have_driver.getText().toString().trim()) && TextUtils.isEmpty(edt_with_driver.getText().toString().trim())) {
            ToastUtil.showToast(R.string.publish_edit_point_hint);
        } else if (carTypePosition == -1) {
            ToastUtil.showToast(R.string.publish_edit_car_type_hint);
        } else if (carBrandPosition == -1) {
            ToastUtil.showToast(R.string.publish_edit_car_brand_hint);
        } else if (TextUtils.isEmpty(edt_car_model.getText().toString().trim())) {
            ToastUtil.showToast(R.string.publish_edit_car_model_hint);
        } else if (mCity == null) {
            ToastUtil.showToast(R.string.please_choose_city);
        } else if (mUAreaInfo == null) {
            ToastUtil.showToast(R.string.publish_edit_district_hint);
        } else {

            // Age is optional; when given it must lie in 0..25 inclusive, so 25 passes and 26
            // shows the too-big hint.
            if (!TextUtils.isEmpty(edt_car_age.getText().toString().trim())) {

                Integer age = Integer.valueOf(edt_car_age.getText().toString().trim());
                if (age < 0) {
                    //使用年限不能小于0
                    ToastUtil.showToast(R.string.publish_edit_age_small_hint);
                    return;
                }
                if (age > 25) {
                    //使用年限不能大于25
                    ToastUtil.showToast(R.string.publish_edit_age_bigger_hint);
                    return;
                }
            }

            // Reached only with every required choice set, which CreateCategoryMessages relies on
            // when it reads mCity, mUAreaInfo and both positions without null or -1 checks.
            CreateCategoryMessages();
        }
    }


    //接口获取城市区域列表
    private void GetChinaCityAreaListByCityCode(String cityId) {
        // Request body is {CityCode, T: 0}, posted as a string with the media type from resources.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CityCode", cityId);
            jsonObject.put("T", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog opened here is closed at the top of both callbacks.
        ShowLoading(getResources().getString(R.string.loading));
        OkHttpUtils.postString()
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
                        Log.e("资源共享", "ActivityPublishCar--GetChinaCityAreaListByCityCode-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items holds a JSON array of areas; a null or empty list returns
                                // without showing any dialog.
                                ArrayList<UAreaInfo> list_UAreaInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UAreaInfo>>() {
                                }.getType());

                                if (list_UAreaInfo == null || list_UAreaInfo.isEmpty())
                                    return;

                                //设置首字母，去掉没有拼音的区域
                                for (int i = 0; i < list_UAreaInfo.size(); i++) {
                                    // Each area with a pinyin gets its upper-cased first letter as
                                    // sort letter; areas without one are removed, and i steps back
                                    // after each removal because the next element shifts into slot
                                    // i. For [X with empty pinyin, Y with "bei"], X goes at i=0, i
                                    // becomes -1, and the next pass handles Y at 0 with letter B.
                                    String pingyin = list_UAreaInfo.get(i).getPinYin();
                                    if (StringHelper.isNotEmpty(pingyin)) {
                                        list_UAreaInfo.get(i).setSortLetters(list_UAreaInfo.get(i).getPinYin().substring(0, 1).toUpperCase());
                                        //特殊情况 ：拼音首字母没找到
                                        if (StringHelper.isEmpty(pingyin.substring(0, 1))) {
                                            list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                            i--;
                                        }
                                    } else {
                                        list_UAreaInfo.remove(list_UAreaInfo.get(i));
                                        i--;
                                    }
                                }
                                //排序
                                BeanComparator beanComparator = new BeanComparator();
                                // Sorted with BeanComparator before display, so the dialog
                                // positions refer to the sorted list that showDistrictList
                                // receives.
                                Collections.sort(list_UAreaInfo, beanComparator);

                                showDistrictList(list_UAreaInfo);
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
     * 获取车类型
     */
    private void SearchCategoryList(final boolean isShowType) {
        // Body is {Cat: category key, OrderType: 1}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cat", mEnumMoreClassCat.getKey());
            jsonObject.put("OrderType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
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
                        Log.e("资源共享", "ActivityPublishCar--SearchCategoryList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<CategoryInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryInfo>>() {
                                }.getType());
                                // A non-empty result replaces the adapter list wholesale;
                                // isShowType opens the grid only for the button-triggered reload,
                                // not the initial one. An empty result is reported with the
                                // http_failure message.
                                if (list != null && !list.isEmpty()) {
                                    adapter_carType.mList = list;
                                    adapter_carType.notifyDataSetChanged();
                                    if (isShowType && rv_carType.getVisibility() == View.GONE) {
                                        rv_carType.setVisibility(View.VISIBLE);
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

    /**
     * 提交
     */
    private void CreateCategoryMessages() {
        // Builds the listing as top-level OrgId, MessagesType, CategoryMoreClassSet and Caption,
        // plus BaseInfo holding locationInfo and Remark, and CarInfo holding CarCategory, PointSet
        // and the insurance, age and mileage values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("MessagesType", EnumCategoryMessagesType.RES.getKey());
            jsonObject.put("CategoryMoreClassSet", mEnumMoreClassCat.getKey());
            jsonObject.put("Caption", edt_Caption.getText().toString());
            //基本内容
            JSONObject BaseInfo = new JSONObject();
            //位置信息
            JSONObject locationInfo = new JSONObject();
            locationInfo.put("ProvinceId", mCity.getProvinceId());
            locationInfo.put("CityId", mCity.getCityId());
            locationInfo.put("CityName", mCity.getCityName());
            locationInfo.put("DistrictId", mUAreaInfo.getAreaId());
            locationInfo.put("DistrictName", mUAreaInfo.getAreaName());
            BaseInfo.put("locationInfo", locationInfo);
            BaseInfo.put("Remark", edt_remark.getText().toString());
            jsonObject.put("BaseInfo", BaseInfo);
            //车辆信息
            JSONObject CarInfo = new JSONObject();
            //CarCategory
            JSONObject CarCategory = new JSONObject();
            // Both ids are read through the saved positions, so the adapter list must still be the
            // one the user picked from.
            CarCategory.put("CarCategoryId", adapter_carType.mList.get(carTypePosition).getCategoryId());
            CarCategory.put("CarBrandCategoryId", adapter_carType.mList.get(carTypePosition).getCategoryChildList().get(carBrandPosition).getId());
            CarCategory.put("CarModelCategory", edt_car_model.getText().toString());
            CarInfo.put("CarCategory", CarCategory);
            //PointSet
            JSONArray PointSet = new JSONArray();
            JSONObject CategoryCarInfoPointSet = new JSONObject();
            CategoryCarInfoPointSet.put("type", MessageCarDriverSet.NoDriver.getKey());
            CategoryCarInfoPointSet.put("Point", edt_no_driver.getText().toString().trim());
            PointSet.put(CategoryCarInfoPointSet);
            JSONObject CategoryCarInfoPointSet1 = new JSONObject();
            CategoryCarInfoPointSet1.put("type", MessageCarDriverSet.HasDriver.getKey());
            CategoryCarInfoPointSet1.put("Point", edt_have_driver.getText().toString().trim());
            PointSet.put(CategoryCarInfoPointSet1);
            JSONObject CategoryCarInfoPointSet2 = new JSONObject();
            CategoryCarInfoPointSet2.put("type", MessageCarDriverSet.WithDriver.getKey());
            CategoryCarInfoPointSet2.put("Point", edt_with_driver.getText().toString().trim());
            PointSet.put(CategoryCarInfoPointSet2);
            CarInfo.put("PointSet", PointSet);
            //保险
            CarInfo.put("HasInsurance",box_have_insurance.isChecked());
            CarInfo.put("CarAge", edt_car_age.getText().toString());
            //里程
            CarInfo.put("Totalmileage", edt_car_mileage.getText().toString());
            //里程
            CarInfo.put("Totalmileage", edt_car_mileage.getText().toString());

            jsonObject.put("CarInfo", CarInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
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
                        Log.e("资源共享 汽车--场地--人力资源", "ActivityPublishCar--CreateCategoryMessages-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is taken as the new listing's id: photos are uploaded only
                                // when it is non-empty and at least one path exists; otherwise the
                                // screen closes at once.
                                if (!TextUtils.isEmpty(items) && list_pic != null && !list_pic.isEmpty()) {
                                    InsertNewCategoryMessagesImg(items);
                                } else {
                                    //返回
                                    finish();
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
     * 提交 图片
     *
     * @param id 业务id
     */
    private void InsertNewCategoryMessagesImg(String id) {
        // Each photo becomes form part file0, file1 and so on, carrying the file's own name; the
        // listing id goes in the categoryId query parameter.
        PostFormBuilder post = OkHttpUtils.post();
        for (int i = 0; i < list_pic.size(); i++) {
            post.addFile("file" + i, new File(list_pic.get(i)).getName(), new File(list_pic.get(i)));
        }
        ShowLoading("");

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
                        Log.e("资源共享 汽车", "ActivityPublishCar--InsertNewCategoryMessagesImg-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // The screen closes only after the upload succeeds; on failure a
                                // toast shows and the form stays open, with the listing already
                                // created.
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
