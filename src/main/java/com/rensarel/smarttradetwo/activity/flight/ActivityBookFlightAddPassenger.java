/*
 * Lets the user pick passengers for a chosen flight seat, shows the running total, and submits a
 * flight order. onCreate reads the flight, seat, date string and optional orgId from the intent,
 * fills the flight summary, then computes totals. The add button opens ActivitySelectTravelerList
 * with request code 5, and its result replaces both selection lists and recomputes the total and
 * list. Confirm posts the order as JSON and, on success, opens the order detail screen with the
 * returned id. With an orgId, the right button fetches the enterprise travel policy once, caches
 * it and shows it in a dialog.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.flight.BookFlightAddPassengerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.EpPolicy;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 机票添加乘机人
 */

public class ActivityBookFlightAddPassenger extends BaseActivity {

    /**
     * Flight and seat chosen earlier, from the "mFlight" and "mFlightSeat" extras; the summary,
     * the total and the order body all read them without null checks.
     */
    private Flight mFlight = null;
    private FlightSeat mFlightSeat = null;
    /**
     * Departure date string: shown as-is, parsed by TimeHelper for the weekday, and sent as
     * depDate.
     */
    private String date;
    //企业政策判断（有无政策必定办理乘机人）
    private String orgId;
    //企业默认政策
    private EpPolicy bestPolicy;
    //联系人对象
    private ArrayList<EpBaseInfo> list_EpBaseInfos = new ArrayList<EpBaseInfo>();
    //已选的乘机人列表
    private ArrayList<TravellerAndEpUser> list_TravellerAndEpUserSelect = null;
    //已选的乘机人id列表
    private ArrayList<String> list_TravellerId_Seclect = new ArrayList<String>();


    //航班信息
    private TextView tv_flight_company;
    private TextView tv_flight_num;
    private TextView tv_planeType;
    private TextView tv_depTimeShow;
    private TextView tv_arrTimeShow;
    private TextView tv_depAirport;
    private TextView tv_arrAirport;
    private TextView txt_qfrq;
    private TextView txt_qfrq_ts;

    private TextView tv_seatType;
    private TextView tv_price;
    private TextView tv_jjf_and_ryf;

    //统计
    private TextView tv_count_person;
    private TextView tv_count_price;

    //ADD
    private ImageView btn_add;

    //确定 取消
    private Button btn_ok, btn_cancel;

