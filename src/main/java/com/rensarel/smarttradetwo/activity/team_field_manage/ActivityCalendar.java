/*
 * Shows one organisation member's monthly sign-in calendar and lets the user switch to another
 * member through a search box. onCreate reads the member from the "DepartmentUser" extra, wires
 * the views and asks the server for the current month. On success,
 * SearchUserSignDaysInfoByYearMonth fills the profile labels and passes the day records to
 * getData, which builds the grid cells for MyFieldManageAdapter. The fields year, month, userId
 * and mDepartmentUser are shared by the request, the click handlers and the adapter, so changing
 * one affects what the next request and the next redraw use. Typing in the search box is debounced
 * through the handler before GetEpUserList runs.
 */
package com.rensarel.smarttradetwo.activity.team_field_manage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.attendance_statistics.ActivityListDmtjPersonFromCalendar;
import com.rensarel.smarttradetwo.activity.team.UserSignDayInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityShowLocation;
import com.rensarel.smarttradetwo.adapter.user.AdapterListContactPerson;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyGridView;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCalendar extends BaseActivity {

    private String TAG = "ActivityCalendar";
    /**
     * The month shown by the calendar. month is 1-based (1 to 12). onClick moves these before the
     * request is sent, and the header label is only rewritten when that request succeeds.
     */
    private int year = -1, month = -1;
    private View ll_calendar, ll_previous_month, ll_next_month;
    private MyListView mListView;
    private MyGridView mGridView;
    private TextView tv_year_month, tv_name, tv_phone, tv_department, tv_job, tv_city, tv_current_location;
    private EditText edt_search;
    private Button btn_cancle;
    /**
     * The search always sends page 1 with a page size of 50. Neither value is changed anywhere
     * here, so at most one page of matches is asked for.
     */
    private int pageIndex = 1;
    private int pageSize = 50;
    /**
     * The member whose calendar and profile are shown. A click on a search result replaces it, and
     * its fields fill the name, phone, department, job and city labels.
     */
    private DepartmentUser mDepartmentUser = null;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter sees
     * the new contents without being rebuilt.
     */
    private ArrayList<DepartmentUser> list_DepartmentUser = null;
    AdapterListContactPerson mAdapter = null;
    /**
     * Trimmed search text from the last edit. The debounced handler reads it to decide between
     * searching and clearing the results.
     */
    private String SearchKey;

    /**
     * Sent with every request and passed to the detail screens. userId follows whichever member is
     * currently shown.
     */
    private String orgId = "", userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // Calendar.MONTH counts from 0, so 1 is added to make January 1 and match the server's
        // month numbering.
        year = Calendar.getInstance().get(Calendar.YEAR);
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        orgId = UserUtil.getSelectOrg(getActivity()).getOrgId();
        // Callers must supply a DepartmentUser extra, because its user id is read on the very next
        // line.
        mDepartmentUser = ((DepartmentUser) (getIntent().getSerializableExtra("DepartmentUser")));
        userId = mDepartmentUser.getUserId();
        // initViews must run before the adapter is attached, since it is what binds mListView.
        initViews();
        list_DepartmentUser = new ArrayList<>();
        mAdapter = new AdapterListContactPerson(ActivityCalendar.this, list_DepartmentUser);
        mListView.setAdapter(mAdapter);

        // First load is always the current month for the member passed in.
        SearchUserSignDaysInfoByYearMonth(mDepartmentUser.getUserId(), year, month);

    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(R.string.field_calendar);

        ll_calendar = findViewById(R.id.ll_calendar);
        mListView = (MyListView) findViewById(R.id.mListView);
        tv_year_month = (TextView) findViewById(R.id.tv_year_month);
        // Builds the header from the year, the localized year suffix, the unpadded month number
        // and the localized month suffix.
        tv_year_month.setText(new StringBuilder().append(year).append(getString(R.string.year)).append(month).append(getString(R.string.month)).toString());
        mGridView = (MyGridView) findViewById(R.id.mGridView);

        ll_previous_month = findViewById(R.id.ll_previous_month);
        ll_next_month = findViewById(R.id.ll_next_month);

        ll_previous_month.setOnClickListener(this);
        ll_next_month.setOnClickListener(this);

        // The first month shown is the current one, so the next-month arrow starts hidden and the
        // view cannot step past the present.
        unshowNextMonthButton();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a search result switches the member and reloads the same year and month.
                // The result list is hidden only when that request succeeds.
                mDepartmentUser = (DepartmentUser) (parent.getAdapter().getItem(position));

                userId = mDepartmentUser.getUserId();

                SearchUserSignDaysInfoByYearMonth(userId, year, month);

            }
        });


        // A cell click opens the day's sign-in detail for the shown member.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserSignDayInfo mUserSignDayInfo = (UserSignDayInfo) (parent.getAdapter().getItem(position));

                // Leading padding cells have an empty day and are ignored.
                if (!TextUtils.isEmpty(mUserSignDayInfo.getDay())) {

                    Intent intent = new Intent(getActivity(), ActivityListDmtjPersonFromCalendar.class);
                    intent.putExtra("userId", userId);
                    intent.putExtra("orgId", orgId);
                    intent.putExtra("userName", TextUtils.isEmpty(mDepartmentUser.getFullName()) ? mDepartmentUser.getNickName() : mDepartmentUser.getFullName());
                    // The date has no zero padding. For month 3 and day 5 it ends in "-3-5", and
                    // the day part is the cell's displayed text.
                    intent.putExtra("dateString", year + "-" + month + "-" + (mUserSignDayInfo.getDay()));
                    startActivity(intent);
                }
            }
        });

        edt_search = (EditText) findViewById(R.id.edt_search);
        edt_search.setHint(getString(R.string.search_name_and_phone));
        // The layout's search button is reused as a cancel button. It stays hidden until there is
        // non-blank text.
        btn_cancle = (Button) findViewById(R.id.btn_search);
        btn_cancle.setText(getString(R.string.cancel));
        btn_cancle.setVisibility(View.GONE);

        btn_cancle.setOnClickListener(this);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(s.toString().trim())) {
                    btn_cancle.setVisibility(View.VISIBLE);
                } else {
                    btn_cancle.setVisibility(View.GONE);
                }

                // Stamps this edit's time so the handler can tell whether a newer edit came in
                // after this one.
                time1 = System.currentTimeMillis();

                SearchKey = s.toString().trim();
                // Each edit schedules its own message 500 ms later, and only the last one finds
                // 500 ms elapsed. Example: edits at t=0 and t=300 fire at t=500 (200 ms since the
                // last edit, skipped) and at t=800 (500 ms, search runs).
                handler.postDelayed(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 500);
            }
        });


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_current_location = (TextView) findViewById(R.id.tv_current_location);

        tv_current_location.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Opens the location screen for the member currently shown, not necessarily the one
            // passed in.
            case R.id.tv_current_location:

                Intent intent = new Intent(this, ActivityShowLocation.class);
                intent.putExtra("memberId", userId);
                intent.putExtra("orgId", orgId);
                startActivity(intent);
                break;
            // Steps back one month and wraps January to December of the previous year. For
            // example, month 1 of year Y becomes month 12 of year Y-1.
            case R.id.ll_previous_month:
                if (month == 1) {
                    month = 12;
                    year--;
                } else
                    month--;
                SearchUserSignDaysInfoByYearMonth(userId, year, month);
                break;
            // Steps forward one month and wraps December to January of the next year. The arrow is
            // hidden again once the current month is reached.
            case R.id.ll_next_month:
                if (month == 12) {
                    month = 1;
                    year++;
                } else
                    month++;
                SearchUserSignDaysInfoByYearMonth(userId, year, month);
                break;
            // Leaves calendar mode. Clearing the text triggers the watcher, whose empty key clears
            // the result list after the debounce. The field is re-enabled because a successful
            // calendar load disables it.
            case R.id.btn_search:
                ll_calendar.setVisibility(View.GONE);
                edt_search.setText("");
                edt_search.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the member search for orgId using the edit field's raw text, not the trimmed
     * SearchKey. The results replace the contents of list_DepartmentUser.
     */
    private void GetEpUserList() {

        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so DepartIds is left out of the
            // request body.
            jsonObject.put("DepartIds", null);
            jsonObject.put("QueryString", edt_search.getText().toString());
            jsonObject.put("OrderC", 0);
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
            jsonObject.put("OrgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setEmptyView(mListView, "");
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList").mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // A network error shows the exit dialog instead of an inline message.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();

                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        ArrayList<DepartmentUser> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {
                        }.getType());

                        // Cleared and refilled in place because mAdapter holds this same list
                        // object.
                        list_DepartmentUser.clear();
                        list_DepartmentUser.addAll(list);

                        // The adapter is notified only when total is positive. Otherwise the list
                        // has already been cleared, but only the empty view is set.
                        if (total > 0) {
                            mAdapter.notifyDataSetChanged();
                            Log.i(TAG, "tatal====================" + total);
                        } else {
                            setEmptyView(mListView, "");
                            Log.i(TAG, "tatal====================" + total);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityCalendar.this, msg, Toast.LENGTH_SHORT);
                        // A server-reported failure shows the message and closes this screen.
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Time of the last search-text change, written by the watcher and read by the handler.
     */
    private long time1;
    /**
     * Created during construction on the UI thread, so it is tied to that looper and handleMessage
     * can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // only search once typing has paused for 500 ms
                    if (System.currentTimeMillis() - time1 >= 500) {
                        // An empty key means the box was cleared, so results are dropped instead
                        // of querying the server.
                        if (!TextUtils.isEmpty(SearchKey)) {
                            GetEpUserList();
                        } else {
                            list_DepartmentUser.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Hides the next-month arrow only when the shown year and month equal today's, and shows it
     * for every other month.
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
     * The year and month parameters shadow the fields and are final so the callbacks can build the
     * header and grid from the month that was actually requested. On success the screen switches
     * to calendar mode.
     */
    public void SearchUserSignDaysInfoByYearMonth(String userId, final int year, final int month) {
        ShowLoading(R.string.loading);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("orgId", orgId);
            jsonObject.put("year", year);
            jsonObject.put("month", month);
        } catch (JSONException e) {
            // A JSON error only closes the loading dialog. The request below is still sent with
            // whatever was put so far.
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchUserSignDaysInfoByYearMonth).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Transport failures show the exit dialog. The calendar keeps its previous
                // contents.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();

                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        tv_year_month.setText(new StringBuilder().append(year).append(getString(R.string.year)).append(month).append(getString(R.string.month)).toString());
                        // Searching is locked while a calendar is shown. The cancel button unlocks
                        // it.
                        edt_search.setEnabled(false);
                        ll_calendar.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);

                        unshowNextMonthButton();

                        tv_name.setText(TextUtils.isEmpty(mDepartmentUser.getFullName()) ? mDepartmentUser.getNickName() : mDepartmentUser.getFullName());
                        tv_phone.setText(getString(R.string.phonenmb) + "  " + mDepartmentUser.getMobilePhone());

                        StringBuilder mStringBuilder = new StringBuilder();
                        // Joins department names with "、" and adds no separator after the last
                        // one. Names A, B, C give "A、B、C", and an empty list gives an empty
                        // string.
                        for (int i = 0; i < mDepartmentUser.getDepartments().size(); i++) {
                            if (i == mDepartmentUser.getDepartments().size() - 1) {
                                mStringBuilder.append(mDepartmentUser.getDepartments().get(i).getName());
                            } else {
                                mStringBuilder.append(mDepartmentUser.getDepartments().get(i).getName()).append("、");
                            }
                        }
                        tv_department.setText(getString(R.string.department) + "  " + mStringBuilder.toString());
                        // Job title and city fall back to the no-data text when empty.
                        tv_job.setText(new StringBuilder().append(getString(R.string.position)).append("  ").append(TextUtils.isEmpty(mDepartmentUser.getJobTitle()) ? getString(R.string.no_data) : mDepartmentUser.getJobTitle()).toString());
                        tv_city.setText(new StringBuilder().append(getString(R.string.city)).append("  ").append(TextUtils.isEmpty(mDepartmentUser.getLastCity()) ? getString(R.string.no_data) : mDepartmentUser.getLastCity()).toString());

                        ArrayList<UserSignDayInfo> list_UserSignDayInfo = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<UserSignDayInfo>>() {
                        }.getType());
                        // Unpadded "year-month" key. getData compares it with a "now" string built
                        // the same way to find today.
                        String currentYearMonth = year + "-" + month;
                        getData(currentYearMonth, list_UserSignDayInfo);

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }


    /**
     * Builds the cells for one month. TimeHelper.getWeek gives n, and every cell whose index i is
     * n or less is blank. TimeHelper.getLastDay gives m, the last day. Cell i holds day i-n, and
     * the loop stops after day m. Example: n=3 and m=30 give blanks at i=1..3, day 1 at i=4, day
     * 30 at i=33, and 33 cells in all, capped at 42.
     */
    public void getData(String currentYearMonth, ArrayList<UserSignDayInfo> list_UserSignDayInfo) {


        ArrayList<UserSignDayInfo> data_list = new ArrayList<>();
        data_list.clear();

        Integer n = TimeHelper.getWeek(currentYearMonth, "yyyy-MM");
        Integer m = TimeHelper.getLastDay(currentYearMonth, "yyyy-MM");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // Built in the same unpadded form as currentYearMonth so that equals() can detect the
        // current month.
        String nowdate = Calendar.getInstance().get(Calendar.YEAR) + "-" + (Calendar.getInstance().get(Calendar.MONTH) + 1);


        // at most 6 weeks of cells
        for (int i = 1; i < 6 * 7 + 1; i++) {

            // No trailing cells are added after the last day, so the grid ends on day m.
            if (i - n > m)
                break;

            int dayN = i - n;
            UserSignDayInfo mUserSignDayInfo = new UserSignDayInfo();
            if (dayN >= 1) {


                // Default label is the day number. The loop below may overwrite it with the
                // server's record for that day.
                mUserSignDayInfo.setDay(dayN + "");
                for (int j = 0; j < list_UserSignDayInfo.size(); j++) {
                    String dayServiceStr = list_UserSignDayInfo.get(j).getDay();

                    int dayServiceInt = -1;

                    if (!TextUtils.isEmpty(dayServiceStr)) {
                        // The server's day string must carry a two-digit day at characters 8 to
                        // 10, as in a yyyy-MM-dd prefix, so "…-05" parses to 5. Entries with an
                        // empty day keep -1 and never match.
                        dayServiceInt = Integer.parseInt(dayServiceStr.substring(8, 10));
                    }

                    // When the server returns one record per day, only a matching record changes
                    // the cell. When it returns more records than days, neither branch runs and
                    // the cell keeps its number with no records.
                    if (list_UserSignDayInfo.size() == m) {
                        if (dayN == dayServiceInt) {
                            String temp = list_UserSignDayInfo.get(j).getDay().substring(8, 10);
                            // Drops the leading zero so "05" shows as "5", while "15" is kept.
                            if (temp.startsWith("0")) {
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
                            if (temp.startsWith("0")) {
                                temp = temp.substring(1, 2);
                            }
                            mUserSignDayInfo.setDay(temp);
                            mUserSignDayInfo.setSings(list_UserSignDayInfo.get(j).getSings());
                            break;
                        }
                        else {
                            mUserSignDayInfo.setDay(dayN + "");
                            mUserSignDayInfo.setSings(null);
                        }
                    }


                }


                // In the current month, today's cell shows the today label instead of its number.
                // Date.getDate returns the local day of the month.
                if (nowdate.equals(currentYearMonth) && new Date().getDate() == i - n) {
                    mUserSignDayInfo.setDay(getString(R.string.today));
                }

            } else {
                // Padding cell: the empty day makes clicks ignore it, and the adapter paints it
                // white.
                mUserSignDayInfo.setDay("");
                mUserSignDayInfo.setSings(null);
            }
            data_list.add(mUserSignDayInfo);
        }


        // A new adapter is built for every load, so moreThanTodayPosition starts fresh each time.
        mGridView.setAdapter(new MyFieldManageAdapter(data_list));
    }


    /**
     * Draws one calendar cell per entry. Background, text colour and the sign and location icons
     * are chosen from the cell's day text and its first sign record.
     */
    class MyFieldManageAdapter extends BaseAdapter {
        ArrayList<UserSignDayInfo> data_list;
        LayoutInflater layoutInflater;
        /**
         * Position of the today cell once it has been drawn. The start value of 100 exceeds every
         * cell index (at most 41), so no cell counts as later than today until the today cell has
         * been bound.
         */
        int moreThanTodayPosition = 100;

        public MyFieldManageAdapter(ArrayList<UserSignDayInfo> data_list) {
            this.data_list = data_list;
            layoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            // Null and empty lists both give a count of 0.
            return data_list == null || data_list.size() == 0 ? 0 : data_list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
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
            // Padding cells show empty text.
            viewHolder.tv_date.setText(data_list.get(position).getDay());


            // Blank cells are white and today is pink. In the current month, cells after today get
            // a stroked outline and earlier ones a filled grey. Every other month is grey
            // throughout.
            if (TextUtils.isEmpty(data_list.get(position).getDay())) {
                viewHolder.ll_item.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (data_list.get(position).getDay().equals(getString(R.string.today))) {
                moreThanTodayPosition = position;
                viewHolder.ll_item.setBackgroundColor(getResources().getColor(R.color.pink));
            } else if (year == Calendar.getInstance().get(Calendar.YEAR) && month == Calendar.getInstance().get(Calendar.MONTH) + 1) {
                // This depends on the today cell having been bound before the later cells in the
                // same pass.
                if (position > moreThanTodayPosition) {
                    viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_stroke_gray_0));
                } else {
                    viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_grey_0));
                }
            } else {
                viewHolder.ll_item.setBackground(getResources().getDrawable(R.drawable.corner_grey_0));
            }
            // Positions 0 and 6 of each run of seven get red text, and this takes precedence over
            // today's white bold styling.
            if (position % 7 == 6 || position % 7 == 0) {
                viewHolder.tv_date.setTextColor(getResources().getColor(R.color.red));
            } else if (!TextUtils.isEmpty(data_list.get(position).getDay()) && data_list.get(position).getDay().equals(getString(R.string.today))) {
                viewHolder.tv_date.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tv_date.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                viewHolder.tv_date.setTextColor(getResources().getColor(R.color.deep_grey));
            }


            if ((data_list.get(position).getSings() != null && data_list.get(position).getSings().size() > 0 && data_list.get(position).getSings().get(0).isDifDeviceId())) {
                viewHolder.tv_isDifDevice.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_isDifDevice.setVisibility(View.VISIBLE);
            }

            // With no sign records for a day, both icons and the different-device marker are
            // hidden.
            if (data_list.get(position).getSings() == null || data_list.get(position).getSings().size() == 0) {
                viewHolder.img_position.setVisibility(View.INVISIBLE);
                viewHolder.img_sign.setVisibility(View.INVISIBLE);
                viewHolder.tv_isDifDevice.setVisibility(View.INVISIBLE);
            } else {
                // 有签到列表
                viewHolder.img_sign.setVisibility(View.VISIBLE);
                // Only the first sign record decides the different-device marker, which overrides
                // the visibility set just above.
                if (data_list.get(position).getSings().get(0).isDifDeviceId()) {
                    viewHolder.tv_isDifDevice.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tv_isDifDevice.setVisibility(View.INVISIBLE);
                }
                // 是否签到了
                if (data_list.get(position).getSings().get(0).isSign()) { // 签到
                    viewHolder.img_sign.setImageResource(R.mipmap.img_green_circle);
                    // 是否定位了
                    if (data_list.get(position).getSings().get(0).getLocationType() == 0) {
                        viewHolder.img_position.setVisibility(View.GONE);
                    } else {
                        if (data_list.get(position).getSings().get(0).getLocationType() == 3) {
                            viewHolder.img_position.setVisibility(View.VISIBLE);
                            viewHolder.img_position.setImageResource(R.mipmap.img_green_triangle);
                        } else if (data_list.get(position).getSings().get(0).getLocationType() == 2) {
                            viewHolder.img_position.setVisibility(View.VISIBLE);
                            viewHolder.img_position.setImageResource(R.mipmap.img_green_triangle);
                        } else {
                            viewHolder.img_position.setVisibility(View.VISIBLE);
                            viewHolder.img_position.setImageResource(R.mipmap.img_red_triangle);
                        }
                    }
                } else { // 未签到
                    viewHolder.img_sign.setImageResource(R.mipmap.img_red_circle);
                    // 是否定位了
                    if (data_list.get(position).getSings().get(0).getLocationType() == 0) {
                        viewHolder.img_position.setVisibility(View.GONE);
                    } else {
                        viewHolder.img_position.setVisibility(View.VISIBLE);
                        viewHolder.img_position.setImageResource(R.mipmap.img_red_triangle);
                    }
                }
            }

            return convertView;
        }


        /**
         * Holds the cell's views so a recycled row skips findViewById.
         */
        class ViewHolder {
            View ll_item;
            TextView tv_date;
            TextView tv_isDifDevice;
            ImageView img_sign;
            ImageView img_position;
        }
    }


}
