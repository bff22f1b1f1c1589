/*
 * Fragment for field-work features: it shows the current position, a permissions-driven enterprise
 * grid, a fixed personal grid and a monthly sign-in calendar. onCreateView builds the views, sets
 * the calendar to the current month and starts a location request, whose result fills now_address
 * and is later used by the position upload. Before loadList can run, the host must call
 * setOrgInfo, which stores the organisation and permission result. loadList turns the permissions
 * into flags, rebuilds both grids and requests the month's sign-in records. The response is
 * expanded by getData into a 7-column day grid drawn by MyFieldManageAdapter. Grid taps come back
 * through onItemClick, which chooses the screen to open.
 */
package com.rensarel.smarttradetwo.activity.team_field_manage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPerson;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPersonFromCalendar;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityTeamDmtj;
import com.rensarel.smarttradetwo.activity.epsign.ActivityGetSignSetList;
import com.rensarel.smarttradetwo.activity.team.ActivityCommitAddr;
import com.rensarel.smarttradetwo.activity.team.ActivityReportHistory;
import com.rensarel.smarttradetwo.activity.team.ActivityReportStatistics;
import com.rensarel.smarttradetwo.activity.team.ActivityTeamManage;
import com.rensarel.smarttradetwo.activity.team.UserSignDayInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.adapter.team_field_manege.AdapterNewFunctionMain;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.widgets.ExpandView;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新功能集合主页
 */

