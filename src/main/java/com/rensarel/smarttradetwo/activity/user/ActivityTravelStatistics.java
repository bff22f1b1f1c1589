/*
 * Shows travel statistics for one organisation: hotel or flight bookings over a date range,
 * filtered by chosen departments or chosen people. onCreate builds the views and the default
 * range, then loads the user's organisation list. Once an organisation is known,
 * initOrgListPopupWindow sends the first report request. Every later change of organisation,
 * hotel/flight tab, department/personnel tab, filter or date range goes through getReprotInfo.
 * That method posts a JSON query and passes the parsed response to getData, the two chart views
 * and initValue. Choices made in child screens come back through onActivityResult and are kept in
 * the selection lists and the sbDpm/sbUser labels.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.epsign.ActivityNamedStaff;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.FlightReprotInfoResponse;
import com.rensarel.smarttradetwo.bean.user.HotelReprotInfoResponse;
import com.rensarel.smarttradetwo.bean.user.ReportInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.CircleChartView;
import com.rensarel.smarttradetwo.widgets.LineGraphicView;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 差旅统计(酒店统计、机票统计)
 */
public class ActivityTravelStatistics extends BaseActivity {
    private LineGraphicView mLineGraphicView;
    private CircleChartView mCircleChartView;
    private View mOrgTitle;
    private ListPopupWindow mOrgPopupWindow;
    /**
     * Shows the name of the current organisation and anchors the organisation dropdown.
     */
    public TextView tv_orgTitle;
    private ListPopupAdapter<EPBase> mAdapter;
    /**
     * Organisation list parsed from the server; getReprotInfo reads mOrgList.get(mOrgIndex), so no
     * report can be requested before this list is loaded.
     */
    private List<EPBase> mOrgList;
    /**
     * Position of the current organisation in mOrgList, also passed to the adapter as its selected
     * row; initOrgList sets it to -1 when no organisation qualifies, and the dropdown click checks
     * for that value.
     */
    private int mOrgIndex = 0;
    /**
     * Made visible when the dropdown opens and handed to ListPopupWindow together with the
     * adapter.
     */
    private View mShadowView;
    private View ll_hotel, ll_flight;
    private RadioButton radio_hotel, radio_flight;
    /**
     * Both bounds have the form yyyy-MM-ddT00:00:00 and are sent as beginDate and endDate.
     */
    String startTime = "";// 开始时间
    String endTime = "";// 结束时间
    private CheckedTextView ctv_department, ctv_personnel;
    /**
     * Chooses the endpoint, the response class, the line chart mode (0 or 1) and which panel
     * initValue shows.
     */
    private int checkedHotelOrFlight = HOTEL;// 当前选中的是酒店或机票(0:酒店;1:机票)
    private static final int HOTEL = 0;// 打开时默认显示酒店统计
    private static final int FLIGHT = 1;
    private static final int DEPARTMENT = 0;// 打开时默认选中部门选项
    private static final int PERSONNEL = 1;
    /**
     * Decides whether getReprotInfo sends a deps filter or a users filter, and which chooser
     * screen the selector opens.
     */
    private int checkedDepartmentOrPersonnel = DEPARTMENT;// 当前选中的是部门还是成员
    private TextView tv_choose_department_or_personnel, tv_choose_time;
    private TextView tv_total_hotel_or_flight, tv_first_star, tv_second_star, tv_third_star, tv_fourth_star, tv_fifth_star, tv_other,
            tv_one_to_three_discount, tv_three_to_six_discount, tv_six_to_nine_discount, tv_more_than_ten_discount;

