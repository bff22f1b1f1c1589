/*
 * Shows one short-rent house order taken from the launching intent and runs the actions the user
 * can take on it. onCreate reads the "houseOrderInfo" extra and calls initViews, which picks the
 * status text, the hint and the labels of two buttons from the order status and its sub-statuses,
 * fills the detail views, attaches click handlers and starts loading the order log. Both handlers
 * switch on the button's current label, so the text chosen in initViews also decides what a tap
 * does: pay by Alipay or WeChat, cancel or check out through changeOrderStatus, renew through
 * GetHouseInfo, or open the rating or search screens. After a successful payment,
 * PayOkToRefreshActivity marks the held order as paid and runs initViews again.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.customer.MyCustomAdapter;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.house_short_rent.ComboBox;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseOrderLog;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Overrides the payment callbacks of BaseActivityForPay so it can redraw the page after a payment
 * succeeds or fails.
 */
public class ActivityOrderDetail extends BaseActivityForPay {
    @Bind(R.id.bottombtn)
    Button bottombtn;
    @Bind(R.id.tv_dingdanzhuangtai)
    TextView tvDingdanzhuangtai;
    @Bind(R.id.tv_dingdanjianyi)
    TextView tvDingdanjianyi;
    @Bind(R.id.ima_headurl)
    ImageView imaHeadurl;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_dizhi)
    TextView tvDizhi;
    @Bind(R.id.tv_menpai)
    TextView tvMenpai;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_personnumber)
    TextView tvPersonnumber;
    @Bind(R.id.ll_button)
    LinearLayout llButton;
    @Bind(R.id.rightview)
    LinearLayout rightview;
    @Bind(R.id.tv_cancelorder)
    TextView tvCancelorder;
    @Bind(R.id.tv_fangfei)
    TextView tvFangfei;
    @Bind(R.id.tv_zonge)
    TextView tvZonge;
    @Bind(R.id.tv_ewaifeiyong)
    TextView tvEwaifeiyong;
    @Bind(R.id.tv_dingdansuosu)
    TextView tvDingdansuosu;
    @Bind(R.id.ll_zaixiankefu)
    LinearLayout llZaixiankefu;
    @Bind(R.id.ll_bodadianhua)
    LinearLayout llBodadianhua;
    @Bind(R.id.tv_lianxiren)
    TextView tvLianxiren;
    @Bind(R.id.tv_shouji)
    TextView tvShouji;
    @Bind(R.id.tv_kouchuweiyuejin)
    TextView tvKouchuweiyuejin;
    @Bind(R.id.tv_dingdanid)
    TextView tvDingdanid;
    @Bind(R.id.mRecycleView)
    RecyclerView mRecycleView;
    /**
     * The order being shown, read from the intent in onCreate and changed in place by
     * PayOkToRefreshActivity; all later methods read it, so a missing extra fails on the first use
     * in initViews.
     */
    HouseOrderInfo houseOrderInfo;
    /**
     * Request code for the rating screen; its value 0 has to match the case 0 in onActivityResult,
     * which closes this screen when the rating screen returns.
     */
    private int RATERESULT = 0;
    /**
     * Built with no data in initViews and given its rows later by getOrderLogs; it is replaced
     * each time initViews runs.
     */
    MyCustomAdapter myCustomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the content view is set.
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_orderdetail);
        // Binding has to come after setContentView so the ids resolve; initViews writes to these
        // fields straight away.
        ButterKnife.bind(this);
        houseOrderInfo = (HouseOrderInfo) getIntent().getSerializableExtra("houseOrderInfo");
        initViews();
    }

    @Override
    protected void initViews() {
        // The base setup runs first, before the inherited title view is used on the next line.
        super.initViews();
        title.setText("订单详情");
        //付款未完成
        if (houseOrderInfo.getOrderStatus() == 1) {
            // Order status 1 means payment was started but not finished, 0 means unpaid, 2 means
            // paid (refined by the paid sub-status), 3 means checked out (refined by the success
            // sub-status), and any other value is shown as cancelled. The labels set in this chain
            // are the keys that the two click handlers below switch on.
            tvDingdanzhuangtai.setText("付款未完成");
            tvDingdanjianyi.setText("订单已生成，等待房客付款完成");
            tvCancelorder.setText("取消订单");
            // The label "继续付款" and the label "付款" in the branch below share one payment case in
            // the bottom button's switch.
            bottombtn.setText("继续付款");
        } else
            //未付款
            if (houseOrderInfo.getOrderStatus() == 0) {
                tvDingdanzhuangtai.setText("房客未付款");
                tvDingdanjianyi.setText("订单已生成,等待房客付款");
                tvCancelorder.setText("取消订单");
                bottombtn.setText("付款");
            } else
                //已付款
                if (houseOrderInfo.getOrderStatus() == 2) {
                    // Within the paid state, sub-status 1 means paid and waiting for handover; a
                    // cancelling sub-status of 1 means a refund has already been requested.
                    if (houseOrderInfo.getPayedDetailStauts() == 1) {
                        if (houseOrderInfo.getCancelingDetailStauts() == 1) {
                            tvDingdanzhuangtai.setText("退款申请已提交,等待审核");
                            tvDingdanjianyi.setText("审核成功后将会把费用退回账户,请耐心等待");
                            tvCancelorder.setText("续租");
                            // The grey text colour also serves as a flag: the renewal case in the
                            // tvCancelorder handler reads it back and ignores taps while it is
                            // grey.
                            tvCancelorder.setTextColor(Color.GRAY);
                            tvCancelorder.setBackgroundResource(R.drawable.bg_corner_2_stroke_grey);
                            // This label matches no case in the bottom button's switch, so tapping
                            // it does nothing.
                            bottombtn.setText("申请取消中");
                        } else {
                            tvDingdanzhuangtai.setText("房客已付款，等待交房入住");
                            tvDingdanjianyi.setText("等待系统确认交房后方可入住,请等待");
                            tvCancelorder.setText("续租");
                            tvCancelorder.setTextColor(Color.GRAY);
                            tvCancelorder.setBackgroundResource(R.drawable.bg_corner_2_stroke_grey);
                            // This label sends a tap to GetServerTime, which decides which cancel
                            // confirmation to show.
                            bottombtn.setText("申请退款");
                        }
                    } else
                        //已入住
                        if (houseOrderInfo.getPayedDetailStauts() == 2) {
                            // Paid sub-status 2 means checked in. The renewal label keeps whatever
                            // colour it already has, so it stays active unless an earlier run of
                            // initViews turned it grey.
                            tvDingdanzhuangtai.setText("房客已入住");
                            tvDingdanjianyi.setText("房可以入住，等待退房");
                            tvCancelorder.setText("续租");
                            // This label opens a check-out confirmation that calls
                            // changeOrderStatus(true).
                            bottombtn.setText("退房");
                        } else
                            //取消或退房中
                            if (houseOrderInfo.getPayedDetailStauts() == 3) {
                                // Paid sub-status 3 means cancelling or checking out. Both
                                // branches label the bottom button "退房中", which only shows a
                                // toast, and grey its background; the cancelling sub-status
                                // decides only the text.
                                if (houseOrderInfo.getCancelingDetailStauts() == 0) {
                                    tvDingdanzhuangtai.setText("取消成功");
                                    tvDingdanjianyi.setText("您已取消了这笔订单，可以再次订房");
                                    tvCancelorder.setText("再次订房");
                                    bottombtn.setTextColor(Color.WHITE);
                                    bottombtn.setText("退房中");
                                    bottombtn.setBackgroundResource(R.drawable.bg_corner_3_solid_grey);
                                } else {
                                    tvDingdanzhuangtai.setText("申请取消中");
                                    tvDingdanjianyi.setText("您已申请退房,请耐心等待审核后将押金退回");
                                    tvCancelorder.setText("再次订房");
                                    bottombtn.setText("退房中");
                                    bottombtn.setTextColor(Color.WHITE);
                                    bottombtn.setBackgroundResource(R.drawable.bg_corner_3_solid_grey);
                                }

                            } else
                                if (houseOrderInfo.getPayedDetailStauts() == 4) {
                                }

                } else
                    //已退房
                    if (houseOrderInfo.getOrderStatus() == 3) {
                        //等待评价
                        if (houseOrderInfo.getSuccessDetailStauts() == 1) {
                            // Checked-out sub-status 1 means the guest has not yet rated; "去评价"
                            // opens ActivityRate for a result.
                            tvDingdanzhuangtai.setText("房客已退房,等待房客评价");
                            tvDingdanjianyi.setText("已同意退房,等待房客评价");
                            tvCancelorder.setText("再次订房");
                            bottombtn.setText("去评价");
                        } else
                            //已评价
                            if (houseOrderInfo.getSuccessDetailStauts() == 2) {
                                // Sub-status 2 means rated; the bottom button now opens the search
                                // screen.
                                tvDingdanzhuangtai.setText("房客已评价,交易完成");
                                tvDingdanjianyi.setText("您已评价,可以在该房的评价记录中查看");
                                tvCancelorder.setText("再次订房");
                                bottombtn.setText("寻找其他房源");
                            }

                    } else {
                        //已取消
                        tvDingdanzhuangtai.setText("订单已取消");
                        // Any order status other than 0 to 3 falls through to this cancelled text.
                        tvDingdanjianyi.setText("订单已取消,您可以查看其他同类房源");
                        tvCancelorder.setText("再次订房");
                        bottombtn.setText("寻找其他房源");
                    }
        // The server returns a relative image path, so the host is put in front of it; the
        // placeholder shows until the image loads.
        Glide.with(this).load(APIConstant.RENSAREL_HOST + houseOrderInfo.getHeadImg()).placeholder(R.mipmap.detail_default).into(imaHeadurl);
        tvName.setText(houseOrderInfo.getHouseName());
        tvDizhi.setText(houseOrderInfo.getLocationInfo().getAddress());
        tvMenpai.setText(houseOrderInfo.getLocationInfo().getAddressDetail());
        // Both dates are shortened by TimeHelper, each dash is turned into a dot, and the two are
        // joined with a dash after the "租期 " prefix.
        tvDate.setText("租期 " + (TimeHelper.formatServerTimeShot(houseOrderInfo.getBeginDate()).replace("-", ".") + "-" + TimeHelper.formatServerTimeShot(houseOrderInfo.getEndDate()).replace("-", ".")));
        tvPersonnumber.setText("入住人数 " + houseOrderInfo.getPersonNum());
        tvFangfei.setText("¥" + houseOrderInfo.getPrice());
        // The parentheses make the addition happen before the string concatenation; with numeric
        // values, a price of 300 and a deposit of 100 show as ¥400 rather than ¥300100.
        tvZonge.setText("¥" + (houseOrderInfo.getSecurityDeposit() + houseOrderInfo.getPrice()));
        tvEwaifeiyong.setText("¥" + houseOrderInfo.getSecurityDeposit());
        tvDingdansuosu.setText(houseOrderInfo.getOrderBelongTo());
        //在线客服
        llZaixiankefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is final so the login callback below can still start it after the
                // chat login finishes.
                final Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("isHideDeleFriend", true);
                intent.putExtra("userId", "kefu0001");
                intent.putExtra("nickName", getActivity().getString(R.string.kefu));
                intent.putExtra("isSupportTel", true);
                intent.putExtra("phone", getString(R.string.str_kfdh));
                // If the chat client is already logged in, the chat opens at once; otherwise
                // HuanxinLoginHelper logs in first and the callback closes the dialog and then
                // opens the same chat.
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {
                    HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        llBodadianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first. On ok, ACTION_CALL dials the service number
                // straight away rather than opening the dialer, which Android allows only when the
                // app holds the CALL_PHONE permission.
                DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                        getString(R.string.server_phong) + getString(R.string.str_kfdh), new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + getString(R.string.str_kfdh)));
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
        });
        tvLianxiren.setText("联系人:" + houseOrderInfo.getLinkMan());
        tvShouji.setText("手机号:" + houseOrderInfo.getLinkPhone());
        // The RxJava chain has no scheduler, so it runs synchronously here. Every message whose
        // value starts with this prefix writes its text into tvKouchuweiyuejin, so the last match
        // wins; if none matches, the view keeps its layout text.
        Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
            @Override
            public Boolean call(ComboBox comboBox) {
                return comboBox.getValue().startsWith("民宿短租延时取消订单");
            }
        }).map(new Func1<ComboBox, String>() {
            @Override
            public String call(ComboBox comboBox) {
                return comboBox.getText();
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                tvKouchuweiyuejin.setText(s);
            }
        });

        tvDingdanid.setText("订单号:" + houseOrderInfo.getOrderNum());
        // The action depends on the label that initViews set. A label that has no case, such as
        // "取消成功" written by changeOrderStatus, makes the tap do nothing.
        tvCancelorder.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                switch (((TextView) v).getText().toString()) {
                    case "再次订房":
                        Intent intent = new Intent(ActivityOrderDetail.this, ActivityHouseShortRentCreateOrder.class);
                        intent.putExtra("id", houseOrderInfo.getHouseInfoId());
                        startActivity(intent);
                        break;
                    case "续租":
                        // getDefaultColor is compared with the Color.GRAY set in initViews, so a
                        // greyed "续租" label cannot start a renewal.
                        if (((TextView) v).getTextColors().getDefaultColor() != Color.GRAY) {
                            GetHouseInfo(houseOrderInfo);
                        }
                        break;
                    case "取消订单":
                        // Cancelling an unpaid order asks for confirmation and then sends
                        // confirmType false.
                        DialogUtil.getTwoButtonWarningGeneralDialog(ActivityOrderDetail.this, 0.8f, false, "取消", "确定", "确定取消订单", new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                changeOrderStatus(false);
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                }
            }
        });
        bottombtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (((TextView) v).getText().toString()) {
                    case "继续付款":
                    case "付款":
                        // A pay detail means a payment was already started. Pay type 2 resumes it
                        // through Alipay, type 3 re-creates the WeChat order, and any other type
                        // does nothing. With no pay detail, the payment screen opens for this
                        // order id.
                        if (houseOrderInfo.getPayDetail() != null) {
                            if (houseOrderInfo.getPayDetail().getPayType() == 2) {
                                zfbPay(houseOrderInfo);
                            } else if (houseOrderInfo.getPayDetail().getPayType() == 3) {
                                ReUnifiedHouseOrder(houseOrderInfo.getPayDetail().getOutOrderId());
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), ActivityHouseShortRentPay.class);
                            intent.putExtra("id", houseOrderInfo.getId());
                            startActivity(intent);
                        }
                        break;
                    case "申请退款":
                        // The refund confirmation needs the current server time, so the dialog is
                        // shown only after GetServerTime gets its response.
                        GetServerTime();

                        break;
                    case "寻找其他房源":
                        Intent intent = new Intent(ActivityOrderDetail.this, ActivityHouseRentSearchMain.class);
                        startActivity(intent);
                        break;
                    case "去评价":
                        Intent intent1 = new Intent(ActivityOrderDetail.this, ActivityRate.class);
                        intent1.putExtra("houseOrderInfo", houseOrderInfo);
                        // The rating screen is started with request code 0, and onActivityResult
                        // then closes this screen whatever result the rating screen returns.
                        startActivityForResult(intent1, RATERESULT);
                        break;
                    case "退房":
                        DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                                "确认退房", new DialogUtil.DialogCallBack() {
                                    @Override
                                    public void ok() {
                                        changeOrderStatus(true);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                        break;
                    case "退房中":
                        // While a check-out or cancellation is in progress, tapping only shows a
                        // toast.
                        ToastUtil.showToast("退房中");
                        break;
                }
            }
        });
        // Lays the order-log rows out in a single vertical list.
        mRecycleView.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Datas is the adapter's row list, and it stays null until getOrderLogs supplies the rows.
        myCustomAdapter = new MyCustomAdapter<HouseOrderLog>(this, null, R.layout.item_three_text) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);

                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(TimeHelper.formatServerTime(Datas.get(position).getCreatedOn()));
                ((TextView) holder.itemView.findViewById(R.id.tv_action)).setText(Datas.get(position).getRemark());
                // Row 0 is drawn blue and every other row dark grey. Both branches set a colour
                // because row views are recycled, so a reused row would otherwise keep the blue
                // highlight.
                if (position == 0) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_time)).setTextColor(Color.parseColor("#008dc4"));
                    ((TextView) holder.itemView.findViewById(R.id.tv_action)).setTextColor(Color.parseColor("#008dc4"));
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.tv_time)).setTextColor(Color.DKGRAY);
                    ((TextView) holder.itemView.findViewById(R.id.tv_action)).setTextColor(Color.DKGRAY);
                }
            }
        };
        mRecycleView.setAdapter(myCustomAdapter);
        // The logs are requested only after the adapter is attached, because the response callback
        // writes into myCustomAdapter.
        getOrderLogs(houseOrderInfo.getId());
    }

    /**
     * Fetches the log entries for one order with a GET request and replaces the adapter's rows in
     * one call. On a network error it shows a toast and leaves the list unchanged. It runs on
     * every initViews, so a refresh after payment reloads the log.
     */
    void getOrderLogs(String Id) {
        OkHttpUtils.get().url(APIConstant.getOrderLogs).addParams("orderId", Id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(ActivityOrderDetail.this, R.string.http_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // parserArray turns the response into a Result whose items are the log rows.
                Result<ArrayList<HouseOrderLog>> houseOrderLogResult = ResponseUtil.parserArray(response, HouseOrderLog.class);
                myCustomAdapter.setListAndRefresh(houseOrderLogResult.getItems());
            }
        });
    }

    /**
     * Shows a loading dialog, fetches the server's current time, and works out how many hours lie
     * between a deadline written in one of the order's messages and that time. Fewer hours than
     * getAllRefundHours show the second message's text as the confirmation; otherwise a plain
     * "确认取消吗" is shown. Either confirmation calls changeOrderStatus(false).
     */
    void GetServerTime() {
        ShowLoading("正在获取当前时间");
        OkHttpUtils.get().url(APIConstant.GetServerTime).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                Toast.makeText(ActivityOrderDetail.this, "获取当前时间失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // If "items" is missing or the JSON does not parse, the exception is only printed
                // and time stays empty.
                String time = "";
                try {
                    time = new JSONObject(response).getString("items");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Inner classes can only read final locals, so the time is copied into a final
                // variable.
                final String finalTime = time;
                Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
                    @Override
                    public Boolean call(ComboBox comboBox) {
                        // This uses an exact match, while the other message filters in this file
                        // match only a prefix; if no message matches, no dialog appears at all.
                        return comboBox.getValue().equals("民宿短租延时取消订单详情显示的文字");
                    }
                }).map(new Func1<ComboBox, Double>() {
                    @Override
                    public Double call(ComboBox comboBox) {
                        // The text is cut off two characters after its first colon, and the year,
                        // month and day marks become "-", "-" and a space, so text like "Y年M月D日
                        // HH:MM…" becomes "Y-M-D HH:MM".
                        StringBuilder cutString = new StringBuilder(comboBox.getText().substring(0, comboBox.getText().indexOf(":") + 3).replace("年", "-").replace("月", "-").replace("日", " "));
                        // If the cut text holds only one colon, ":00" is added so it carries
                        // seconds like the server time, giving "Y-M-D HH:MM:00".
                        if (cutString.indexOf(":") == cutString.lastIndexOf(":")) {
                            cutString.append(":00");
                        }
                        // TimeHelper returns the hour difference as a string, which is parsed to a
                        // double for the comparison below.
                        double hour = Double.parseDouble(TimeHelper.getTimeDifferenceHourNum(
                                cutString.toString(),
                                TimeHelper.formatServerTimeAndSecond(finalTime)));
                        return hour;
                    }
                }).subscribe(new Action1<Double>() {
                    @Override
                    public void call(Double aDouble) {
                        //与全额退款时限（小时）比较
                        if (aDouble < houseOrderInfo.getAllRefundHours()) {
                            // Reading index 1 of the message list requires the order to carry at
                            // least two messages.
                            DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                                    houseOrderInfo.getMsgList().get(1).getText(), new DialogUtil.DialogCallBack() {
                                        @Override
                                        public void ok() {
                                            changeOrderStatus(false);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        } else {
                            DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                                    "确认取消吗", new DialogUtil.DialogCallBack() {
                                        @Override
                                        public void ok() {
                                            changeOrderStatus(false);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server to re-issue the WeChat unified order for an existing payment id. The body
     * carries client type 1, device "WEB", the payment id and an empty OpenId. Only a response
     * with a non-empty prepay id opens WeChat payment; any other response just closes the loading
     * dialog without a message.
     */
    void ReUnifiedHouseOrder(String PayId) {
        JSONObject payJson = new JSONObject();
        try {
            payJson.put("ClientType", 1);
            payJson.put("DeviceInfo", "WEB");
            payJson.put("PayId", PayId);
            payJson.put("OpenId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is shown only after the body is built, and both callbacks close it.
        ShowLoading("");
        OkHttpUtils.postString().content(payJson.toString()).url(APIConstant.ReUnifiedHouseOrder)
                .mediaType(MediaType.parse(getString(R.string.media_type))).build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the exception text itself is shown as the toast.
                        ToastUtil.showToast(e.toString());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        Result<WxPayUnifiedOrderResponse> wxPayUnifiedOrderResponseResult = ResponseUtil.parserObject(response, WxPayUnifiedOrderResponse.class);
                        WxPayUnifiedOrderResponse res = wxPayUnifiedOrderResponseResult.getItems();
                        if (res != null && !TextUtils.isEmpty(res.getPrepay_id()))
                            WeChatUtil.getInstance(ActivityOrderDetail.this.getActivity()).pay(res.getPrepay_id());

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the rating screen, is handled, and it closes this screen whatever
        // the result code, including when the user cancels.
        switch (requestCode) {
            case 0:
                this.finish();
                break;
        }
    }

    //支付成功后刷新当前界面
    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        houseOrderInfo.setOrderStatus(2);
        houseOrderInfo.setPayedDetailStauts(1);
        initViews();
    }

    @Override
    public void PayFailToRefreshActivity() {
        super.PayFailToRefreshActivity();
        ToastUtil.showToast("支付失败");
    }

    /**
     * The parameter hides the field of the same name. It loads the house by its id and, when the
     * house is found, opens the check-time screen in renewal mode, using the current order's end
     * date in "yyyy-MM-dd" form as the new check-in date and passing the order id as the renewal
     * id. If no house comes back, it only closes the dialog.
     */
    void GetHouseInfo(final HouseOrderInfo houseOrderInfo) {
        ShowLoading("获取房源信息中...");
        OkHttpUtils.get().addParams("id", houseOrderInfo.getHouseInfoId()).url(APIConstant.GetHouseInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Result<HouseInfo> houseInfoResult = ResponseUtil.parserObject(response, HouseInfo.class);
                //进入续租时间选择
                if (houseInfoResult.getItems() != null) {
                    Intent intent = new Intent(ActivityOrderDetail.this, ActivityHouseOrderCheckTime.class);
                    intent.putExtra("info", houseInfoResult.getItems());
                    intent.putExtra("checkInDate", TimeHelper.getStringToDate(houseOrderInfo.getEndDate(), "yyyy-MM-dd"));
                    intent.putExtra("isRelet", true);
                    intent.putExtra("releteId", houseOrderInfo.getId());
                    startActivity(intent);
                }
            }
        });
    }

    private void zfbPay(HouseOrderInfo houseOrderInfo) {
        String houseName = houseOrderInfo.getHouseName();
        AlipayBean alipayBean = new AlipayBean();
        // Adding "" makes a null house name become the text "null" instead of passing null to the
        // bean.
        alipayBean.setTitle(houseName + "");
        alipayBean.setOrderid(houseOrderInfo.getId());
        alipayBean.setPrice(houseOrderInfo.getPayDetail().getTotalAliPayAmount() + "");
        alipayBean.setPayid(houseOrderInfo.getPayDetail().getOutOrderId());
        alipayBean.setNotifyUrl(houseOrderInfo.getPayDetail().getAliPayNoticeUrl());
        PayDemoUtil payDemoUtil = new PayDemoUtil(this, alipayBean);
        // On success it opens the main screen and sends a broadcast with action "32"; on failure
        // it does nothing.
        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
            @Override
            public void onPaySuccess() {
                Intent intent = new Intent(ActivityOrderDetail.this, ActivityMain.class);
                ActivityOrderDetail.this.startActivity(intent);
                ActivityOrderDetail.this.sendBroadcast(new Intent().setAction("32"));
            }
        }, new PayDemoUtil.PayFailureListener() {
            @Override
            public void onPayFailureL() {

            }
        });
    }

    /**
     * Posts {"Id": order id, "request": {"userId", "confirmType", "remark": ""}} to change the
     * order status. confirmType is true for check-out and false for cancel or refund. No loading
     * dialog is shown.
     */
    void changeOrderStatus(boolean confirmType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", houseOrderInfo.getId());
            JSONObject requestJson = new JSONObject();
            // The current user is read from the application singleton, so a signed-in user has to
            // be present.
            requestJson.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            requestJson.put("confirmType", confirmType);
            requestJson.put("remark", "");
            jsonObject.put("request", requestJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().content(jsonObject.toString()).url(APIConstant.changeOrderStatus)
                .mediaType(MediaType.parse(getString(R.string.media_type))).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                Result<HouseOrderInfo> orderInfoResult = ResponseUtil.parserObject(response, HouseOrderInfo.class);
                // Error 0 counts as success; any other value is ignored without a message.
                if (orderInfoResult.getError() == 0) {
                    // All UI changes happen inside the subscription. If no message value starts
                    // with "民宿短租申请取消", the request succeeds but nothing on screen changes; if
                    // several match, each one shows a toast.
                    Observable.from(houseOrderInfo.getMsgList()).filter(new Func1<ComboBox, Boolean>() {
                        @Override
                        public Boolean call(ComboBox comboBox) {
                            return comboBox.getValue().startsWith("民宿短租申请取消");
                        }
                    }).map(new Func1<ComboBox, String>() {
                        @Override
                        public String call(ComboBox comboBox) {
                            return comboBox.getText();
                        }
                    }).subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            ToastUtil.showToast(s);
                            // The new label "取消成功" matches no case in the tvCancelorder switch,
                            // and the bottom button is disabled, so neither button can send a
                            // second request.
                            tvCancelorder.setText("取消成功");
                            bottombtn.setEnabled(false);
                        }
                    });

                }
            }
        });
    }
}
