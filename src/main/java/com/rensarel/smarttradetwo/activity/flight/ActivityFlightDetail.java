/*
 * Shows the detail screen for a FlightItem passed in the Intent, using the same layout as the
 * booking screen. The header fields and the unfiltered seat list all come from the first Flight in
 * getFlights(). The weekday label and the two tax figures come from the FlightItem itself.
 * onCreate must run initViews before setValueToWidget, because the latter writes to the TextViews
 * the former finds.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.flight.ActivityFlightDedailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.flight.Flight;
import com.rensarel.smarttradetwo.bean.flight.FlightItem;
import com.rensarel.smarttradetwo.bean.flight.FlightSeat;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

/**
 * 详情
 */
public class ActivityFlightDetail extends BaseActivity {

    private ListView mListView;
    private ActivityFlightDedailAdapter mAdapter;
    /**
     * Read from the "mFlightItem" extra. Its getFlights() list must have at least one entry, since
     * every access uses index 0.
     */
    private FlightItem mFlightItem = null;
    private TextView tv_flight_company, tv_flight_num, tv_planeType, tv_depTimeShow, tv_arrTimeShow, tv_depAirport, tv_arrAirport, txt_qfrq, txt_qfrq_ts, txt_jjf, txt_ryf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        mFlightItem = (FlightItem) getIntent().getSerializableExtra("mFlightItem");
        initViews();
        setValueToWidget();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(mFlightItem.getFlights().get(0).getDepCity().getCity() + "至" + mFlightItem.getFlights().get(0).getArrCity().getCity());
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
        ArrayList<FlightSeat> list_FlightSeat = mFlightItem.getFlights().get(0).getSeats();
        // Every seat of the first flight is listed without filtering, and the adapter also
        // receives the whole FlightItem.
        mListView.setAdapter(new ActivityFlightDedailAdapter(this, list_FlightSeat, mFlightItem));
    }

    private void setValueToWidget() {
        tv_flight_company.setText(mFlightItem.getFlights().get(0).getFlightCompany().getAirlineName());
        tv_flight_num.setText(mFlightItem.getFlights().get(0).getFlightNo());
        tv_planeType.setText(getString(R.string.flight_type) + "：" + mFlightItem.getFlights().get(0).getPlaneType());
        // The date label shows the first flight's departure time string, and the label below it
        // shows the string TimeHelper.getTitleString builds from getDepDate.
        txt_qfrq.setText(mFlightItem.getFlights().get(0).getDepTimeShow());
        txt_qfrq_ts.setText(TimeHelper.getTitleString(mFlightItem.getDepDate()));
        tv_depTimeShow.setText(mFlightItem.getFlights().get(0).getDepTimeShow());
        tv_arrTimeShow.setText(mFlightItem.getFlights().get(0).getArrTimeShow());
        tv_depAirport.setText(mFlightItem.getFlights().get(0).getDepCity().getAirportName() + mFlightItem.getFlights().get(0).getDepJetquay());
        tv_arrAirport.setText(mFlightItem.getFlights().get(0).getArrCity().getAirportName() + mFlightItem.getFlights().get(0).getArrJetquay());

        // The taxes come from the item's getAudletAirportTax and getAudletFuelTax and are cut to
        // whole units by the int cast, so 120.6 shows as ¥120.
        txt_jjf.setText("¥" + (int) mFlightItem.getAudletAirportTax());
        txt_ryf.setText("¥" + (int) mFlightItem.getAudletFuelTax());

    }
}
