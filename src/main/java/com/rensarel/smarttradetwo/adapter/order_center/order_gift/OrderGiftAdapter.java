/*
 * Shows points-shop orders as list rows and sends each row's buttons to payment, reorder, cancel
 * or detail screens based on the order's status in EnumPointShopOrderStatus. getView fills each
 * row and stores the row position as a tag on every clickable view. The shared click listeners
 * read that tag back to index into list. Check state lives on the order beans themselves and is
 * reported through OnItemCheckedChangeListener after each toggle or select-all. setListAndRefresh
 * must run before addListAndRefresh or any click handler, because list starts null. mPayType
 * decides whether prices show in cash or points and which pay type goes to checkout.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_gift;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMMakeOrder;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderGiftAdapter extends BaseAdapter {
    /**
     * The order-type pair and the pay-type pair share the values 0 and 1, so a stored int does not
     * show which pair it came from.
     */
    public static final int TYPE_ORDER_GOODS = 0;
    public static final int TYPE_ORDER_GIFT_CARD = 1;
    /**
     * mPayType only ever holds one of these two values: setType and setListAndRefresh map an input
     * of 1 to TYPE_PAY_INTEGRAL and any other value, such as 0 or 2, to TYPE_PAY_CASH.
     */
    public static final int TYPE_PAY_CASH = 0;
    public static final int TYPE_PAY_INTEGRAL = 1;
    //当前界面支付类型，现金或者积分
    private int mPayType;
    /**
     * Rows shown by the adapter; null until setListAndRefresh replaces it with the result of
     * getBeans, after which addListAndRefresh appends to it and deleteOrder removes from it.
     */
    private List<PointShopOrderInfoList> list;
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * Last select-all state, written by setAllCheck and recomputed from isAllChecked after each
     * single toggle.
     */
    private boolean allCheck;
    private OnItemCheckedChangeListener onItemcheckedChangeListener;
    /**
     * Positive button: for an unpaid order it opens the point checkout with all of the order's
     * lines; for any other status it reopens the order form with the same goods so they can be
     * bought again. A status code with no enum constant makes the tap do nothing.
     */
    private View.OnClickListener onPosClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position that getView writes on every bind, so a recycled row
            // always points at its current order.
            int pos = Integer.parseInt(v.getTag()
                .toString());
            final PointShopOrderInfoList info = list.get(pos);
            EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
            if (status != null) {
                ArrayList<ShopingCartInfo> shopList = new ArrayList<>();
                switch (status) {
                    case PayWaiting:
                        // Every detail line is carried over, including zero-priced ones, because
                        // this pays for the existing order as it stands.
                        for (PointShopOrderDetailInfo detail : info.getOrderDetailsInfo()) {
                            PointShopInfoList goodInfo = new PointShopInfoList(detail.getGoodId(),
                                                                               info.getCat(),
                                                                               detail.getGoodName(),
                                                                               detail.getGoodImgPath());
                            shopList.add(new ShopingCartInfo(goodInfo,
                                                             detail.getAmount(),
                                                             detail.getModel()));
                        }
                        // Checkout receives this one order, count_receiver 1 and a payType of
                        // "money" in cash mode or "point" in integral mode; request code 0 returns
                        // the result to the hosting activity.
                        ArrayList<PointShopOrderInfoList> orderList = new ArrayList<>();
                        orderList.add(info);
                        context.startActivityForResult(new Intent(context,
                                                                  ActivityShouyintai_Point.class).putExtra(
                                                           "list_ShopingCartInfos",
                                                           shopList)
                                                               .putExtra("orderinfos",
                                                                         orderList)
                                                               .putExtra("count_receiver",
                                                                         1)
                                                               .putExtra("payType",
                                                                         mPayType == TYPE_PAY_CASH ? "money" : "point"), 0);
                        break;
                    default:
                        // Lines whose model has both price 0 and integral 0 are skipped, so
                        // reordering two paid goods plus one free gift sends only the two goods.
                        for (PointShopOrderDetailInfo detail : info.getOrderDetailsInfo()) {
                            //去掉赠品
                            if (detail.getModel()
                                      .getPrice() == 0 && detail.getModel()
                                                               .getIntegral() == 0) {
                                continue;
                            }
                            PointShopInfoList goodInfo = new PointShopInfoList(detail.getGoodId(),
                                                                               info.getCat(),
                                                                               detail.getGoodName(),
                                                                               detail.getGoodImgPath());
                            shopList.add(new ShopingCartInfo(goodInfo,
                                                             detail.getAmount(),
                                                             detail.getModel()));
                        }
                        // TAG is 1 when the order's pay account type is 0 and 0 for any other
                        // value (for example 2 gives 0); the check-box flag is always true here.
                        context.startActivityForResult(new Intent(context,
                                                                  ActivityMMakeOrder.class).putExtra("list_ShopingCartInfos",
                                                           shopList)
                                                           .putExtra("TAG",
                                                                     info.getPayAccountType() == 0 ? 1 : 0)
                                                           .putExtra("IsNeedShowCheckBox",
                                                                     true), 0);
                        break;
                }
            }
        }
    };
    /**
     * Negative button: for an unpaid order it asks for confirmation and then cancels through
     * deleteOrder; for any other known status it opens the details screen with the order as JSON
     * and isReceiver false.
     */
    View.OnClickListener onNegClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag()
                .toString());
            // info is final because the dialog's button callback captures it and uses it after
            // this method has returned.
            final PointShopOrderInfoList info = list.get(pos);
            EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
            if (status != null) {
                switch (status) {
                    case PayWaiting:
                        new AlertDialog(context).builder()
                            .setMsg(context.getString(R.string.cancel_order_tips))
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteOrder(info);
                                }
                            })
                            .setNegativeButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                        break;

                    default:
                        context.startActivity(new Intent(context,
                                                         ActivityOrderGiftDetails.class).putExtra("orderInfo",
                           GsonHelper.getGson().toJson(info))
                                                  .putExtra("id",
                                                            info.getOrderId())
                                                  .putExtra("isReceiver",
                                                            false));
                        break;
                }
            }
        }
    };
    /**
     * Toggles the tapped order's checked flag and redraws the list. It then tells the listener the
     * new select-all state, followed by the full list of checked orders.
     */
    View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag()
                .toString());
            // The check box itself is not flipped here; notifyDataSetChanged rebinds the row, and
            // getView copies info.isChecked() into it.
            PointShopOrderInfoList info = getItem(pos);
            info.setChecked(!info.isChecked());
            notifyDataSetChanged();
            allCheck = isAllChecked();
            if (onItemcheckedChangeListener != null) {
                onItemcheckedChangeListener.onCheckChanged(pos,
                                                           (CheckableImageView) v,
                                                           allCheck);
                onItemcheckedChangeListener.getCheckedOrder(getCheckedOrder());
            }
        }
    };

    /**
     * The activity is kept for starting screens, showing loading dialogs and reading strings; the
     * inflater is built once and reused for every row.
     */
    public OrderGiftAdapter(BaseActivity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 现金或者积分类型
     */
    public void setType(int type) {
        // The list is redrawn so every price text switches between points and cash.
        mPayType = (type == 1) ? TYPE_PAY_INTEGRAL : TYPE_PAY_CASH;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the rows and the pay mode together. deleteOrder calls it with the current list and
     * mPayType, which maps back to the same mode because it is always 0 or 1.
     */
    public void setListAndRefresh(List<PointShopOrderInfoList> data, int type) {
        mPayType = (type == 1) ? TYPE_PAY_INTEGRAL : TYPE_PAY_CASH;
        this.list = getBeans(data);
        this.notifyDataSetChanged();
    }


    /**
     * Appends a further page after passing it through getBeans; list must already have been set by
     * setListAndRefresh.
     */
    public void addListAndRefresh(List<PointShopOrderInfoList> data) {
        this.list.addAll(getBeans(data));
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return getBeans(list)
            .size();
    }

    @Override
    public PointShopOrderInfoList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses the row's ViewHolder when convertView is recycled, so any field not written below
     * keeps the value from the order last shown in that row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_adapter_order_gift,
                                           parent,
                                           false);
            holder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            holder.tv_orderType = (TextView) convertView.findViewById(R.id.tv_orderType);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.btn_pos = (Button) convertView.findViewById(R.id.btn_pos);
            holder.btn_neg = (Button) convertView.findViewById(R.id.btn_neg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PointShopOrderInfoList info = list.get(position);
        // Lottery orders show the lottery label with the org name in full-width brackets. Unpaid
        // orders show only the org name, or nothing. Other orders fall back to the user_order
        // label when the org name is empty.
        if (info.isLotteryGiftOrder()) {
            holder.tv_orderType.setText(context.getString(R.string.lottery_order) + "（" + info.getOrgName() + "）");
        } else {
            if (info.getOrderStauts() == EnumPointShopOrderStatus.PayWaiting.getKey()) {
                holder.tv_orderType.setText(TextUtils.isEmpty(info.getOrgName()) ? "" : info.getOrgName());
            } else {
                holder.tv_orderType.setText(TextUtils.isEmpty(info.getOrgName()) ? context.getString(R.string.user_order) : info.getOrgName());
            }
        }
        // getName supplies the status text and getEnum the constant for the switch; a code with no
        // constant skips the switch, so colour, labels and check-box visibility keep what the
        // reused row last had.
        holder.tv_state.setText(EnumPointShopOrderStatus.getName(info.getOrderStauts()));
        EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
        if (status != null) {
            // Each listed status sets the state colour and the two button labels. Only PayWaiting
            // shows the check box and wires onCheckClick, and every other listed status hides it,
            // so only unpaid orders can be selected from a row.
            switch (status) {
                case NoAccept:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.deep_grey));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case Accepted:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.deep_grey));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case SendWaiting:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.deep_grey));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case SendDone:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.blue));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case Exchanged:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.light_green));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case PayWaiting:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.color_warning_text));
                    holder.btn_neg.setText(context.getString(R.string.cancel_order));
                    holder.btn_pos.setText(context.getString(R.string.go_pay));
                    holder.img_check.setVisibility(View.VISIBLE);
                    holder.img_check.setChecked(info.isChecked());
                    holder.img_check.setTag(position);
                    holder.img_check.setOnClickListener(onCheckClick);
                    break;
                case ReceiveDone:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.light_green));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                case Refunded:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,
                                                                        R.color.deep_grey));
                    holder.img_check.setVisibility(View.GONE);
                    holder.btn_neg.setText(context.getString(R.string.view_details));
                    holder.btn_pos.setText(context.getString(R.string.pay_once_again));
                    break;
                default:
                    break;
            }
        }
        // In integral mode the text is the total integral followed by the integral label; in cash
        // mode it is the currency-symbol resource followed by the total price.
        String money = "";
        if (mPayType == TYPE_PAY_INTEGRAL) {
            money = info.getTotalIntegral() + context.getString(R.string.integral);
        } else {
            money = context.getString(R.string.rmb_icon) + info.getTotalPrice();
        }
        holder.tv_price.setText(money);
        if (!isEmpty(info.getOrderDetailsInfo())) {
            // Sums the amount of every line, so lines with amounts 2 and 3 show a count of 5
            // through the how_many_goods format.
            int count = 0;
            for (PointShopOrderDetailInfo bean : info.getOrderDetailsInfo()) {
                count += bean.getAmount();
            }
            holder.tv_count.setText(context.getString(R.string.how_many_goods,
                                                      count));
            // A new image adapter and horizontal layout manager are created on each bind, so the
            // strip always shows this order's lines.
            OrderGiftRecyclerAdapter adapter = new OrderGiftRecyclerAdapter(context,
                                                                            info.getOrderDetailsInfo());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(adapter);
            // The goods name is shown only when the order has exactly one line; with two or more
            // lines it is cleared.
            if (info.getOrderDetailsInfo()
                    .size() == 1) {
                holder.tv_name.setText(info.getOrderDetailsInfo()
                                           .get(0).getGoodName());
            } else {
                holder.tv_name.setText("");
            }
            holder.recyclerView.setTag(position);
            holder.recyclerView.setOnClickListener(onRecyclerClick);
        }
        // Tags are refreshed on every bind so the shared listeners resolve the row's current
        // position.
        holder.btn_pos.setTag(position);
        holder.btn_pos.setOnClickListener(onPosClick);
        holder.btn_neg.setTag(position);
        holder.btn_neg.setOnClickListener(onNegClick);
        return convertView;
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener listener) {
        onItemcheckedChangeListener = listener;
    }

    /**
     * 全选
     */
    public void setAllCheck(boolean check) {
        // Only orders with status PayWaiting change their flag and are collected. When check is
        // false the listener receives an empty list, orders with other statuses keep their flag,
        // and onCheckChanged is not called.
        final List<PointShopOrderInfoList> checkedOrder = new ArrayList<>();
        this.allCheck = check;
        for (PointShopOrderInfoList t : list) {
            if (t.getOrderStauts() == EnumPointShopOrderStatus.PayWaiting.getKey()) {
                t.setChecked(check);
                if (check) {
                    checkedOrder.add(t);
                }
            }
        }
        if (onItemcheckedChangeListener != null) {
            onItemcheckedChangeListener.getCheckedOrder(checkedOrder);
        }
        notifyDataSetChanged();
    }

    /**
     * 列表中所有item是否被选中
     * @return true：被全部选择
     */
    public boolean isAllChecked() {
        // Scans every order, not only unpaid ones, and stops at the first unchecked one. One
        // checked unpaid order plus one SendDone order gives false, and an empty list gives true.
        boolean allCheck = true;
        for (PointShopOrderInfoList t : list) {
            if (!t.isChecked()) {
                allCheck = false;
                break;
            }
        }
        return allCheck;
    }

    /**
     * 获得已勾选
     */
    private List<PointShopOrderInfoList> getCheckedOrder() {
        // Collects orders by their flag alone, whatever their status.
        final List<PointShopOrderInfoList> checkedOrder = new ArrayList<>();
        for (PointShopOrderInfoList t : list) {
            if (t.isChecked()) {
                checkedOrder.add(t);
            }
        }
        return checkedOrder;
    }

    /**
     * Cancels one order on the server by posting {"Ids":[orderId]} as a string body with the media
     * type from resources. A loading dialog stays up until either callback dismisses it. On
     * success the order is removed locally and the list is rebuilt through setListAndRefresh; a
     * server failure shows its message, and a network error shows a generic failure toast.
     */
    private void deleteOrder(final PointShopOrderInfoList info) {
        final JSONObject jsonObject = new JSONObject();
        final JSONArray jsonArray = new JSONArray();
        jsonArray.put(info.getOrderId());
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
            .url(APIConstant.DeletePointShopOrder)
            .mediaType(MediaType.parse(context.getString(R.string.media_type)))
            .content(jsonObject.toString())
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call,
                                    Exception e) {
                    context.dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }

                @Override
                public void onResponse(String response) {
                    context.dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items,
                                              int total) {
                            ToastUtil.showToast(context.getString(R.string.cancel_order) + context.getString(
                                R.string.success));
                            // Removal is by the captured bean, not by position.
                            list.remove(info);
                            setListAndRefresh(list,
                                              mPayType);
                        }

                        @Override
                        public void onFailure(int error,
                                              String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            });
    }

    /**
     * Child views are looked up once per inflated row and kept as that row's tag.
     */
    class ViewHolder {
        CheckableImageView img_check;
        TextView tv_orderType;
        TextView tv_state;
        RecyclerView recyclerView;
        TextView tv_name;
        //共多少件商品
        TextView tv_count;
        TextView tv_price;
        Button btn_pos;
        Button btn_neg;
    }

    /**
     * Tapping the image strip opens the details screen with the order id and its JSON, without the
     * isReceiver extra that onNegClick adds.
     */
    View.OnClickListener onRecyclerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = Integer.parseInt(v.getTag()
                                                .toString());
            PointShopOrderInfoList info = getItem(position);
            context.startActivity(new Intent(context,
                                             ActivityOrderGiftDetails.class).putExtra("id",
                                                                                      info.getOrderId())
                                      .putExtra("orderInfo",
                                                GsonHelper.getGson()
                                                    .toJson(info)));
        }
    };

    /**
     * Callbacks for the host screen: onCheckChanged reports one toggle with the tapped check box
     * and the new select-all state, and getCheckedOrder receives the checked orders after a toggle
     * or a select-all.
     */
    public interface OnItemCheckedChangeListener {
        void onCheckChanged(int position,
                            CheckableImageView v,
                            boolean allCheck);

        void getCheckedOrder(List<PointShopOrderInfoList> checkedOrder);
    }
}