    /**
     * One Intent object is reused for every child screen; setClass retargets it before each
     * launch.
     */
    Intent intent = new Intent();
    /**
     * Department names joined with "、", for example "A、B" for two departments; kept so switching
     * back to the department tab restores the label.
     */
    StringBuffer sbDpm = new StringBuffer();// 字符串缓冲区
    /**
     * User full names joined the same way, restored when the personnel tab is chosen again.
     */
    StringBuffer sbUser = new StringBuffer();
    private List<Department> checkedDepartments;// 被选中的部门
    /**
     * Ids of checkedDepartments in the same order; rebuilt together with that list in
     * onActivityResult and sent as the deps array.
     */
    private ArrayList<String> list_CheckedDpmIds;
    /**
     * People returned by ActivityNamedStaff; null until the first return, and their user ids form
     * the users array.
     */
    private List<DepartmentUser> listDepartmentUsers;
    /**
     * Last parsed responses; initValue reads them after the charts are set.
     */
    HotelReprotInfoResponse mHotelReprotInfoResponse = null;
    FlightReprotInfoResponse mFlightReprotInfoResponse = null;
    /**
     * Limits handed to the date picker; datemax is tomorrow, and datemin is one month and two
     * years before that.
     */
    Date datemax, datemin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_statistics);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.blue_color_theme);
        // initViews must run first because the organisation callback writes tv_orgTitle and builds
        // the popup around mShadowView.
        initViews();
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("差旅统计");
        mOrgTitle = findViewById(R.id.btn_orgTitle);
        mOrgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        mShadowView = findViewById(R.id.shadowView);
        radio_hotel = (RadioButton) findViewById(R.id.radio_hotel);
        radio_hotel.setOnClickListener(this);
        radio_flight = (RadioButton) findViewById(R.id.radio_flight);
        radio_flight.setOnClickListener(this);
        ctv_department = (CheckedTextView) findViewById(R.id.ctv_department);
        ctv_department.setOnClickListener(this);
        ctv_personnel = (CheckedTextView) findViewById(R.id.ctv_personnel);
        ctv_personnel.setOnClickListener(this);
        tv_choose_department_or_personnel = (TextView) findViewById(R.id.tv_choose_department_or_personnel);
        tv_choose_department_or_personnel.setOnClickListener(this);
        tv_choose_time = (TextView) findViewById(R.id.tv_choose_time);
        tv_choose_time.setOnClickListener(this);
        tv_total_hotel_or_flight = (TextView) findViewById(R.id.tv_total_hotel_or_flight);
        mLineGraphicView = (LineGraphicView) findViewById(R.id.mLineGraphicView);
        mCircleChartView = (CircleChartView) findViewById(R.id.mCircleChartView);
        ll_hotel = findViewById(R.id.ll_hotel);
        ll_flight = findViewById(R.id.ll_flight);
        tv_first_star = (TextView) findViewById(R.id.tv_first_star);
        tv_second_star = (TextView) findViewById(R.id.tv_second_star);
        tv_third_star = (TextView) findViewById(R.id.tv_third_star);
        tv_fourth_star = (TextView) findViewById(R.id.tv_fourth_star);
        tv_fifth_star = (TextView) findViewById(R.id.tv_fifth_star);
        tv_other = (TextView) findViewById(R.id.tv_other);
        tv_one_to_three_discount = (TextView) findViewById(R.id.tv_one_to_three_discount);
        tv_three_to_six_discount = (TextView) findViewById(R.id.tv_three_to_six_discount);
        tv_six_to_nine_discount = (TextView) findViewById(R.id.tv_six_to_nine_discount);
        tv_more_than_ten_discount = (TextView) findViewById(R.id.tv_more_than_ten_discount);

        // endTime is tomorrow at midnight, so the default range covers all of today; startTime is
        // the same day one month earlier.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        datemax = c.getTime();
        endTime = TimeHelper.formattingTime(c.getTime(), "yyyy-MM-dd") + "T00:00:00";// 明天
        c.add(Calendar.MONTH, -1);// 往前一个月
        startTime = TimeHelper.formattingTime(c.getTime(), "yyyy-MM-dd") + "T00:00:00";
        // substring(0, 10) keeps the 10-character yyyy-MM-dd part and drops "T00:00:00", giving a
        // label such as "start～end".
        String time = startTime.substring(0, 10) + "～" + endTime.substring(0, 10);
        tv_choose_time.setText(time);
        // c already holds the start date here, so datemin ends up two years before the default
        // start.
        c.add(Calendar.YEAR, -2);// 可选的最早日期再往前两年
        datemin = c.getTime();
        // Creating the lists here lets onActivityResult and onOrgSelected clear them without null
        // checks.
        if (checkedDepartments == null) {
            checkedDepartments = new ArrayList<Department>();
        }
        if (list_CheckedDpmIds == null) {
            list_CheckedDpmIds = new ArrayList<String>();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                // mOrgPopupWindow exists only after initOrgListPopupWindow, which runs only for a
                // non-empty organisation list.
                if (!isEmpty(mOrgList) && mOrgIndex != -1) {
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                    mShadowView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ctv_department:// 部门明细
                // Switching tabs refetches at once with the current dates and filters, then
                // restores that tab's label or its "all" default.
                checkedDepartmentOrPersonnel = DEPARTMENT;
                ctv_department.setChecked(true);
                ctv_personnel.setChecked(false);
                getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                if (sbDpm != null && !TextUtils.isEmpty(sbDpm.toString())) {
                    tv_choose_department_or_personnel.setText(sbDpm.toString());
                } else {
                    tv_choose_department_or_personnel.setText("所有部门");
                }
                break;
            case R.id.ctv_personnel:// 人员明细
                checkedDepartmentOrPersonnel = PERSONNEL;
                ctv_personnel.setChecked(true);
                ctv_department.setChecked(false);
                getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                if (sbUser != null && !TextUtils.isEmpty(sbUser.toString())) {
                    tv_choose_department_or_personnel.setText(sbUser.toString());
                } else {
                    tv_choose_department_or_personnel.setText("所有人员");
                }
                break;
            case R.id.tv_choose_department_or_personnel:// 选择部门或人员
                // Department mode opens the department chooser (request 5) with the organisation
                // id, the current selection and the operation id for the active statistics type.
                if (checkedDepartmentOrPersonnel == DEPARTMENT) {
                    intent.setClass(getActivity(), ActivityChooseDpmToTravelStatistics.class);
                    intent.putExtra("orgId", mOrgList.get(mOrgIndex).getOrgId());
                    intent.putExtra("checkedDepartments", (Serializable) checkedDepartments);
                    intent.putExtra("list_CheckedDpmIds", list_CheckedDpmIds);
                    if (checkedHotelOrFlight == HOTEL) {// 酒店统计
                        intent.putExtra("operId", "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F");
                    } else if(checkedHotelOrFlight == FLIGHT){// 机票统计
                        intent.putExtra("operId", "0139EC4C-8C4F-4B35-A9F2-288C576E80BA");
                    }
                    startActivityForResult(intent, 5);
                } else if (checkedDepartmentOrPersonnel == PERSONNEL) {
                    // Personnel mode opens the staff picker (request 3); users and organisation
                    // are passed as Gson JSON strings, not as Serializable extras.
                    intent.setClass(getActivity(), ActivityNamedStaff.class);
                    intent.putExtra("userInfo", GsonHelper.getGson().toJson(listDepartmentUsers));
                    intent.putExtra("orgInfo", GsonHelper.getGson().toJson(mOrgList.get(mOrgIndex)));
                    if (checkedHotelOrFlight == HOTEL) {// 酒店统计
                        intent.putExtra("operId", "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F");
                    } else if(checkedHotelOrFlight == FLIGHT){// 机票统计
                        intent.putExtra("operId", "0139EC4C-8C4F-4B35-A9F2-288C576E80BA");
                    }
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.tv_choose_time:// 通过日期选择选择开始天和结束时间
                // Request 2; the Date limits travel as Serializable extras.
                intent.setClass(getActivity(), ActivityDatePicker.class);
                intent.putExtra("type", ActivityDatePicker.TYPE_MULTI_SELECT);
                intent.putExtra("dateMinLimit", datemin);
                intent.putExtra("dateMaxLimit", datemax);
                startActivityForResult(intent, 2);
                break;
            case R.id.radio_hotel:// 选择了酒店
                // Acts only when the type actually changes; both filters and their joined labels
                // are reset before the hotel report is fetched.
                if (checkedHotelOrFlight != HOTEL) {// 避免重复点击
                    // 清除部门、人员选中的数据
                    if (checkedDepartments != null) {
                        checkedDepartments.clear();
                        if (checkedDepartmentOrPersonnel == DEPARTMENT) {
                            tv_choose_department_or_personnel.setText("所有部门");
                        }
                    }
                    if (listDepartmentUsers != null) {
                        listDepartmentUsers.clear();
                        if (checkedDepartmentOrPersonnel == PERSONNEL) {
                            tv_choose_department_or_personnel.setText("所有员工");
                        }
                    }
                    sbDpm.delete(0, sbDpm.length());
                    sbUser.delete(0, sbUser.length());
                    // 主体操作
                    radio_hotel.setChecked(true);
                    radio_flight.setChecked(false);
                    checkedHotelOrFlight = HOTEL;
                    getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                }
                break;
            case R.id.radio_flight:// 选择了机票
                // Mirror of the hotel case: filters and labels are reset, then the flight report
                // is fetched.
                if (checkedHotelOrFlight != FLIGHT) {// 避免重复点击
                    // 清除部门、人员选中的数据
                    if (checkedDepartments != null) {
                        checkedDepartments.clear();
                        if (checkedDepartmentOrPersonnel == DEPARTMENT) {
                            tv_choose_department_or_personnel.setText("所有部门");
                        }
                    }
                    if (listDepartmentUsers != null) {
                        listDepartmentUsers.clear();
                        if (checkedDepartmentOrPersonnel == PERSONNEL) {
                            tv_choose_department_or_personnel.setText("所有员工");
                        }
                    }
                    sbDpm.delete(0, sbDpm.length());
                    sbUser.delete(0, sbUser.length());
                    // 主体操作
                    radio_flight.setChecked(true);
                    radio_hotel.setChecked(false);
                    checkedHotelOrFlight = FLIGHT;
                    getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match the launches in onClick: 2 for dates, 3 for people, 5 for
        // departments. A null data intent leaves every selection and the report unchanged.
        switch (requestCode) {
            case 2:// 选择时间
                if (data != null) {
                    // The picker returns bare yyyy-MM-dd strings, so the time suffix is added to
                    // match the format built in initViews.
                    startTime = data.getStringExtra("startTime") + "T00:00:00";
                    endTime = data.getStringExtra("endTime") + "T00:00:00";
                    String time = data.getStringExtra("startTime") + "～" + data.getStringExtra("endTime");
                    tv_choose_time.setText(time);
                    getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                }
                break;
            case 3:// 选择人员
                if (data != null) {
                    String json = data.getStringExtra("userInfo");
                    // The returned list replaces the previous one entirely; an empty list shows
                    // the "all" label and sends an empty users value.
                    listDepartmentUsers = GsonHelper.getGson().fromJson(json, new TypeToken<List<DepartmentUser>>() {
                    }.getType());
                    sbUser.delete(0, sbUser.length());
                    if (listDepartmentUsers.isEmpty()) {
                        tv_choose_department_or_personnel.setText("所有人员");
                    } else {
                        // Appends "、" after every name except the last, so three names A, B, C
                        // become "A、B、C".
                        for (int i = 0; i < listDepartmentUsers.size(); i++) {
                            sbUser.append(listDepartmentUsers.get(i).getFullName());
                            if (i != listDepartmentUsers.size() - 1) {
                                sbUser.append("、");
                            }
                        }
                        tv_choose_department_or_personnel.setText(sbUser.toString());
                    }
                    getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                }
                break;
            case 5:// 选择部门
                if (data != null) {
                    // Both lists are cleared and refilled in one pass, so each id stays at the
                    // same index as its department.
                    list_CheckedDpmIds.clear();
                    checkedDepartments.clear();
                    // Unchecked cast from the Serializable extra, which is why the method
                    // suppresses unchecked warnings.
                    checkedDepartments.addAll((List<Department>) data.getSerializableExtra("checkedDepartments"));

                    sbDpm.delete(0, sbDpm.length());
                    if (checkedDepartments.isEmpty()) {
                        tv_choose_department_or_personnel.setText("所有部门");
                    } else {
                        for (int i = 0; i < checkedDepartments.size(); i++) {
                            list_CheckedDpmIds.add(checkedDepartments.get(i).getDepartId());
                            sbDpm.append(checkedDepartments.get(i).getName());
                            if (i != checkedDepartments.size() - 1) {
                                sbDpm.append("、");
                            }
                        }
                        tv_choose_department_or_personnel.setText(sbDpm.toString());
                    }
                    getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取企业列表
     */
    public void getMyOrgList() {
        // Loads the organisations the user belongs to; a network error or a failure result shows
        // an exit dialog instead of the statistics.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true")
                .build().execute(new StringCallback() {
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
                    public void onSuccess(String response, int total) {
                        mOrgList = GsonHelper.getGson().fromJson(response, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // An empty or null list ends here with the no-organisation title and an
                        // exit dialog; no popup is built and no report is requested.
                        if (mOrgList == null || mOrgList.size() == 0) {
                            // 没有企业
                            tv_orgTitle.setText(getString(R.string.no_org));
                            showExitDialog(getString(R.string.no_purview));
                        } else {
                            // 从本地记录获取选择
                            EPBase localSelect = UserUtil.getSelectOrg(getActivity());
                            if (localSelect != null) {
                                int i = 0;
                                for (EPBase org : mOrgList) {
                                    if (org.getOrgId().equals(localSelect.getOrgId())) {
                                        mOrgIndex = i;
                                        break;
                                    }
                                    i++;
                                }
                            } else {
                                // 没有选择过
                                UserUtil.putSelectOrg(getActivity(), mOrgList.get(mOrgIndex));
                            }
                            tv_orgTitle.setText(mOrgList.get(mOrgIndex).getOrgName());
	                        // Building the popup also sends the first report request, now that an
	                        // orgId is available.
	                        initOrgListPopupWindow();
                        }
                    }

                    @Override
                    public void onFailure(int failureCode, String failureReason) {
                        showExitDialog(failureReason);
                    }
                });
            }
        });
    }


	/**
	 * Filters mOrgList through PurviewUtil with the two operation ids, then selects the first
	 * organisation whose first two purview flags are both true. With no match, mOrgIndex stays -1
	 * and an exit dialog is shown.
	 */
	private void initOrgList() {
		PurviewUtil.getListFromOperateId(this, mOrgList, new PurviewJudgeListCallback<EPBase>() {
			@Override
			public void onGetList(List<EPBase> validList) {
				mOrgList = validList;
				// 取第一个同时具有两项权限的企业
				mOrgIndex = -1;
				for (int i = 0; i < mOrgList.size(); i++) {
					if (mOrgList.get(i).getPurviewList().get(0) && mOrgList.get(i).getPurviewList().get(1)) {
						mOrgIndex = i;
						break;
					}
				}
				if (mOrgIndex == -1) {
					showExitDialog(getString(R.string.no_purview));
				} else {
					tv_orgTitle.setText(mOrgList.get(mOrgIndex).getOrgName());
					initOrgListPopupWindow();
				}
			}
		}, "01C62B2B-4F0D-4E26-BF02-FEC3BFBA980F", "0139EC4C-8C4F-4B35-A9F2-288C576E80BA");
	}

	private void initOrgListPopupWindow() {
		// The adapter receives the list and the selected position so the current organisation is
		// highlighted in the dropdown.
		mAdapter = new ListPopupAdapter<>(this);
		mAdapter.setDataAndRefresh(mOrgList, mOrgIndex);
		mOrgPopupWindow = new ListPopupWindow(this, mAdapter, mShadowView);
		getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);
		mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {

			@Override
			public void onItemClick(int position) {
				onOrgSelected(position);
			}
		});
	}

	/**
	 * Changing the organisation clears the department and user selections, because they belong to
	 * the previous organisation. sbDpm, sbUser and list_CheckedDpmIds are reset with them.
	 */
	private void onOrgSelected(int position) {
		mOrgIndex = position;
		// Refreshing with the new position moves the highlight before the popup closes.
		mAdapter.setDataAndRefresh(mOrgList, mOrgIndex);
		tv_orgTitle.setText(mOrgList.get(mOrgIndex).getOrgName());
		mOrgPopupWindow.dismiss();
		if(checkedDepartments!= null) {
			checkedDepartments.clear();
		}
		if(listDepartmentUsers!= null) {
			listDepartmentUsers.clear();
		}
		list_CheckedDpmIds.clear();
		sbDpm.delete(0, sbDpm.length());
		sbUser.delete(0, sbUser.length());
		if(checkedDepartmentOrPersonnel == PERSONNEL){
			tv_choose_department_or_personnel.setText("所有人员");
		}else if(checkedDepartmentOrPersonnel == DEPARTMENT){
			tv_choose_department_or_personnel.setText("所有部门");
		}
		// The report is refetched for the new organisation with the same dates and the same
		// department/personnel mode.
		getReprotInfo(checkedHotelOrFlight, checkedDepartmentOrPersonnel);


	}
	/**
	 * Builds the query body from the shared fields, for example
	 * {"beginDate":"…T00:00:00","endDate":"…T00:00:00","orgId":…,"deps":""}. The parameters shadow
	 * the fields of the same names, so the response callback parses according to the type that was
	 * current when the request was sent.
	 */
	private void getReprotInfo(int checkedHotelOrFlight, int checkedDepartmentOrPersonnel) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("beginDate",startTime);
			jsonObject.put("endDate",endTime);
			jsonObject.put("orgId", mOrgList.get(mOrgIndex).getOrgId());
			if(checkedDepartmentOrPersonnel == DEPARTMENT) {//选中部门
				// With at least one department, deps is the id array and recursiveDeps is true.
				// Otherwise deps is an empty string, which goes with the "all departments" label.
				if(checkedDepartments !=null && checkedDepartments.size()>0){
					// Gson turns the id list into a JSON array string, and org.json parses that
					// string back into a JSONArray.
					JSONArray jsonArrayDpm = new JSONArray(GsonHelper.getGson().toJson(list_CheckedDpmIds));
					jsonObject.put("deps",jsonArrayDpm);
					jsonObject.put("recursiveDeps",true);
				}else {
					jsonObject.put("deps","");
				}
			}else if(checkedDepartmentOrPersonnel == PERSONNEL){//选中人员
				// User ids are collected in the order of listDepartmentUsers; with no people
				// chosen, users is sent as an empty string.
				ArrayList<String> list_UserIds = new ArrayList<>();
				if(listDepartmentUsers !=null && !listDepartmentUsers.isEmpty()){
					for (int i = 0; i < listDepartmentUsers.size(); i++) {
						list_UserIds.add(listDepartmentUsers.get(i).getUserId());
					}
					JSONArray jsonArrayUser = new JSONArray(GsonHelper.getGson().toJson(list_UserIds));
					jsonObject.put("users",jsonArrayUser);
				}else {
					jsonObject.put("users","");
				}
			}
		} catch (JSONException e) {
			// A JSONException is only printed; the request still goes out with whatever fields
			// were already put.
			e.printStackTrace();
		}
		Log.d("TravelStats", "getReprotInfo: "+jsonObject.toString());

		String url = "";

		// The statistics type picks the endpoint; the body is the same apart from the filters set
		// above.
		if(checkedHotelOrFlight == HOTEL){
			url = APIConstant.getHotelReprotInfo;//酒店统计
		}else if(checkedHotelOrFlight == FLIGHT){
			url = APIConstant.getFlightReprotInfo;//机票统计
		}
		ShowLoading(getString(R.string.please_waitting));
		OkHttpUtils.postString().url(url).content(jsonObject.toString()).mediaType(MediaType.parse(getString(R.string.media_type)))
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				// Both callbacks do nothing once the activity is finishing, so a late response
				// does not touch the dialog or the views.
				if (!isFinishing()) {
					dismissDialog();
					ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onResponse(String response) {
				if (!isFinishing()) {
					dismissDialog();
					ResponseUtil.dealResponse(response, new DealCallBacks() {
						@Override
						public void onSuccess(String response, int total) {
							Log.d("TravelStats", "onSuccess: "+response.toString());
							// Hotel: price entries feed the line chart and star entries the circle
							// chart, with line mode 0. Flight: seat entries feed the line chart
							// and discount entries the circle chart, with mode 1.
							if(checkedHotelOrFlight == HOTEL){
								mHotelReprotInfoResponse =GsonHelper.getGson().fromJson(response,HotelReprotInfoResponse.class);
								ArrayList<ReportInfo> list_ReportInfoPrice = mHotelReprotInfoResponse.getPrice();
								ArrayList<ReportInfo> list_ReportInfoStars = mHotelReprotInfoResponse.getStars();
								// getData refills yList and xList, which the line chart receives
								// two lines below.
								getData(list_ReportInfoPrice);
								mCircleChartView.setData(checkedHotelOrFlight,list_ReportInfoStars,mHotelReprotInfoResponse.getTotal());
								mLineGraphicView.setData(yList,xList,0);

							}else if(checkedHotelOrFlight == FLIGHT){
								mFlightReprotInfoResponse = GsonHelper.getGson().fromJson(response, FlightReprotInfoResponse.class);
								ArrayList<ReportInfo> list_ReportInfoSeats = mFlightReprotInfoResponse.getSeats();
								ArrayList<ReportInfo> list_ReportInfoDiscounts =mFlightReprotInfoResponse.getDiscounts();
								getData(list_ReportInfoSeats);
								mCircleChartView.setData(checkedHotelOrFlight,list_ReportInfoDiscounts,mFlightReprotInfoResponse.getTotal());
								mLineGraphicView.setData(yList,xList,1);

							}
									// Runs after the charts for either type and reads the response
									// field that was just assigned.
									initValue(checkedHotelOrFlight);
						}

						@Override
						public void onFailure(int failureCode, String failureReason) {
							// On a failure result only a toast is shown; the charts and counts
							// from the previous report stay on screen.
							ToastUtil.showToastMessageString(getActivity(), failureReason, Toast.LENGTH_SHORT);
						}
					});
				}
			}
		});
	}

	/**
	 * Shows the per-category counts under the charts and switches between the hotel and flight
	 * panels. The hotel branch reads stars by position 0 to 5, where 5 is "other". It falls back to
	 * 0 for any position that a null or shorter list does not reach. The flight branch reads
	 * discounts 0 to 3 and falls back to 0 when the list is empty.
	 */
	private void initValue(int checkedHotelOrFlight) {
		if(checkedHotelOrFlight == HOTEL){
			int first_star = 0 , second_star = 0, third_star = 0, fourth_star = 0, fifth_star = 0, other_star = 0;
			// The total uses the shared format string with the unit "间" for hotels; the flight
			// branch passes "张".
			tv_total_hotel_or_flight.setText(getString(R.string.total_hotel_or_flight,mHotelReprotInfoResponse.getTotal(), "间"));
			ll_hotel.setVisibility(View.VISIBLE);
			ll_flight.setVisibility(View.GONE);
			// For example, a stars list with three entries fills the first three counts, and the
			// fourth, fifth and other counts show 0.
			first_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 0 ? 0: mHotelReprotInfoResponse.getStars().get(0).getAmount();
			second_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 1 ? 0: mHotelReprotInfoResponse.getStars().get(1).getAmount();
			third_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 2 ? 0: mHotelReprotInfoResponse.getStars().get(2).getAmount();
			fourth_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 3 ? 0: mHotelReprotInfoResponse.getStars().get(3).getAmount();
			fifth_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 4 ? 0: mHotelReprotInfoResponse.getStars().get(4).getAmount();
			other_star = mHotelReprotInfoResponse.getStars() == null || mHotelReprotInfoResponse.getStars().size() <= 5 ? 0: mHotelReprotInfoResponse.getStars().get(5).getAmount();
			tv_first_star.setText(getString(R.string.first_star) + "    " + first_star + "间");
			tv_second_star.setText(getString(R.string.second_star) + "    " + second_star + "间");
			tv_third_star.setText(getString(R.string.third_star) + "    " + third_star + "间");
			tv_fourth_star.setText(getString(R.string.fourth_star) + "    " + fourth_star + "间");
			tv_fifth_star.setText(getString(R.string.fifth_star) + "    " + fifth_star + "间");
			tv_other.setText(getString(R.string.other_star) + "      " + other_star + "间");
		}else if(checkedHotelOrFlight == FLIGHT){
			int one_to_three = 0, three_to_six = 0, six_to_nine = 0, more_than_ten = 0;
			ll_flight.setVisibility(View.VISIBLE);
			ll_hotel.setVisibility(View.GONE);
			// A non-empty discounts list is read at positions 0 to 3 as the four discount bands
			// shown below.
			one_to_three = isEmpty(mFlightReprotInfoResponse.getDiscounts()) ? 0 : mFlightReprotInfoResponse.getDiscounts().get(0).getAmount();
			three_to_six = isEmpty(mFlightReprotInfoResponse.getDiscounts()) ? 0 : mFlightReprotInfoResponse.getDiscounts().get(1).getAmount();
			six_to_nine = isEmpty(mFlightReprotInfoResponse.getDiscounts()) ? 0 : mFlightReprotInfoResponse.getDiscounts().get(2).getAmount();
			more_than_ten = isEmpty(mFlightReprotInfoResponse.getDiscounts()) ? 0 : mFlightReprotInfoResponse.getDiscounts().get(3).getAmount();
			tv_total_hotel_or_flight.setText(getString(R.string.total_hotel_or_flight,mFlightReprotInfoResponse.getTotal(), "张"));
			tv_one_to_three_discount.setText(getString(R.string.one_to_three_discount) + "     " + one_to_three + "张");
			tv_three_to_six_discount.setText(getString(R.string.three_to_six_discount) + "     " + three_to_six + "张");
			tv_six_to_nine_discount.setText(getString(R.string.six_to_nine_discount) + "     " + six_to_nine + "张");
			tv_more_than_ten_discount.setText(getString(R.string.more_than_ten_discount) + "  " + more_than_ten + "张");
		}

	}
	/**
	 * Buffers filled by getData and passed straight to mLineGraphicView; entry i of yList is the
	 * amount for the label at entry i of xList.
	 */
	ArrayList yList = new ArrayList();
	ArrayList<String> xList = new ArrayList<String>();

	/**
	 * Both buffers are cleared first, so a null or empty list leaves the line chart with no points
	 * instead of data from an earlier report.
	 */
	private void getData(ArrayList<ReportInfo> list_ReportInfoLinearChartData) {

		yList.clear();
		xList.clear();
		if(!isEmpty(list_ReportInfoLinearChartData)){
			for (int i = 0; i < list_ReportInfoLinearChartData.size(); i++) {
				// Amounts and names are appended in list order, keeping each value paired with its
				// label.
				yList.add(list_ReportInfoLinearChartData.get(i).getAmount());
				xList.add(list_ReportInfoLinearChartData.get(i).getName());

			}

		}

	}



}
