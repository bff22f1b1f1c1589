/*
 * Shows one lottery prize order, parsed from the JSON extra "orderInfo", with its organisation,
 * period, total integral and goods lines. The order status sets the action button. NoAccept opens
 * SMS code entry (request 2), Accepted opens gift-card exchange for the order id (request 1), and
 * any other status shows the button as already exchanged and disables it. Tapping a goods line
 * opens that goods' detail, and a RESULT_OK from either child screen closes this one with
 * RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityExchangeGiftCard;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivitySMSCodeEntry;
import com.rensarel.smarttradetwo.adapter.lottery.AdapterReceiveLotteryOrderGiftCardDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

public class ActivityReceiveLotteryOrderGiftCardDetails extends BaseActivity implements AdapterView.OnItemClickListener {
    private AdapterReceiveLotteryOrderGiftCardDetails adapter;
    private TextView tv_org_name;
    private TextView tv_period;
    private TextView tv_total_integral;
    private Button btn_pos;
    private PointShopOrderInfoList info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_lottery_order_gift_card_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run before the order is applied, since it assigns the views and the adapter used
        // below.
        initViews();
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orderInfo"), PointShopOrderInfoList.class);
        // A missing or unparsable extra shows the data-error dialog, and nothing else is filled
        // in.
        if (info == null) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            title.setText(info.getLotteryLevelName() + getString(R.string.detail));
            tv_org_name.setText(info.getLotterySetOrgName());
            tv_period.setText(info.getLotterySetSeqString());
            tv_total_integral.setText(getString(R.string.how_much_total_integral_value, info.getTotalIntegral()));
            EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
            // An unknown status leaves the button as laid out.
            if (status != null) {
                switch (status) {
                    case NoAccept:
                        break;
                    case Accepted:
                        btn_pos.setText(R.string.exchange);
                        break;
                    // Every status other than NoAccept and Accepted counts as already exchanged:
                    // the button is relabelled, restyled green and disabled.
                    default:
                        btn_pos.setText(R.string.exchanged);
                        btn_pos.setBackgroundResource(R.drawable.corner_stroke_mid_green_3);
                        btn_pos.setEnabled(false);
                        btn_pos.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_green));
                        break;
                }
            }
            // The order's detail lines fill the list that onItemClick reads by position.
            adapter.setListAndRefresh(info.getOrderDetailsInfo());
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_period = (TextView) findViewById(R.id.tv_period);
        tv_total_integral = (TextView) findViewById(R.id.tv_total_integral);
        btn_pos = (Button) findViewById(R.id.btn_pos);
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new AdapterReceiveLotteryOrderGiftCardDetails(this, R.layout.item_adapter_receive_lottery_order_gift_card_details);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        btn_pos.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pos:
                // The status is read again on each tap; only NoAccept and Accepted start a flow,
                // and other values do nothing.
                EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
                if (status != null) {
                    switch (status) {
                        case NoAccept:
                            goToAccept();
                            break;
                        case Accepted:
                            goToExchange(info);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the goods detail for the goodId of the tapped line.
        startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).
                putExtra("id", adapter.getItem(position).getGoodId()));
    }

    private void goToExchange(PointShopOrderInfoList info) {
        startActivityForResult(new Intent(getActivity(), ActivityExchangeGiftCard.class).
                putExtra("id", info.getOrderId()),1);
    }

    public void goToAccept() {
        startActivityForResult(new Intent(getActivity(), ActivitySMSCodeEntry.class),2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from either the exchange screen or the SMS
        // code screen closes this screen and passes RESULT_OK up to its caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
