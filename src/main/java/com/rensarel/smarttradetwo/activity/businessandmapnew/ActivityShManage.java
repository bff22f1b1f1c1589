/*
 * Lists the merchants of one enterprise in FragmentShManage and keeps the filters the page reads
 * from this activity: keyword, Posstate and the chosen province, city and district. Each filter
 * change updates its field and label, then calls reLoadList on the page if it exists. orgid comes
 * either from the intent, in which case the enterprise picker is hidden, or from the user's
 * confirmed enterprises, preferring the one saved last time. The first enterprise chosen adds the
 * page; later choices reload it. In edit mode the right button toggles the page between viewing
 * and editing.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListArea;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.trello.rxlifecycle.ActivityEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import rx.functions.Action1;

/**
 * 商户管理：当前企业的商户列表（FragmentShManage），可按名称搜索（ActivitySearch，RxBus 事件 3）、
 * 按认证状态和省/市/区（ActivityListProvince/City/Area）筛选、批量删除。With extras orgid and isSelect=true (from ActivityAddTask) it is a
 * merchant picker that returns the chosen ones as JSON under "data".
 */
public class ActivityShManage extends BaseActivity {

    /**
     * Stays "" until an enterprise is passed in or chosen.
     */
    public String orgid = "";
    /**
     * Set by RxBus event 3 and shown in the search field.
     */
    public String keyword = "";
    /**
     * Each level stays null until chosen; choosing a higher level sets the lower ones back to
     * null.
     */
    public Province choosedProvince;
    public City choosedCity;
    public District choosedDistrict;
    /**
     * 认证状态筛选："" 全部，"0" 未认证，"1" 认证中，"2" 已认证
     */
    public String Posstate = "";