    //乘机人列表
    private ListView mListView;
    private BookFlightAddPassengerAdapter mAdapter;
    /**
     * Holds the latest total price, seat total price times passenger count, recomputed in
     * computePriceAndSetAdapter.
     */
    private double discount = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_flight_add_passenger);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        mFlight = (Flight) getIntent().getSerializableExtra("mFlight");
        mFlightSeat = (FlightSeat) getIntent().getSerializableExtra("mFlightSeat");
        date = getIntent().getStringExtra("date");
        orgId = getIntent().getStringExtra("orgId");

        // The selected-passenger list starts as null and must exist before
        // computePriceAndSetAdapter below calls size() on it.
        if (list_TravellerAndEpUserSelect == null) {
            list_TravellerAndEpUserSelect = new ArrayList<>();
        }

        if (list_TravellerId_Seclect == null) {
            list_TravellerId_Seclect = new ArrayList<>();
        }

        // Views must be bound before setValueToWidget and computePriceAndSetAdapter write into
        // them.
        initViews();
        setValueToWidget();
        computePriceAndSetAdapter();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mFlight.getDepCity().getCity() + "至" + mFlight.getArrCity().getCity());
        // With no orgId the right button shows no text and onClick ignores it; otherwise it is
        // labelled for the travel policy.
        rightButton.setText(TextUtils.isEmpty(orgId) ? "" : getString(R.string.str_zc));

        tv_flight_company = (TextView) findViewById(R.id.tv_flight_company);
        tv_flight_num = (TextView) findViewById(R.id.tv_flight_num);
        tv_planeType = (TextView) findViewById(R.id.tv_planeType);

        tv_depTimeShow = (TextView) findViewById(R.id.tv_depTimeShow);
        tv_arrTimeShow = (TextView) findViewById(R.id.tv_arrTimeShow);

        tv_depAirport = (TextView) findViewById(R.id.tv_depAirport);
        tv_arrAirport = (TextView) findViewById(R.id.tv_arrAirport);

        txt_qfrq = (TextView) findViewById(R.id.txt_qfrq);
        txt_qfrq_ts = (TextView) findViewById(R.id.txt_qfrq_ts);

        tv_seatType = (TextView) findViewById(R.id.tv_seatType);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_jjf_and_ryf = (TextView) findViewById(R.id.tv_jjf_and_ryf);

        tv_count_person = (TextView) findViewById(R.id.tv_count_person);
        tv_count_price = (TextView) findViewById(R.id.tv_count_price);
        btn_add = (ImageView) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mListView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:
                //出差标准
                if (!TextUtils.isEmpty(orgId)) {
                    // The policy is requested only on the first tap and later taps reuse the
                    // cached bestPolicy; if the request fails, bestPolicy stays null and the next
                    // tap asks again.
                    if (bestPolicy == null) {
                        getBestEpPolicy();
                    } else {
                        showEpPolicyDialog();
                    }
                }
                break;
            case R.id.btn_add:
                //添加乘机人
                intent.setClass(this, ActivitySelectTravelerList.class);
                // Both current selections are handed over so the picker starts from them; request
                // code 5 is matched in onActivityResult.
                intent.putExtra("list_TravellerAndEpUserSelect", list_TravellerAndEpUserSelect);
                intent.putExtra("list_TravellerId_Seclect", list_TravellerId_Seclect);
                startActivityForResult(intent, 5);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // An order needs at least one passenger; otherwise only a toast is shown and
                // nothing is sent.
                if (list_TravellerAndEpUserSelect == null || list_TravellerAndEpUserSelect.size() == 0) {
                    ToastUtil.showToastResId(ActivityBookFlightAddPassenger.this, R.string.please_select_passenger, Toast.LENGTH_SHORT);
                } else {
                    CreateFlightOrder(orgId);
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns keep the previous selection untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 5:
                    // 查询完返回
                    try {
                        // The old lists are emptied and then replaced by the returned ones, so the
                        // selection is exactly what the picker sent back; any exception here is
                        // printed and swallowed.
                        list_TravellerAndEpUserSelect.clear();
                        list_TravellerId_Seclect.clear();
                        list_TravellerAndEpUserSelect = (ArrayList<TravellerAndEpUser>) data.getSerializableExtra("list_TravellerAndEpUserSelect");
                        list_TravellerId_Seclect = (ArrayList<String>) data.getSerializableExtra("list_TravellerId_Seclect");
                        //统计价格信息
                        computePriceAndSetAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 统计数量 重新统计依赖提交
     */
    public void computePriceAndSetAdapter() {

        // With no passengers the confirm button is greyed and disabled and the total shows 0.
        if (list_TravellerAndEpUserSelect.size() == 0) {
            tv_count_person.setText("");
            tv_count_price.setText("0");
            btn_ok.setBackgroundResource(R.drawable.corner_grey_3);
            btn_ok.setEnabled(false);
        } else {
            btn_ok.setBackgroundResource(R.drawable.btn_corner_orange_grey_3);
            btn_ok.setEnabled(true);

            tv_count_person.setText("(" + list_TravellerAndEpUserSelect.size() + getString(R.string.person) + ")");
            // Total is seat total price times passengers, truncated to int for display: 850.5 for
            // 3 people gives 2551.5, shown as " ¥2551".
            discount = mFlightSeat.getTotalPrice() * list_TravellerAndEpUserSelect.size();
            tv_count_price.setText(" ¥" + (int) discount);

            // A new adapter is built on each recompute over the current list object, since
            // onActivityResult swaps in a different list instance.
            mAdapter = new BookFlightAddPassengerAdapter(this, list_TravellerAndEpUserSelect);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * 设置控件值
     */
    private void setValueToWidget() {

        // The airline name row is hidden when the company or its name is missing.
        if (mFlight.getFlightCompany() != null && StringHelper.isNotEmpty(mFlight.getFlightCompany().getAirlineName())) {
            tv_flight_company.setText(mFlight.getFlightCompany().getAirlineName());
        } else {
            tv_flight_company.setVisibility(View.GONE);
        }

        tv_flight_num.setText(mFlight.getFlightNo());
        tv_planeType.setText(getString(R.string.flight_type) + "：" + mFlight.getPlaneType());

        txt_qfrq.setText(date);
        // The weekday label is parsed from the same date string, so date must be in a format
        // TimeHelper.getDateByString accepts.
        txt_qfrq_ts.setText(TimeHelper.getWeekOfDate(TimeHelper.getDateByString(date)));

        tv_depTimeShow.setText(mFlight.getDepTimeShow());
        tv_arrTimeShow.setText(mFlight.getArrTimeShow());

        tv_depAirport.setText(mFlight.getDepCity().getAirportName() + mFlight.getDepJetquay());
        tv_arrAirport.setText(mFlight.getArrCity().getAirportName() + mFlight.getArrJetquay());

        // Airport tax and fuel tax are shown as truncated whole numbers, e.g. 50.0 and 20.0 give
        // "50 + 20".
        tv_jjf_and_ryf.setText((int) mFlight.getAirportTax() + " + " + (int) mFlight.getFuelTax());

        // Economy seats show their discount text in the brackets; special-fare and all other seats
        // show the seat code. getSeatMsg must not be null here.
        if (mFlightSeat.getSeatMsg().contains("经济")) {
            tv_seatType.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getDiscountText() + "】");
        } else if (mFlightSeat.getSeatMsg().contains("特价")) {
            tv_seatType.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getSeatCode() + "】");
        } else {
            tv_seatType.setText(mFlightSeat.getSeatMsg() + "【" + mFlightSeat.getSeatCode() + "】");
        }

        // Only the par price is shown per seat; taxes appear separately above, while the total
        // uses getTotalPrice.
        tv_price.setText("¥" + (int) mFlightSeat.getParPrice());
    }

    /**
     * 下机票订单
     */
    private void CreateFlightOrder(final String orgId) {

        JSONObject jsonObject = new JSONObject();

        try {
            // getPolicy must be non-null; a NullPointerException here is not caught by the
            // JSONException handler.
            jsonObject.put("policyId", String.valueOf(mFlightSeat.getPolicy().getPolicyId()));
            jsonObject.put("parPrice", mFlightSeat.getParPrice());
            jsonObject.put("fuelTax", mFlightSeat.getFuelTax());
            jsonObject.put("airportTax", mFlightSeat.getAirportTax());

            jsonObject.put("flightNo", mFlight.getFlightNo());
            jsonObject.put("depCode", mFlight.getDepCity().getAirportCode());
            jsonObject.put("arrCode", mFlight.getArrCity().getAirportCode());
            jsonObject.put("seatClass", mFlightSeat.getSeatCode());

            jsonObject.put("depDate", date);
            jsonObject.put("depTime", mFlight.getDepTime());
            jsonObject.put("arrTime", mFlight.getArrTime());
            jsonObject.put("planeModel", mFlight.getPlaneType());

            jsonObject.put("orgjetruay", mFlight.getDepJetquay());
            jsonObject.put("dstJetquay", mFlight.getArrJetquay());
            jsonObject.put("seatMsg", mFlightSeat.getSeatMsg());
            jsonObject.put("discount", mFlightSeat.getDiscount());

            // Passengers are serialized with Gson and parsed back into a JSONArray, so they nest
            // as a real array in the body rather than as a quoted string.
            JSONArray jsonArray = new JSONArray(GsonHelper.getGson().toJson(list_TravellerAndEpUserSelect));
            jsonObject.put("passengers", jsonArray);

            // With a null orgId, org.json's put removes the key instead of storing null, so the
            // body then has no OrgId.
            jsonObject.put("OrgId", orgId);

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // set before it.
            e.printStackTrace();
        }

        // The loading dialog opened here is closed in both the error and the response callbacks.
        ShowLoading(getString(R.string.str_zhanzuoing));

        OkHttpUtils
                .postString()
                .url(APIConstant.CreateFlightOrder)
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityBookFlightAddPassenger.this, R.string.http_zhanzuo_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // ResponseUtil decides success or failure from the response body;
                        // onSuccess receives the new order id as items.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(ActivityBookFlightAddPassenger.this, R.string.http_zhanzuo_success, Toast.LENGTH_SHORT);
                                //转跳到订单详情
                                Intent intent = new Intent();
                                // The detail screen gets the same orgId and the new order id, and
                                // this screen closes so going back does not return to the
                                // submitted form.
                                intent.setClass(ActivityBookFlightAddPassenger.this, ActivityFlightOrderDetail.class);
                                intent.putExtra("orgId", orgId);
                                intent.putExtra("orderId", items);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityBookFlightAddPassenger.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 获取最佳的政策
     */
    private void getBestEpPolicy() {
        // Fetches the enterprise's best policy, with policyClass always sent as "0" from this
        // screen.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .get()
                .url(APIConstant.GetBestEpPolicy)
                .addParams("orgId", orgId)
                .addParams("policyClass", "0")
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
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The parsed policy is cached in bestPolicy so later taps skip the
                                // request.
                                bestPolicy = GsonHelper.getGson().fromJson(items, EpPolicy.class);
                                showEpPolicyDialog();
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
     * 显示企业政策弹窗
     */
    private void showEpPolicyDialog() {
        // Called only after bestPolicy is set, either from onClick when cached or after the fetch
        // succeeds. The positive button has empty text and a listener that does nothing.
        new AlertDialog(getActivity()).builder().setTitle(getString(R.string.org) + getString(R.string.flight) + getString(R.string.travel_policy)).setMsg(bestPolicy.getFlightContent()).setPositiveButton("",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }
}
