/*
 * Shows the booking screen for one flight. onCreate reads the Flight, the selected cabin filter
 * and the date from the launching Intent. initViews then finds the widgets and sets up the seat
 * list, and setValueToWidget fills in the header text. The call order matters: initViews needs
 * mFlight and str_SelectFlightPosition, and setValueToWidget writes to the TextViews that
 * initViews looks up.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.flight.ActivityFlightBookAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 预定
 */
public class ActivityFlightBook extends BaseActivity {

    private ListView mListView;
    private ActivityFlightBookAdapter mAdapter;
    private Flight mFlight = null;
    private TextView tv_flight_company, tv_flight_num, tv_planeType, tv_depTimeShow, tv_arrTimeShow, tv_depAirport, tv_arrAirport, txt_qfrq, txt_qfrq_ts, txt_jjf, txt_ryf;
    /**
     * Departure date string from the Intent. It is shown as is, turned into a weekday label, and
     * passed to the seat adapter.
     */
    private String date;

    /**
     * Cabin filter from the Intent. When it equals the not_limit string every seat is listed;
     * otherwise only seats whose getSeatMsg matches it exactly are listed.
     */
    private String str_SelectFlightPosition = "";
    /**
     * Scratch list for the filter, created on first use and cleared before each pass.
     */
    private ArrayList<FlightSeat> list_TempFlightSeatMsg = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        mFlight = (Flight) getIntent().getSerializableExtra("mFlight");
        str_SelectFlightPosition = getIntent().getStringExtra("str_SelectFlightPosition");
        date = getIntent().getStringExtra("date");
        initViews();
        setValueToWidget();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title joins the departure city, the "至" character and the arrival city; departure A
        // and arrival B give "A至B".
        title.setText(mFlight.getDepCity().getCity() + "至" + mFlight.getArrCity().getCity());
        tv_flight_company = (TextView) findViewById(R.id.tv_flight_company);
        tv_flight_num = (TextView) findViewById(R.id.tv_flight_num);
        tv_planeType = (TextView) findViewById(R.id.tv_planeType);
        tv_depTimeShow = (TextView) findViewById(R.id.tv_depTimeShow);
        tv_arrTimeShow = (TextView) findViewById(R.id.tv_arrTimeShow);
        tv_depAirport = (TextView) findViewById(R.id.tv_depAirport);
        tv_arrAirport = (TextView) findViewById(R.id.tv_arrAirport);
        txt_qfrq = (TextView) findViewById(R.id.txt_qfrq);
        txt_qfrq_ts = (TextView) findViewById(R.id.txt_qfrq_ts);
        txt_jjf = (TextView) findViewById(R.id.txt_jjf);
        txt_ryf = (TextView) findViewById(R.id.txt_ryf);

        mListView = (ListView) findViewById(R.id.mListView);
        ArrayList<FlightSeat> list_FlightSeat = mFlight.getSeats();
        // Matches are copied into the scratch list first, then the list from getSeats is cleared
        // and refilled in place. The adapter therefore gets that same list object holding only the
        // matching seats. For example, seats economy, business, economy with the filter economy
        // leave two seats.
        if (!str_SelectFlightPosition.equals(getString(R.string.not_limit))) {
            if (list_TempFlightSeatMsg == null)
                list_TempFlightSeatMsg = new ArrayList<>();
            list_TempFlightSeatMsg.clear();
            for (FlightSeat temp_FlightSeat : list_FlightSeat) {
                if (temp_FlightSeat.getSeatMsg().equals(str_SelectFlightPosition))
                    list_TempFlightSeatMsg.add(temp_FlightSeat);
            }
            list_FlightSeat.clear();
            list_FlightSeat.addAll(list_TempFlightSeatMsg);
        }
        mListView.setAdapter(new ActivityFlightBookAdapter(this, list_FlightSeat, mFlight, date));
    }

    private void setValueToWidget() {
        //航空公司
        if (mFlight.getFlightCompany() == null || TextUtils.isEmpty(mFlight.getFlightCompany().getAirlineName())) {
            tv_flight_company.setVisibility(View.GONE);
        } else {
            tv_flight_company.setText(mFlight.getFlightCompany().getAirlineName());
        }
        tv_flight_num.setText(mFlight.getFlightNo());
        tv_planeType.setText(getString(R.string.flight_type) + "：" + mFlight.getPlaneType());
        txt_qfrq.setText(date);
        // TimeHelper parses the date string and converts it to a weekday label shown next to the
        // date.
        txt_qfrq_ts.setText(TimeHelper.getWeekOfDate(TimeHelper.getDateByString(date)));
        tv_depTimeShow.setText(mFlight.getDepTimeShow());
        tv_arrTimeShow.setText(mFlight.getArrTimeShow());
        tv_depAirport.setText(mFlight.getDepCity().getAirportName() + mFlight.getDepJetquay());
        tv_arrAirport.setText(mFlight.getArrCity().getAirportName() + mFlight.getArrJetquay());

        // Both taxes are cast to int, which drops the fraction, so 50.9 shows as ¥50.
        txt_jjf.setText("¥" + (int) mFlight.getAirportTax());
        txt_ryf.setText("¥" + (int) mFlight.getFuelTax());
    }
}