    /**
     * Null until an enterprise is known; every filter change checks this before reloading.
     */
    FragmentShManage fragmentShManage;
    /**
     * From the isSelect extra; hides the edit button and is passed to the page through setSelect.
     */
    boolean isSelect;
    TextView tv_orgTitle, tv_search, tv_province, tv_city, tv_district;
    /**
     * Ordered all, unauthorized, authenticating, authenticated, matching the indexes setState
     * gets.
     */
    TextView[] stateViews;
    View shadowView;
    private ArrayList<EPBase> list_ep;
    /**
     * Stays 0 when the saved enterprise is not in the list, so the first one is chosen.
     */
    private int orgIndex = 0;
    private ListPopupAdapter<EPBase> adapter;
    private ListPopupWindow mOrgPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shmanage);
        // Read before initViews, which picks the title and the right button's visibility from it.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        initViews();
        // The subscription ends when the activity is destroyed; a keyword that arrives before the
        // page exists only updates the field and label.
        RxBus.with(this).setEvent(3).setEndEvent(ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                keyword = ((Bundle) events.getContent()).getString("keyword");
                tv_search.setText(keyword);
                if (fragmentShManage != null)
                    fragmentShManage.reLoadList();
            }
        }).create();
        // With an orgid extra no enterprise list is loaded, so mOrgPopupWindow stays null and
        // enterprise switching is off.
        if (getIntent().getStringExtra("orgid") != null) {
            orgid = getIntent().getStringExtra("orgid");
            tv_orgTitle.setVisibility(View.GONE);
            addFragment();
        } else {
            getMyOrgList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(isSelect ? R.string.choose_merchant : R.string.merchant_manage);
        rightButton.setText(R.string.edit);
        rightButton.setVisibility(isSelect ? View.GONE : View.VISIBLE);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        tv_search = (TextView) findViewById(R.id.tv_search);
        shadowView = findViewById(R.id.shadowView);
        stateViews = new TextView[]{(TextView) findViewById(R.id.tv_state_all), (TextView) findViewById(R.id.tv_state_unauthorized),
                (TextView) findViewById(R.id.tv_state_authenticating), (TextView) findViewById(R.id.tv_state_authenticated)};
        for (TextView stateView : stateViews) {
            stateView.setOnClickListener(this);
        }
        stateViews[0].setSelected(true);
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_district = (TextView) findViewById(R.id.tv_district);
        tv_province.setOnClickListener(this);
        tv_city.setOnClickListener(this);
        tv_district.setOnClickListener(this);
        tv_orgTitle.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                if (fragmentShManage != null) {
                    // Toggles the page's edit flag, sets the button to cancel or edit to match,
                    // and rebuilds the rows through initList.
                    fragmentShManage.isEdit = !fragmentShManage.isEdit;
                    rightButton.setText(fragmentShManage.isEdit ? R.string.cancel : R.string.edit);
                    fragmentShManage.initList();
                }
                break;
            case R.id.tv_orgTitle:
                // The popup exists only once a non-empty enterprise list has loaded.
                if (mOrgPopupWindow != null)
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                break;
            case R.id.tv_search:
                startActivity(new Intent(this, ActivitySearch.class));
                break;
            // Each status button passes its index in stateViews and the code the page filters by.
            case R.id.tv_state_all:
                setState(0, "");
                break;
            case R.id.tv_state_unauthorized:
                setState(1, "0");
                break;
            case R.id.tv_state_authenticating:
                setState(2, "1");
                break;
            case R.id.tv_state_authenticated:
                setState(3, "2");
                break;
            case R.id.tv_province:
                // The request codes 33, 34 and 35 are matched again in onActivityResult.
                startActivityForResult(new Intent(this, ActivityListProvince.class), 33);
                break;
            case R.id.tv_city:
                // The city list is that of the chosen province, the district list that of the chosen city.
                if (choosedProvince == null) {
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.province));
                } else {
                    startActivityForResult(new Intent(this, ActivityListCity.class).putExtra("provinceId", choosedProvince.getProvinceId()), 34);
                }
                break;
            case R.id.tv_district:
                if (choosedCity == null) {
                    ToastUtil.showToast(getString(R.string.pleaseselect) + getString(R.string.city));
                } else {
                    startActivityForResult(new Intent(this, ActivityListArea.class).putExtra("cityId", choosedCity.getCityId()), 35);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the filters and labels as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 33:
                // A province chosen anew drops the city and district of the one before.
                choosedProvince = (Province) data.getSerializableExtra("province");
                choosedCity = null;
                choosedDistrict = null;
                break;
            case 34:
                // A new city drops the district chosen under the old one.
                choosedCity = (City) data.getSerializableExtra("mCity");
                choosedDistrict = null;
                break;
            case 35:
                // The district list returns a UAreaInfo, which is turned into a District tied to
                // the city chosen now.
                UAreaInfo area = (UAreaInfo) data.getSerializableExtra("mUAreaInfo");
                choosedDistrict = new District();
                choosedDistrict.setDistrictId(area.getAreaId());
                choosedDistrict.setDistrictName(area.getAreaName());
                choosedDistrict.setCityId(choosedCity.getCityId());
                break;
            default:
                // Other request codes return before the labels are redrawn and the list reloaded.
                return;
        }
        // Levels left unchosen show their level name again, e.g. after a new province the city and
        // district labels go back to placeholders.
        tv_province.setText(choosedProvince != null ? choosedProvince.getProvinceName() : getString(R.string.province));
        tv_city.setText(choosedCity != null ? choosedCity.getCityName() : getString(R.string.city));
        tv_district.setText(choosedDistrict != null ? choosedDistrict.getDistrictName() : getString(R.string.district));
        if (fragmentShManage != null)
            fragmentShManage.reLoadList();
    }

    /**
     * For example, setState(2, "1") selects only the third view and filters by "1".
     */
    private void setState(int index, String state) {
        for (int i = 0; i < stateViews.length; i++) {
            stateViews[i].setSelected(i == index);
        }
        Posstate = state;
        if (fragmentShManage != null)
            fragmentShManage.reLoadList();
    }

    private void addFragment() {
        fragmentShManage = new FragmentShManage();
        // The select mode is set before the page is added, so its first load already knows it.
        fragmentShManage.setSelect(isSelect);
        fragmentManager.beginTransaction().add(R.id.fragment_content, fragmentShManage).commit();
    }

    /**
     * 我所在（已确认）的企业，选中过的企业优先。
     */
    private void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks only for enterprises the user's membership is confirmed in.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The items JSON is parsed into EPBase objects through Gson's TypeToken.
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        if (list_ep == null || list_ep.size() == 0) {
                            tv_orgTitle.setText(getString(R.string.no_org));
                            return;
                        }
                        // The saved enterprise is matched by orgId; without a match orgIndex keeps
                        // its value.
                        EPBase selectOrg = UserUtil.getSelectOrg(getActivity());
                        if (selectOrg != null) {
                            for (int i = 0; i < list_ep.size(); i++) {
                                if (list_ep.get(i).getOrgId().equals(selectOrg.getOrgId())) {
                                    orgIndex = i;
                                    break;
                                }
                            }
                        }
                        // The adapter must exist before onOrgSelected, which refreshes it.
                        adapter = new ListPopupAdapter<>(ActivityShManage.this);
                        adapter.setDataAndRefresh(list_ep, orgIndex);
                        mOrgPopupWindow = new ListPopupWindow(ActivityShManage.this, adapter, shadowView);
                        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                mOrgPopupWindow.dismiss();
                                onOrgSelected(position);
                            }
                        });
                        onOrgSelected(orgIndex);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A failure reported by the server is shown through the same exit dialog
                        // as a network error.
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    private void onOrgSelected(int position) {
        orgIndex = position;
        orgid = list_ep.get(position).getOrgId();
        adapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(position).getOrgName());
        UserUtil.putSelectOrg(getActivity(), list_ep.get(position));
        // The first enterprise chosen adds the page; later ones only reload it, so filters already
        // set are kept.
        if (fragmentShManage == null) {
            addFragment();
        } else {
            fragmentShManage.reLoadList();
        }
    }
}