public class FragmentNewFunctionMain extends BaseFragment implements CustomLocationListener.GetLocationListener {
    /**
     * gridView is the enterprise grid inside expandView, mygridView is the personal grid inside
     * my_expandView, and mGridView is the calendar grid of day cells.
     */
    private MyGridView gridView, mGridView, mygridView;
    private AdapterNewFunctionMain adapterNewFunctionMain, mAdapterNewFunctionMain;
    private TextView btn_enterprise_field_management, btn_my_enterprise_field_management, btn_position_locus, btn_set_key_monitoring_staff_list, now_address;
    /**
     * Two pairs of parallel lists of resource ids, icon and label at the same index:
     * imafeDatas/stringDatas feed the enterprise grid and mimafeDatas/mstringDatas feed the
     * personal grid. They are recreated on every loadList, so the pairs must stay the same length
     * and in the same order.
     */
    private List<Integer> imafeDatas, stringDatas, mimafeDatas, mstringDatas;
    /**
     * Arrow icons for the section headers: the down arrow marks a collapsed section and the up
     * arrow an expanded one.
     */
    private Drawable drawabledown, drawableup;
    private ExpandView expandView, my_expandView;
    /**
     * Organisation passed in through setOrgInfo; the calendar request and several intents read its
     * id, so it must be set before loadList runs.
     */
    private EPBase orgInfo;
    private TextView tv_year_month;
    /**
     * Calendar header views: the month title plus the previous and next month buttons, all found
     * inside my_expandView.
     */
    private View ll_calendar,
            ll_previous_month, ll_next_month;
    /**
     * The calendar month being viewed, with month running 1 to 12. Both stay -1 until onCreateView
     * sets them to the current date, and the month buttons change them afterwards.
     */
    private int year = -1, month = -1;
    private FrameLayout btn_see_map, btn_reported_position;
    private User user;
    private PurviewResult purviewResult;
    private CustomLocationListener customLocationListener;
    /**
     * Last location fix from the location listener. It stays null until a fix arrives, and
     * UpdatePosition refuses to upload while it is null.
     */
    private BDLocation location;
    /**
     * Permission flags filled by getPurview. The enterprise section is shown only when at least
     * one of the three permissions is granted.
     */
    private boolean purviewRollCallEdit = false, purviewRollCallView = false, purviewLocationReportView = false, isShowEnterpriseFieldManagement = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Creates the listener only once, so a re-created view reuses the existing listener before
        // the new location request starts.
        View view = inflater.inflate(R.layout.activity_new_function_main, container, false);
        user = BaseApplication.getInstance().getUser_2();
        // Takes the current calendar month; Calendar.MONTH is zero-based, so 1 is added to get the
        // 1 to 12 range used by the server and the title.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // initViews must run before getMyLocation, because a fast location callback writes into
        // now_address.
        initViews(view);
        if (customLocationListener == null) {
            customLocationListener = new CustomLocationListener(getActivity(), this);
        }
        customLocationListener.getMyLocation();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops location updates when the view goes away, so callbacks do not reach views that no
        // longer exist.
        super.onDestroyView();
        customLocationListener.destroyLocation();
    }

    protected void initViews(View view) {
        // Both arrows are loaded once and reused by every header toggle, so their bounds are set
        // again before each use.
        drawabledown = getResources().getDrawable(R.mipmap.arrow_down);
        drawableup = getResources().getDrawable(R.mipmap.arrow_up);
        //当前位置
        now_address = (TextView) view.findViewById(R.id.now_address);
        //查看地图
        btn_see_map = (FrameLayout) view.findViewById(R.id.btn_see_map);
        // Clicks on these views go to this fragment's onClick, which switches on the view id.
        btn_see_map.setOnClickListener(this);
        //现在上传位置
        btn_reported_position = (FrameLayout) view.findViewById(R.id.btn_reported_position);
        btn_reported_position.setOnClickListener(this);
        //企业外勤管理
        btn_enterprise_field_management = (TextView) view.findViewById(R.id.btn_enterprise_field_management);
        expandView = (ExpandView) view.findViewById(R.id.expandView);
        // The content layout must be set before the buttons and gridView below are looked up
        // through expandView, because they live in that inflated content.
        expandView.setContentView(R.layout.view_enterprise_field_management);
        btn_enterprise_field_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the section. setCompoundDrawables draws with the drawable's current
                // bounds, so the bounds are set to the minimum size first, or the arrow could
                // appear at zero size.
                if (expandView.isExpand()) {
                    expandView.collapse();
                    drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());
                    btn_enterprise_field_management.setCompoundDrawables(null, null, drawabledown, null);
                } else {
                    // The enterprise section may have been set to GONE by loadList, so it is made
                    // visible again before it expands.
                    expandView.setVisibility(View.VISIBLE);
                    expandView.expand();
                    drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
                    btn_enterprise_field_management.setCompoundDrawables(null, null, drawableup, null);
                }
            }
        });
        //历史位置点追踪
        btn_position_locus = (TextView) expandView.findViewById(R.id.btn_position_locus);
        btn_position_locus.setOnClickListener(this);
        //设置重点员工
        btn_set_key_monitoring_staff_list = (TextView) expandView.findViewById(R.id.btn_set_key_monitoring_staff_list);
        btn_set_key_monitoring_staff_list.setOnClickListener(this);
        gridView = (MyGridView) expandView.findViewById(R.id.gridView);


        btn_my_enterprise_field_management = (TextView) view.findViewById(R.id.btn_my_enterprise_field_management);
        my_expandView = (ExpandView) view.findViewById(R.id.my_expandView);
        // The personal section uses the grid layout, and its gridView id is looked up only inside
        // my_expandView, so it cannot clash with the enterprise gridView.
        my_expandView.setContentView(R.layout.view_gridview);
        mygridView = (MyGridView) my_expandView.findViewById(R.id.gridView);
        // The personal section starts expanded with the up arrow, while the enterprise section's
        // starting state is set later by loadList.
        my_expandView.setVisibility(View.VISIBLE);
        my_expandView.expand();
        drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
        btn_my_enterprise_field_management.setCompoundDrawables(null, null, drawableup, null);
        btn_my_enterprise_field_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (my_expandView.isExpand()) {
                    my_expandView.collapse();
                    drawabledown.setBounds(0, 0, drawabledown.getMinimumWidth(), drawabledown.getMinimumHeight());
                    btn_my_enterprise_field_management.setCompoundDrawables(null, null, drawabledown, null);
                } else {
                    my_expandView.setVisibility(View.VISIBLE);
                    my_expandView.expand();
                    drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
                    btn_my_enterprise_field_management.setCompoundDrawables(null, null, drawableup, null);
                }
            }
        });
        tv_year_month = (TextView) my_expandView.findViewById(R.id.tv_year_month);
        // The title joins year, a localised year suffix, month and a localised month suffix, with
        // no zero padding on the month.
        tv_year_month.setText(year + getString(R.string.year) + month + getString(R.string.month));
        mGridView = (MyGridView) my_expandView.findViewById(R.id.mGridView);
        ll_previous_month = my_expandView.findViewById(R.id.ll_previous_month);
        ll_next_month = my_expandView.findViewById(R.id.ll_next_month);
        ll_previous_month.setOnClickListener(this);
        ll_next_month.setOnClickListener(this);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Blank cells before the first day of the month have an empty day text, and the
                // check below ignores them.
                UserSignDayInfo mUserSignDayInfo = (UserSignDayInfo) parent.getAdapter().getItem(position);
                if (!TextUtils.isEmpty(mUserSignDayInfo.getDay())) {
                    Intent intent = new Intent(getActivity(), ActivityListDmtjPersonFromCalendar.class);
                    intent.putExtra("userId", BaseApplication.getInstance().getUser_2().getUserId());
                    intent.putExtra("orgId", orgInfo.getOrgId());
                    // The date is built from the viewed year, the viewed month and the cell text
                    // without zero padding, so March 5 becomes year-3-5.
                    intent.putExtra("dateString", year + "-" + month + "-" + mUserSignDayInfo.getDay());
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void loadList() {
        super.loadList();
        // Permissions must be read first, because the visibility below and initData both depend on
        // the flags.
        getPurview();
        // With any enterprise permission the section is shown expanded with the up arrow; with
        // none, both the header and the section are hidden.
        if (isShowEnterpriseFieldManagement) {
            btn_enterprise_field_management.setVisibility(View.VISIBLE);
            expandView.setVisibility(View.VISIBLE);
            expandView.expand();
            drawableup.setBounds(0, 0, drawableup.getMinimumWidth(), drawableup.getMinimumHeight());
            btn_enterprise_field_management.setCompoundDrawables(null, null, drawableup, null);
        } else {
            btn_enterprise_field_management.setVisibility(View.GONE);
            expandView.setVisibility(View.GONE);
        }
        // Fresh lists on each call, so calling setOrgInfo again does not add the same entries
        // twice.
        imafeDatas = new ArrayList<>();
        stringDatas = new ArrayList<>();
        mimafeDatas = new ArrayList<>();
        mstringDatas = new ArrayList<>();
        initData();
        // Uses the fields, which keep the month last viewed, so reloading the organisation keeps
        // the calendar on that month.
        SearchUserSignDaysInfoByYearMonth(year, month);
    }


    /**
     * Entry point for the host. It does nothing while the fragment is detached, and in that case
     * orgInfo and purviewResult are not stored either.
     */
    public void setOrgInfo(EPBase orgInfo, PurviewResult purviewResult) {
        if (getActivity() != null) {
            this.orgInfo = orgInfo;
            this.purviewResult = purviewResult;
            loadList();
        }
    }

    /**
     * Reads the permissions from purviewResult, which must be non-null here. Sign-in edit or view,
     * or location report view, enables the enterprise section.
     */
    public void getPurview() {
        purviewRollCallEdit = purviewResult.purviewRollCall.edit.isHasPurview();
        purviewRollCallView = purviewResult.purviewRollCall.view.isHasPurview();
        purviewLocationReportView = purviewResult.purviewLocationReport.view.isHasPurview();
        isShowEnterpriseFieldManagement = purviewRollCallEdit || purviewRollCallView || purviewLocationReportView;
    }

    /**
     * The enterprise grid holds only the entries the user has rights to, in fixed order, so a cell
     * index does not always mean the same entry. onItemClick maps the index back to its entry
     * through the label list before switching.
     */
    private void initData() {
        if (purviewRollCallEdit) {
            // Icons and labels are added under the same three conditions in the same order, which
            // keeps the two lists aligned index by index.
            imafeDatas.add(R.mipmap.img_gear_blue);
        }
        if (purviewRollCallView) {
            imafeDatas.add(R.mipmap.img_statistics_red);
        }
        if (purviewLocationReportView) {
            imafeDatas.add(R.mipmap.img_location_yellow);
        }
        if (purviewRollCallEdit) {
            stringDatas.add(R.string.set_sign);
        }
        if (purviewRollCallView) {
            stringDatas.add(R.string.sign_count);
        }
        if (purviewLocationReportView) {
            stringDatas.add(R.string.location_report_count);
        }
        // The trailing 0 and 1 are the choseType values the adapter passes back to onItemClick, so
        // 0 means enterprise grid and 1 means personal grid.
        adapterNewFunctionMain = new AdapterNewFunctionMain(getActivity(), imafeDatas, stringDatas, 0, this);
        gridView.setAdapter(adapterNewFunctionMain);

        // The personal grid always has these four entries, so taps on it give positions 0 to 3 and
        // match the switch in onItemClick directly.
        mimafeDatas.add(R.mipmap.img_sign_history);
        mimafeDatas.add(R.mipmap.img_historical_track);
        mimafeDatas.add(R.mipmap.img_location_yellow);
        mimafeDatas.add(R.mipmap.img_clock_green);
        mstringDatas.add(R.string.sign_history);
        mstringDatas.add(R.string.historical_track);
        mstringDatas.add(R.string.location_history);
        mstringDatas.add(R.string.recent_travel_history);
        mAdapterNewFunctionMain = new AdapterNewFunctionMain(getActivity(), mimafeDatas, mstringDatas, 1, this);
        mygridView.setAdapter(mAdapterNewFunctionMain);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Steps back one month and wraps January to December of the previous year, so year 2
            // month 1 becomes year 1 month 12.
            case R.id.ll_previous_month:
                if (month == 1) {
                    month = 12;
                    year = year - 1;
                } else {
                    month = month - 1;
                }
                // The fields are updated before the request goes out, but the title and the
                // calendar cells are redrawn only when the response succeeds.
                SearchUserSignDaysInfoByYearMonth(year, month);
                break;
            case R.id.ll_next_month:
                // Steps forward one month and wraps December to January of the next year.
                // unshowNextMonthButton hides this button on the current month, so it cannot move
                // past today.
                if (month == 12) {
                    month = 1;
                    year = year + 1;
                } else {
                    month = month + 1;
                }
                SearchUserSignDaysInfoByYearMonth(year, month);
                break;
            case R.id.btn_see_map:
                Intent intent = new Intent(getActivity(), ActivityCommitAddr.class);
                // This uses the organisation stored by UserUtil rather than orgInfo, and the same
                // holds for the upload and the location history screen.
                intent.putExtra("orgId", UserUtil.getSelectOrg(getActivity()).getOrgId());
                startActivity(intent);
                break;
            case R.id.btn_reported_position:
                UpdatePosition();
                break;
            case R.id.btn_position_locus:
                Intent intent1 = new Intent(getActivity(), ActivityFocusUserList.class);
                intent1.putExtra("isFromFragmentNewFunctionMain", true);
                startActivity(intent1);
                break;
            case R.id.btn_set_key_monitoring_staff_list:
                Intent intent2 = new Intent(getActivity(), ActivityFocusUserList.class);
                // Passes only the boolean recent-trip view permission under the key purviewResult,
                // not the whole permission object.
                intent2.putExtra("purviewResult", purviewResult.purviewTripRecent.view.isHasPurview());
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    private void UpdatePosition() {
        // Without a fix nothing is sent; the user gets the location-failed toast instead.
        if (location == null) {
            ToastUtil.showToastResId(getActivity(), R.string.located_failed, Toast.LENGTH_SHORT);
            return;
        }
        ShowLoading(getResources().getString(R.string.please_waitting));
        Double lat = location.getLatitude();
        Double lng = location.getLongitude();
        // Latitude and longitude go in the query string and the request body is empty. The Double
        // values are joined with their default decimal string form.
        String url = APIConstant.RENSAREL_HOST + "api/App/EpUser/UpdatePosition?orgId=" + UserUtil.getSelectOrg(getActivity()).getOrgId() + "&lat=" + lat + "&lng=" + lng;
        OkHttpUtils.postString().url(url).mediaType(MediaType.parse(getString(R.string.media_type))).content("").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                // Skips the UI work if the fragment has been detached or the host is finishing
                // while the request was running.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // On success a one-button dialog shows the uploaded address taken from
                            // the same location, and confirming it closes the host activity.
                            DialogUtil.getOneButtonShowGeneralDialog(getActivity(), 0.8f, getString(R.string.reported_loc), location.getAddrStr(), new DialogUtil.DialogCallBack() {
                                @Override
                                public void ok() {
                                    getActivity().finish();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    //第一个是第几个格子，第二个是哪个格子列表（0 企业管理，1 个人）
    public void onItemClick(int position, int choseType) {
        Intent intent;
        if (choseType == 0) {
            // Enterprise cells can be a subset of the three entries. The label is mapped back to a
            // fixed slot: with only view and report rights, the list is [sign_count,
            // location_report_count], so tapping cell 1 gives slot 2 and opens report statistics.
            int res = stringDatas.get(position);
            position = res == R.string.set_sign ? 0 : res == R.string.sign_count ? 1 : 2;
        }
        switch (position) {
            case 0:
                // Each slot opens a different screen depending on which grid was tapped. Slot 0 is
                // sign-in settings for the enterprise grid, or the user's own attendance list for
                // the personal grid.
                if (choseType == 0) {
                    intent = new Intent(getActivity(), ActivityGetSignSetList.class);
                } else {
                    intent = new Intent(getActivity(), ActivityListDmtjPerson.class);
                    intent.putExtra("userId", user.getUserId());
                    intent.putExtra("userName", user.getFullName());
                    // SearchDateSet and which are fixed values read by the attendance list screen.
                    intent.putExtra("SearchDateSet", 2);
                    intent.putExtra("which", 1);
                }
                startActivity(intent);
                break;
            case 1:
                // Slot 1 is team attendance statistics for the enterprise grid, or the user's own
                // track on the location screen for the personal grid.
                if (choseType == 0) {
                    intent = new Intent(getActivity(), ActivityTeamDmtj.class);
                } else {
                    intent = new Intent(getActivity(), ActivityShowLocation.class);
                    intent.putExtra("memberId", user.getUserId());
                    intent.putExtra("orgId", UserUtil.getSelectOrg(getActivity()).getOrgId());
                }
                startActivity(intent);
                break;
            case 2:
                if (choseType == 0) {
                    intent = new Intent(getActivity(), ActivityReportStatistics.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), ActivityReportHistory.class);
                    intent.putExtra("userId", user.getUserId());
                    startActivity(intent);
                }
                break;
            case 3:
                // The enterprise mapping never produces slot 3, so only the personal grid's fourth
                // entry opens recent travel history here. This local user shadows the field and is
                // read again from the application.
                if (choseType != 0) {
                    User user = BaseApplication.getInstance().getUser_2();
                    intent = new Intent(getActivity(), ActivityRecentTravelHistory.class);
                    intent.putExtra("userId", user.getUserId());
                    intent.putExtra("orgId", orgInfo.getOrgId());
                    startActivity(intent);
                }
                break;
            case 4:
                intent = new Intent(getActivity(), ActivityCalendar.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the next-month button while the viewed month is the current one, and shows it for any
     * earlier month. It compares the year/month fields, so it must run after they have been
     * changed.
     */
    private void unshowNextMonthButton() {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
        if (year == currentYear && currentMonth == month) {
            ll_next_month.setVisibility(View.GONE);
        } else {
            ll_next_month.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The parameters shadow the fields. The response handler below captures the parameters, so the
     * title shows the month that was requested even if the fields change before the reply.
     */
    public void SearchUserSignDaysInfoByYearMonth(int year, int month) {
        ShowLoading(getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        // If building the JSON fails, the dialog is dismissed but the request is still sent with
        // whatever keys were already added.
        try {
            jsonObject.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("orgId", orgInfo.getOrgId());
            jsonObject.put("year", year);
            jsonObject.put("month", month);
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        // The loading dialog is closed on both network error and response. A network error shows
        // no message and leaves the calendar unchanged.
        OkHttpUtils.postString().url(APIConstant.SearchUserSignDaysInfoByYearMonth).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            tv_year_month.setText(year + getString(R.string.year) + month + getString(R.string.month));
                            // The month title and next-button state change only after a successful
                            // reply, so a failed request leaves the previous month shown.
                            unshowNextMonthButton();
                            ArrayList<UserSignDayInfo> list_UserSignDayInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UserSignDayInfo>>() {
                            }.getType());//  获取行
                            // Pads the month to two digits, so month 3 gives year-03. This matches
                            // the yyyy-MM pattern used by getData for parsing and for comparing
                            // with the current month.
                            String currentYearMonth = year + "-" + (month < 10 ? "0" : "") + month;
                            getData(currentYearMonth, list_UserSignDayInfo);
                            //设置企业字面可能要点击
                            ((ActivityTeamManage) getActivity()).btn_orgTitle.setEnabled(true);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the calendar cells. Cells 1 to 42 (six rows of seven) are tried, and cell i holds day
     * i - n, so cells up to n are blank. Cells stop once the day would pass m: with n = 3 and m =
     * 30, cells 1-3 are blank, cells 4-33 hold days 1-30, and 33 cells are added.
     */
    public void getData(String currentYearMonth, ArrayList<UserSignDayInfo> list_UserSignDayInfo) {
        ArrayList<UserSignDayInfo> data_list = new ArrayList<>();
        data_list.clear();
        Integer n = TimeHelper.getWeek(currentYearMonth, "yyyy-MM");//  月初之前的空格数
        Integer m = TimeHelper.getLastDay(currentYearMonth, "yyyy-MM");//  当月天数
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        String nowdate = sdf.format(new Date());
        for (int i = 1; i < 43; i++) {
            if (i - n <= m) {
                int dayN = i - n;
                UserSignDayInfo mUserSignDayInfo = new UserSignDayInfo();
                if (dayN >= 1) {
                    // With no server records each day just gets its number. With records, the loop
                    // below looks for the record whose date string has this day in characters 8 to
                    // 10.
                    if (list_UserSignDayInfo.isEmpty()) {
                        mUserSignDayInfo.setDay(dayN + "");
                    }
                    for (int j = 0; j < list_UserSignDayInfo.size(); j++) {
                        String dayServiceStr = list_UserSignDayInfo.get(j).getDay();
                        int dayServiceInt = -1;
                        if (!TextUtils.isEmpty(dayServiceStr)) {
                            // Expects the server day as yyyy-MM-dd or longer; characters 8 to 10
                            // are the day of month, and a "05" parses to 5.
                            dayServiceInt = Integer.parseInt(dayServiceStr.substring(8, 10));
                        }
                        // When there is one record for every day, a cell gets its day text and
                        // signs only from the matching record.
                        if (list_UserSignDayInfo.size() == m) {
                            if (dayN == dayServiceInt) {
                                String temp = list_UserSignDayInfo.get(j).getDay().substring(8, 10);
                                // Removes a leading zero, so "05" is shown as 5, the same way the
                                // plain day numbers appear.
                                if (temp.startsWith(0 + "")) {
                                    temp = temp.substring(1, 2);
                                    mUserSignDayInfo.setDay(temp);
                                } else {
                                    mUserSignDayInfo.setDay(temp);
                                }
                                mUserSignDayInfo.setSings(list_UserSignDayInfo.get(j).getSings());
                                break;
                            }
                        } else if (list_UserSignDayInfo.size() < m) {
                            if (dayN == dayServiceInt) {
                                String temp = list_UserSignDayInfo.get(j).getDay().substring(8, 10);
                                if (temp.startsWith(0 + "")) {
                                    temp = temp.substring(1, 2);
                                }
                                mUserSignDayInfo.setDay(temp);
                                mUserSignDayInfo.setSings(list_UserSignDayInfo.get(j).getSings());
                                break;
                            } else {
                                mUserSignDayInfo.setDay((dayN) + "");
                                mUserSignDayInfo.setSings(null);
                            }
                        }
                    }
                    // In the current month, today's cell shows the localised today text instead of
                    // its number. The adapter checks for that text to highlight the cell.
                    if (nowdate.equals(currentYearMonth) && (new Date().getDate()) == (i - n)) {
                        mUserSignDayInfo.setDay(getString(R.string.today));
                    }
                } else {
                    // Leading cells get an empty day, which the adapter draws white and the click
                    // listener ignores.
                    mUserSignDayInfo.setDay("");
                    mUserSignDayInfo.setSings(null);
                }
                data_list.add(mUserSignDayInfo);
            }
        }
        // A new adapter is set on each load, so the per-adapter marker for today's position starts
        // over for every month.
        mGridView.setAdapter(new MyFieldManageAdapter(data_list));
    }

    class MyFieldManageAdapter extends BaseAdapter {
        /**
         * Position of the today cell, starting at 100, past the 42-cell maximum. Until getView
         * draws today's cell, every day is styled as past; once today is drawn, later positions
         * get the outlined style. The result therefore depends on cells being drawn in order.
         */
        int moreThanTodayPosition = 100;
        ArrayList<UserSignDayInfo> data_list;
        LayoutInflater layoutInflater;

        public MyFieldManageAdapter(ArrayList<UserSignDayInfo> data_list) {
            this.data_list = data_list;
            layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // An empty or null list gives zero cells.
            return data_list != null && data_list.size() != 0 ? data_list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return data_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Standard view holder reuse: a new cell is inflated only when there is no recycled
            // view, and its child views are cached in the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.item_calendar, null);
                viewHolder.ll_item = convertView.findViewById(R.id.ll_item);
                viewHolder.tv_isDifDevice = (TextView) convertView.findViewById(R.id.tv_isDifDevice);
                viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                viewHolder.img_position = (ImageView) convertView.findViewById(R.id.img_position);
                viewHolder.img_sign = (ImageView) convertView.findViewById(R.id.img_sign);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_date.setText(data_list.get(position).getDay());
            int year_now = Calendar.getInstance().get(Calendar.YEAR);
            int month_now = Calendar.getInstance().get(Calendar.MONTH) + 1;
            // Blank cells are white, the today cell is pink, and other days get a grey background
            // or an outline depending on whether they come after today.
            if (!TextUtils.isEmpty(data_list.get(position).getDay())) //如果不是空白格
            {
                if (data_list.get(position).getDay().equals(getString(R.string.today))) {
                    moreThanTodayPosition = position;
                    viewHolder.ll_item.setBackgroundColor(getResources().getColor(R.color.pink));
                } else {
                    //如果是本年本月
                    if (year == year_now && month == month_now) {
                        // Only in the current month do days after today get the outlined drawable;
                        // every day of other months gets the filled grey one.
                        if (position > moreThanTodayPosition) {
                            viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_stroke_gray_0));
                        } else {
                            viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_grey_0));
                        }
                    } else {
                        viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_grey_0));
                    }
                }
            } else {
                viewHolder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));
            }
            // Cells at positions where position % 7 is 0 or 6 are the first and last columns of
            // the grid and get red text. The today cell in other columns gets bold white text.
            if (position % 7 == 6 || position % 7 == 0) {
                viewHolder.tv_date.setTextColor(getResources().getColor(R.color.red));
            } else {
                if (!TextUtils.isEmpty(data_list.get(position).getDay()) && data_list.get(position).getDay().equals(getString(R.string.today))) {
                    viewHolder.tv_date.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.tv_date.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewHolder.tv_date.setTextColor(getResources().getColor(R.color.deep_grey));
                }
            }
            // Only the first sign entry of a day decides the icons: a marker for a different
            // device, a green or red circle for signed or not, and a triangle for location type.
            if (data_list.get(position).getSings() != null && data_list.get(position).getSings().size() != 0) {
                viewHolder.img_sign.setVisibility(View.VISIBLE);
                if (data_list.get(position).getSings().get(0).isDifDeviceId()) {
                    viewHolder.tv_isDifDevice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_isDifDevice.setVisibility(View.INVISIBLE);

                }

                if (data_list.get(position).getSings().get(0).isSign()) {
                    viewHolder.img_sign.setImageResource(R.mipmap.img_green_circle);
                    // When signed, location type 0 hides the triangle, types 2 and 3 show a green
                    // triangle, and any other type shows a red one.
                    if (data_list.get(position).getSings().get(0).getLocationType() == 0) {
                        viewHolder.img_position.setVisibility(View.GONE);
                    } else if (data_list.get(position).getSings().get(0).getLocationType() == 3) {
                        viewHolder.img_position.setVisibility(View.VISIBLE);
                        viewHolder.img_position.setImageResource(R.mipmap.img_green_triangle);
                    } else if (data_list.get(position).getSings().get(0).getLocationType() == 2) {
                        viewHolder.img_position.setVisibility(View.VISIBLE);
                        viewHolder.img_position.setImageResource(R.mipmap.img_green_triangle);
                    } else {
                        viewHolder.img_position.setVisibility(View.VISIBLE);
                        viewHolder.img_position.setImageResource(R.mipmap.img_red_triangle);
                    }
                } else {
                    // When not signed, any non-zero location type shows the red triangle and type
                    // 0 hides it.
                    viewHolder.img_sign.setImageResource(R.mipmap.img_red_circle);
                    if (data_list.get(position).getSings().get(0).getLocationType() == 0) {
                        viewHolder.img_position.setVisibility(View.GONE);
                    } else if (data_list.get(position).getSings().get(0).getLocationType() != 0) {
                        viewHolder.img_position.setVisibility(View.VISIBLE);
                        viewHolder.img_position.setImageResource(R.mipmap.img_red_triangle);
                    }
                }
            } else {
                // Days without sign entries hide all three indicators. Because views are recycled,
                // each branch has to set every indicator.
                viewHolder.img_position.setVisibility(View.INVISIBLE);
                viewHolder.img_sign.setVisibility(View.INVISIBLE);
                viewHolder.tv_isDifDevice.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            View ll_item;
            TextView tv_date;
            TextView tv_isDifDevice;
            ImageView img_sign;
            ImageView img_position;
        }
    }

    /**
     * Keeps only the first non-null fix: the listener is destroyed right after, so the stored
     * location and address stay unchanged until the view is created again.
     */
    @Override
    public void onGetLocationSuccess(BDLocation location) {
        if (location != null) {
            this.location = location;
            dismissDialog();
            customLocationListener.destroyLocation();
            now_address.setText(location.getAddrStr());
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        dismissDialog();
        ToastUtil.showToastResId(getActivity(), R.string.located_failed, Toast.LENGTH_SHORT);
    }
}
