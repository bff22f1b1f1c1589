/*
 * Collects the credit card details for a hotel booking and sends the order. The order, hotel name,
 * pay account, order type and pay type come from the Intent and are read before the layout, since
 * initViews uses them. On submit, readCard checks the fields and builds the card, the card is
 * attached to createOrderBean, and bookHotelOrder sends it. A reply with a booking opens the order
 * details and closes this screen.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.CreateOrderBean;
import com.rensarel.smarttradetwo.bean.hotel.UserBookHotelOrderReplay;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 信用卡担保/预付：ActivityBookHotel hands over the order it built (createOrderBean) when the
 * room needs a guarantee or a prepayment ("payType" guarantee/prepay). The card typed here goes
 * into the order's CreditCard and the order is booked with UserBookHotelOrder, as
 * ActivityBookHotel books one that needs no card (with its PayAccount: 1 when the org pays); a booked order
 * opens its details.
 */
public class ActivityCreditCardPay extends BaseActivity {
    private CreateOrderBean createOrderBean;
    /**
     * orgid is sent only with an org-paid booking and is always passed on to the order details
     * screen.
     */
    private String orgid, hotelName, payType;
    private int orderType, payAccount;
    private EditText edt_card_number, edt_holder_name, edt_cvv, edt_expiration_month, edt_expiration_year, edt_id_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        orgid = intent.getStringExtra("orgid");
        hotelName = intent.getStringExtra("hotelName");
        orderType = intent.getIntExtra("OrderType", 0);
        // Missing extras read as 0, so PayAccount 0 means the org id is not sent.
        payAccount = intent.getIntExtra("PayAccount", 0);
        payType = intent.getStringExtra("payType");
        // Must be present: initViews reads its TotalPrice right away.
        createOrderBean = (CreateOrderBean) intent.getSerializableExtra("createOrderBean");
        setContentView(R.layout.activity_credit_card_pay);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title depends only on whether payType is "prepay"; any other value, or none, shows
        // the guarantee title. The total shown below has two decimals, so 328.5 shows as 328.50.
        title.setText("prepay".equals(payType) ? R.string.credit_card_prepay : R.string.credit_card_guarantee);
        ((TextView) findViewById(R.id.tv_hotel_name)).setText(hotelName);
        ((TextView) findViewById(R.id.tv_total_price)).setText(getString(R.string.how_much_money_rmb,
                new DecimalFormat("0.00").format(createOrderBean.TotalPrice)));
        edt_card_number = (EditText) findViewById(R.id.edt_card_number);
        edt_holder_name = (EditText) findViewById(R.id.edt_holder_name);
        edt_cvv = (EditText) findViewById(R.id.edt_cvv);
        edt_expiration_month = (EditText) findViewById(R.id.edt_expiration_month);
        edt_expiration_year = (EditText) findViewById(R.id.edt_expiration_year);
        edt_id_no = (EditText) findViewById(R.id.edt_id_no);
        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // A null card means a message was already shown, so nothing is sent.
            CreateOrderBean.CreditCardBean card = readCard();
            if (card != null) {
                // The card is set on the order before the order is serialized, so it goes out
                // inside the order body.
                createOrderBean.CreditCard = card;
                bookHotelOrder();
            }
        }
    }

    /**
     * Every field is required; the month must be 1 to 12. Returns null after showing what is
     * missing.
     */
    private CreateOrderBean.CreditCardBean readCard() {
        EditText[] fields = {edt_card_number, edt_holder_name, edt_cvv, edt_expiration_month, edt_expiration_year, edt_id_no};
        for (EditText field : fields) {
            // Fields are checked in array order and the first empty one stops the check, with the
            // message built from that field's hint.
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                ToastUtil.showToast(field.getHint() + getString(R.string.can_not_null));
                return null;
            }
        }
        // A value that does not parse becomes 0 and is rejected with the range check. For example,
        // "07" gives 7 and passes, "13" fails.
        int month = StringHelper.parseToInt(edt_expiration_month.getText().toString().trim(), 0);
        if (month < 1 || month > 12) {
            ToastUtil.showToast(R.string.credit_card_month_error);
            return null;
        }
        CreateOrderBean.CreditCardBean card = new CreateOrderBean.CreditCardBean();
        card.numberField = edt_card_number.getText().toString().trim();
        card.holderNameField = edt_holder_name.getText().toString().trim();
        card.cVVField = edt_cvv.getText().toString().trim();
        card.expirationMonthField = month;
        // The year is parsed with the same 0 default as the month.
        card.expirationYearField = StringHelper.parseToInt(edt_expiration_year.getText().toString().trim(), 0);
        // The ID type is always 0; only the number typed in is sent.
        card.idTypeField = 0;
        card.idNoField = edt_id_no.getText().toString().trim();
        return card;
    }

    private void bookHotelOrder() {
        JSONObject jsonObject;
        try {
            // The order is turned into JSON first, and the keys put afterwards replace any of the
            // same name.
            jsonObject = new JSONObject(GsonHelper.getGson().toJson(createOrderBean));
            // As ActivityBookHotel books without a card: the org's id goes with an org-paid booking only.
            jsonObject.put("PayAccount", payAccount);
            // For example, PayAccount 1 with orgid set sends that id; PayAccount 0, or no orgid,
            // sends an empty string.
            jsonObject.put("OrgId", orgid == null || payAccount != 1 ? "" : orgid);
            jsonObject.put("OrderType", orderType);
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent and no loading dialog was shown.
            return;
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.UserBookHotelOrder).mediaType(MediaType.parse(getString(R.string.media_type)))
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
                        UserBookHotelOrderReplay replay = GsonHelper.getGson().fromJson(items, UserBookHotelOrderReplay.class);
                        // A success with no booking data still counts as an order taken, so an
                        // exit dialog with the waiting message is shown instead of the details.
                        if (replay == null || replay.getBook() == null) {
                            showExitDialog(getString(R.string.ordersuccessandwait));
                        } else {
                            startActivity(new Intent(getActivity(), ActivityOrderHotelDetails.class)
                                    .putExtra("id", replay.getBook().getHotelOrderId())
                                    .putExtra("orgId", orgid));
                            // Finishing means Back from the details screen does not return to the
                            // card form.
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
}
