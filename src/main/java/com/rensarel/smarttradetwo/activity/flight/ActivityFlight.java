/*
 * Runs a one-way flight search and shows the result list with sorting and filtering. The chosen
 * cities and date go to the SearchFlight API, and the reply replaces list_AllFlight. Each search
 * resets the sort, and buildFilterData rebuilds the four filter groups from the new flights. The
 * filter panel edits list_FilterData through checkFilter, and only the OK button copies those
 * ticks into the str_Select fields and airline list with readFilter. showFlights then builds a new
 * FlightListAdapter from a copy of the flights, the sort code and those selections.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotel;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.flight.FilterRightAdapter;
import com.rensarel.smarttradetwo.adapter.flight.FlightListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightItem;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.bean.flight.MyFilterBean;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 机票预订：pick the departure and arrival cities (ActivityListHotCityInfo) and the date
 * (ActivityTimeSingle), search the day's flights, sort them by time or price and filter them by
 * airport, airline and cabin (FilterRightAdapter); a flight opens ActivityFlightBook.
 */
public class ActivityFlight extends BaseActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two city pickers apart
     * by them.
     */
    private static final int REQUEST_DEP_CITY = 109;
    private static final int REQUEST_ARR_CITY = 110;
    private static final int REQUEST_DATE = 6;
    /**
     * Filter groups, in the order of R.array.flight_filter_type.
     */
    private static final int FILTER_DEP_AIRPORT = 0, FILTER_ARR_AIRPORT = 1, FILTER_AIRLINE = 2, FILTER_SEAT = 3;

    /**
     * The two city TextViews are the only place the chosen cities are kept; searchFlight reads
     * their text.
     */
    private TextView tv_dep_city, tv_arr_city, tv_date, tv_week, btn_sort_time, btn_sort_price, tv_empty;
    private View ll_result, ll_filter;
    private ListView mListView, lv_filter_left;
    private GridView gv_filter_right;
    /**
     * The departure date string sent as DepDate and passed to ActivityTimeSingle and
     * ActivityFlightBook.
     */
    private String date;
    /**
     * Every flight of the last search; FlightListAdapter filters the copy it is given.
     */
    private ArrayList<Flight> list_AllFlight = new ArrayList<>();
    private FlightListAdapter flightListAdapter;
    /**
     * Sort code read by FlightListAdapter: -1 none, 1 and 2 the two time orders, 3 and 4 the two
     * price orders, matching the button labels set in showFlights.
     */
    private int filterType = -1;
    /**
     * The applied filter choices, each the text of a ticked row; the not_limit text means that
     * group is not limited.
     */
    private String str_SelectDepartureFlight, str_SelectArriveFlight, str_SelectFlightPosition;
    private ArrayList<String> list_SelectFlightCompanyName = new ArrayList<>();
    /**
     * Four groups indexed by the FILTER_ constants, each with row 0 as the not_limit row; edited
     * live by the panel but applied only by readFilter.
     */
    private ArrayList<ArrayList<MyFilterBean>> list_FilterData = new ArrayList<>();
    private FilterRightAdapter filterRightAdapter;
    /**
     * The group whose rows the right grid shows; it starts at 0 to match the row ticked in
     * lv_filter_left.
     */
    private int filterGroup = FILTER_DEP_AIRPORT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.flight_booking);
        tv_dep_city = (TextView) findViewById(R.id.tv_dep_city);
        tv_arr_city = (TextView) findViewById(R.id.tv_arr_city);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_week = (TextView) findViewById(R.id.tv_week);
        btn_sort_time = (TextView) findViewById(R.id.btn_sort_time);
        btn_sort_price = (TextView) findViewById(R.id.btn_sort_price);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        ll_result = findViewById(R.id.ll_result);
        ll_filter = findViewById(R.id.ll_filter);
        mListView = (ListView) findViewById(R.id.mListView);
        lv_filter_left = (ListView) findViewById(R.id.lv_filter_left);
        gv_filter_right = (GridView) findViewById(R.id.gv_filter_right);
        int[] clickIds = {R.id.tv_dep_city, R.id.tv_arr_city, R.id.img_exchange, R.id.rl_date, R.id.btn_query,
                R.id.btn_txt_hotel, R.id.btn_sort_time, R.id.btn_sort_price, R.id.btn_filter, R.id.btn_filter_reset,
                R.id.btn_filter_ok};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        // Today's date is the default until ActivityTimeSingle returns another.
        setDate(TimeHelper.getDateTimeShot(new Date()));
        // This must run before the filter list listeners can fire, since it creates
        // filterRightAdapter and fills list_FilterData, which both listeners use.
        resetFilter();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter, not list_AllFlight, because the adapter holds
                // the filtered and sorted list the positions refer to.
                Flight flight = (Flight) parent.getAdapter().getItem(position);
                // The applied cabin filter goes along, so the booking screen knows which cabin the
                // list was showing.
                startActivity(new Intent(getActivity(), ActivityFlightBook.class)
                        .putExtra("mFlight", flight)
                        .putExtra("date", date)
                        .putExtra("str_SelectFlightPosition", str_SelectFlightPosition));
            }
        });
        lv_filter_left.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1,
                getResources().getStringArray(R.array.flight_filter_type)));
        lv_filter_left.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Ticks the first group so the highlighted row matches filterGroup.
        lv_filter_left.setItemChecked(FILTER_DEP_AIRPORT, true);
        lv_filter_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                filterGroup = position;
                filterRightAdapter.setlist_Data(list_FilterData.get(position));
                filterRightAdapter.notifyDataSetChanged();
            }
        });
        gv_filter_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the airline group allows several ticks; the others keep a single choice.
                checkFilter(list_FilterData.get(filterGroup), position, filterGroup == FILTER_AIRLINE);
                filterRightAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setDate(String date) {
        this.date = date;
        tv_date.setText(date);
        // The week label is derived from the date string, so setDate is the single place that
        // changes the date.
        tv_week.setText(TimeHelper.getWeekOfDate(TimeHelper.getDateByString(date)));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_dep_city:
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class)
                        .putExtra("fromWhere", "ActivityFlight")
                        .putExtra("curr_city", tv_dep_city.getText().toString()), REQUEST_DEP_CITY);
                break;
            case R.id.tv_arr_city:
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class)
                        .putExtra("fromWhere", "ActivityFlight")
                        .putExtra("curr_city", tv_arr_city.getText().toString()), REQUEST_ARR_CITY);
                break;
            case R.id.img_exchange:
                CharSequence dep = tv_dep_city.getText();
                tv_dep_city.setText(tv_arr_city.getText());
                tv_arr_city.setText(dep);
                break;
            case R.id.rl_date:
                startActivityForResult(new Intent(this, ActivityTimeSingle.class).putExtra("startTime", date), REQUEST_DATE);
                break;
            case R.id.btn_query:
                searchFlight();
                break;
            case R.id.btn_txt_hotel://酒店预订
                startActivity(new Intent(this, ActivityHotel.class));
                finish();
                break;
            case R.id.btn_sort_time:
                // Each press flips between the two time orders; from no sort or a price sort the
                // first press gives 1. For example, -1 becomes 1, then 2, then 1; after a price
                // sort of 3 it becomes 1.
                filterType = filterType == 1 ? 2 : 1;
                showFlights();
                break;
            case R.id.btn_sort_price:
                filterType = filterType == 3 ? 4 : 3;
                showFlights();
                break;
            case R.id.btn_filter:
                // Only shows or hides the panel; ticks made in it stay in list_FilterData until OK
                // or reset.
                ll_filter.setVisibility(ll_filter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.btn_filter_reset:
                // Rebuilds the choices with every group back on not_limit, but the applied filter
                // stays until OK is pressed.
                buildFilterData();
                break;
            case R.id.btn_filter_ok:
                // Copies the ticks into the filter fields before the list is rebuilt with them.
                readFilter();
                ll_filter.setVisibility(View.GONE);
                showFlights();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data comes back when a picker is left without choosing, so nothing changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_DEP_CITY:
            case REQUEST_ARR_CITY:
                // A city is taken whatever the result code, as long as one came back.
                City city = (City) data.getSerializableExtra("city");
                // "mylocation" asks for the located city, which this screen does not use.
                if (city != null && !"mylocation".equals(city.getCityName())) {
                    (requestCode == REQUEST_DEP_CITY ? tv_dep_city : tv_arr_city).setText(city.getCityName());
                }
                break;
            case REQUEST_DATE:
                // The date is only taken on RESULT_OK, with the new date in the "result" extra.
                if (resultCode == RESULT_OK) {
                    setDate(data.getStringExtra("result"));
                }
                break;
        }
    }

    private void searchFlight() {
        String depCity = tv_dep_city.getText().toString().trim();
        String arrCity = tv_arr_city.getText().toString().trim();
        // Compared after trimming, so text that differs only in surrounding spaces counts as the
        // same city and no request is sent.
        if (depCity.equals(arrCity)) {
            ToastUtil.showToast(R.string.flight_same_city);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DepCity", depCity);
            jsonObject.put("ArrCity", arrCity);
            jsonObject.put("DepDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both onError and onResponse, so each path closes it.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Flight/SearchFlight")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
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
                        FlightItem flightItem = GsonHelper.getGson().fromJson(items, FlightItem.class);
                        // A reply without a flight list becomes an empty list, so the later loops
                        // and the adapter never see null.
                        list_AllFlight = flightItem == null || flightItem.getFlights() == null
                                ? new ArrayList<Flight>() : flightItem.getFlights();
                        // A new search clears the sort and the filters, since the old choices may
                        // name airports or airlines the new flights do not have.
                        filterType = -1;
                        resetFilter();
                        // The result area becomes visible on the first successful search and stays
                        // visible.
                        ll_result.setVisibility(View.VISIBLE);
                        showFlights();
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
     * Hands the adapter a copy of the search result, since it drops the flights that fail the
     * filters from the list it gets.
     */
    private void showFlights() {
        // A new adapter is built on every call, so sort and filter changes always start from the
        // full search result.
        flightListAdapter = new FlightListAdapter(this, new ArrayList<>(list_AllFlight), filterType,
                str_SelectDepartureFlight, str_SelectArriveFlight, str_SelectFlightPosition, list_SelectFlightCompanyName);
        mListView.setAdapter(flightListAdapter);
        // The empty text shows when the filters leave no flight, as well as when the search found
        // none.
        tv_empty.setVisibility(flightListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        // Only the active button shows a direction; for example, with code 3 the time button shows
        // its plain label and the price button its up label.
        btn_sort_time.setText(filterType == 1 ? R.string.flight_sort_time_up
                : filterType == 2 ? R.string.flight_sort_time_down : R.string.flight_sort_time);
        btn_sort_price.setText(filterType == 3 ? R.string.flight_sort_price_up
                : filterType == 4 ? R.string.flight_sort_price_down : R.string.flight_sort_price);
    }

    /**
     * Sets every applied filter back to not_limit and rebuilds the choices from the current
     * flights.
     */
    private void resetFilter() {
        String notLimit = getString(R.string.not_limit);
        str_SelectDepartureFlight = notLimit;
        str_SelectArriveFlight = notLimit;
        str_SelectFlightPosition = notLimit;
        list_SelectFlightCompanyName.clear();
        // The airline list holds the not_limit text itself when no airline is chosen, the same
        // form readFilter produces.
        list_SelectFlightCompanyName.add(notLimit);
        buildFilterData();
    }

    /**
     * The choices are the airports, airlines and cabins of the searched flights, each group led by
     * "不限", which starts ticked.
     */
    private void buildFilterData() {
        ArrayList<String> depAirports = new ArrayList<>(), arrAirports = new ArrayList<>(),
                airlines = new ArrayList<>(), seats = new ArrayList<>();
        for (Flight flight : list_AllFlight) {
            // A flight with no city, company or seat data adds no choice to that group.
            addDistinct(depAirports, flight.getDepCity() == null ? null : flight.getDepCity().getAirportName());
            addDistinct(arrAirports, flight.getArrCity() == null ? null : flight.getArrCity().getAirportName());
            addDistinct(airlines, flight.getFlightCompany() == null ? null : flight.getFlightCompany().getAirlineName());
            if (flight.getSeats() != null) {
                for (FlightSeat seat : flight.getSeats()) {
                    addDistinct(seats, seat.getSeatMsg());
                }
            }
        }
        list_FilterData.clear();
        // The array order gives list_FilterData its indexes, so it must match the FILTER_
        // constants and R.array.flight_filter_type.
        for (ArrayList<String> texts : new ArrayList[]{depAirports, arrAirports, airlines, seats}) {
            ArrayList<MyFilterBean> beans = new ArrayList<>();
            beans.add(new MyFilterBean(getString(R.string.not_limit), true));
            for (String text : texts) {
                beans.add(new MyFilterBean(text, false));
            }
            list_FilterData.add(beans);
        }
        // The grid adapter is created once and later given the group's new list, so the grid keeps
        // one adapter across searches and resets.
        if (filterRightAdapter == null) {
            filterRightAdapter = new FilterRightAdapter(this, list_FilterData.get(filterGroup));
            gv_filter_right.setAdapter(filterRightAdapter);
        } else {
            filterRightAdapter.setlist_Data(list_FilterData.get(filterGroup));
            filterRightAdapter.notifyDataSetChanged();
        }
    }

    private void addDistinct(ArrayList<String> list, String text) {
        // Skips null, empty and already-listed texts; for example, flights by A, A and B give the
        // airline rows not_limit, A, B.
        if (text != null && text.length() > 0 && !list.contains(text)) {
            list.add(text);
        }
    }

    /**
     * "不限" (row 0) excludes the other rows. Airlines may be ticked together; the other groups
     * keep one row. Unticking the last airline ticks "不限" again.
     */
    private void checkFilter(ArrayList<MyFilterBean> beans, int position, boolean multiple) {
        MyFilterBean bean = beans.get(position);
        // Tapping not_limit, or any row of a single-choice group, leaves exactly that row ticked.
        // For example, tapping row 2 of the cabin group unticks the others and ticks row 2.
        if (position == 0 || !multiple) {
            for (MyFilterBean other : beans) {
                other.setCheck(false);
            }
            bean.setCheck(true);
            return;
        }
        // In the airline group a tap toggles the row. For example, from not_limit, A, B with only
        // not_limit ticked, tapping A ticks A and unticks not_limit; tapping A again leaves no
        // airline, so not_limit is ticked again.
        bean.setCheck(!bean.isCheck());
        boolean any = false;
        // Starts at 1 so the not_limit row itself does not count as a chosen airline.
        for (int i = 1; i < beans.size(); i++) {
            any |= beans.get(i).isCheck();
        }
        beans.get(0).setCheck(!any);
    }

    private void readFilter() {
        // Single-choice groups have one ticked row, so the first ticked row is the choice.
        str_SelectDepartureFlight = checkedText(list_FilterData.get(FILTER_DEP_AIRPORT));
        str_SelectArriveFlight = checkedText(list_FilterData.get(FILTER_ARR_AIRPORT));
        str_SelectFlightPosition = checkedText(list_FilterData.get(FILTER_SEAT));
        list_SelectFlightCompanyName.clear();
        // Collects every ticked airline row; when only not_limit is ticked the list holds just
        // that text, as resetFilter sets it.
        for (MyFilterBean bean : list_FilterData.get(FILTER_AIRLINE)) {
            if (bean.isCheck()) {
                list_SelectFlightCompanyName.add(bean.getText());
            }
        }
    }

    private String checkedText(ArrayList<MyFilterBean> beans) {
        for (MyFilterBean bean : beans) {
            if (bean.isCheck()) {
                return bean.getText();
            }
        }
        // Returned when no row of the group is ticked, which reads as no limit.
        return getString(R.string.not_limit);
    }
}
