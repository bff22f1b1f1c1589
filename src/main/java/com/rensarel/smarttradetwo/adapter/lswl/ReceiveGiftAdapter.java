/*
 * Shows received gift orders, or won prize orders in lottery mode, as list rows for
 * ActivityReceiveGift. The activity creates the adapter with a lottery flag, fills it with
 * setListAndRefresh, and can append with addListAndRefresh. getView reuses inflated rows through
 * ViewHolder tags and rewrites every text, colour and button state from the row's
 * PointShopOrderInfoList. Prize styling applies only when the flag is set and the order itself
 * reports isLotteryGiftOrder. Button and inner-list clicks store the row position in the view tag,
 * and three shared listeners turn it back into an order and call the activity's navigation
 * methods.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityReceiveGift;
import com.rensarel.smarttradetwo.adapter.order_center.order_gift.OrderGiftRecyclerAdapter;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.base_adapter.BaseAdapter;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.List;

/**
 * 我收受的礼品
 */

public class ReceiveGiftAdapter extends BaseAdapter {

    /**
     * Rows shown by getView and read back by the click listeners by position; it stays null until
     * setListAndRefresh runs.
     */
    private List<PointShopOrderInfoList> list;
    /**
     * Kept as the concrete activity type, not a plain Context, so the click listeners can call its
     * goTo navigation methods directly.
     */
    private ActivityReceiveGift context;
    private LayoutInflater inflater;
    /**
     * Prize styling needs both this flag and the order's own isLotteryGiftOrder. With the flag
     * set, orders that are not prize orders still get the ordinary gift layout, although the count
     * label still uses the award wording.
     */
    private boolean isLottery;//是否是奖券

    /**
     * The colours are resolved once here so that each bind in getView only assigns stored ints.
     */
    private int colorBlack;//黑色
    private int colorDeepGrey;//深灰色
    private int colorWarningText;
    private int colorBlue;//蓝色
    private int colorLightGreen;//淡绿色
    private int colorMidGrey;//中灰色


    public ReceiveGiftAdapter(ActivityReceiveGift context, boolean isLottery) {
        this.context = context;
        this.isLottery = isLottery;
        this.inflater = LayoutInflater.from(context);

        this.colorBlack = ContextCompat.getColor(context, R.color.black);//黑色
        this.colorDeepGrey = ContextCompat.getColor(context, R.color.deep_grey);//深灰色
        this.colorWarningText = ContextCompat.getColor(context, R.color.color_warning_text);
        this.colorBlue = ContextCompat.getColor(context, R.color.blue);//蓝色
        this.colorLightGreen = ContextCompat.getColor(context, R.color.light_green);//淡绿色
        this.colorMidGrey = ContextCompat.getColor(context, R.color.mid_grey);//中灰色
    }

    /**
     * Replaces the rows with what getBeans returns for the new list, then redraws every visible
     * row.
     */
    public void setListAndRefresh(List<PointShopOrderInfoList> list) {
        this.list = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the list already held, so setListAndRefresh must have run first; on a null field,
     * addAll throws a NullPointerException.
     */
    public void addListAndRefresh(List<PointShopOrderInfoList> list) {
        this.list.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count comes from getBeans(list), not from list directly, so it matches the same
        // conversion used when the list is stored.
        return getBeans(list).size();
    }

    @Override
    public PointShopOrderInfoList getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no row has an id of its own.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps the views and state of whatever order it showed last. Each view is
        // looked up once and stored in the tag, and every field below is set again on each bind.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_adapter_order_gift, parent, false);
            holder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            //订单类型
            holder.tv_orderType = (TextView) convertView.findViewById(R.id.tv_orderType);
            //订单状态
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            //recyclerView(商品,...)
            holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
            //商品名称
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            //价格视图
            holder.view_price = convertView.findViewById(R.id.view_price);
            //recyclerView 尾部(中奖等级)
            holder.tv_footer = (TextView) convertView.findViewById(R.id.tv_footer);
            //共x件商品
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            //合计：
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            //价格(￥ 或 积分)
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            //订单底部文本1
            holder.tv_bottom_1 = (TextView) convertView.findViewById(R.id.tv_bottom_1);
            //订单底部文本2
            holder.tv_bottom_2 = (TextView) convertView.findViewById(R.id.tv_bottom_2);
            //按钮正
            holder.btn_pos = (Button) convertView.findViewById(R.id.btn_pos);
            //按钮负("订单详情")
            holder.btn_neg = (Button) convertView.findViewById(R.id.btn_neg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The order is read straight from list by position, the same index the listeners later
        // store in tags.
        PointShopOrderInfoList item = list.get(position);
        String orderType;
        // For prize orders the header is the organiser name, plus two spaces and the sequence
        // string when cat is 0. Other orders show "from", a colon and the creator's name. After
        // the name comes a phone number in parentheses, taken from getGiftUserInfo's sender if
        // present, else from getGiftGoodInfo's user, else nothing.
        if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
            orderType = item.getLotterySetOrgName()
                    + (item.getCat() == 0 ? ("  " + item.getLotterySetSeqString()) : "");
            // The footer and total label are set in both branches, so a recycled row never keeps
            // the previous order's level name or label.
            holder.tv_footer.setText(item.getCat() == 0 ? item.getLotteryLevelName() : "");
            holder.tv_value.setText(R.string.total_value_colon);
        } else {
            orderType = context.getString(R.string.from)
                    + context.getString(R.string.colon)
                    + item.getCreatedName()
                    + (item.getGiftUserInfo() == null ?
                    (item.getGiftGoodInfo() == null ?
                            ""
                            : ("(" + item.getGiftGoodInfo().getGiftgooduserinfo().getMobilePhone() + ")"))
                    : ("(" + item.getGiftUserInfo().getFromUserInfo().getMobilePhone() + ")"));
            holder.tv_footer.setText("");
            holder.tv_value.setText(R.string.real_payment_colon);
        }
        holder.tv_orderType.setText(orderType);

        // A prize group (cat 1) hides the price block. Its level name and a bold integral total go
        // in the two bottom lines, and the sequence string replaces the status text.
        if (isLottery && item.isLotteryGiftOrder() && item.getCat() == 1) {//奖券组
            holder.tv_state.setText(item.getLotterySetSeqString());
            holder.view_price.setVisibility(View.GONE);
            //中奖等级
            holder.tv_bottom_1.setText(item.getLotteryLevelName());
            //积分总计：xxx分
            String totalIntegral = context.getString(R.string.how_much_total_integral_value, item.getTotalIntegral());
            // Only the number is bolded: the span runs from just after the first colon up to the
            // last occurrence of the score unit. For example, with the colon at index 4 and the
            // unit at index 8, characters 5 to 7 are bold.
            SpannableString ss = new SpannableString(totalIntegral);
            //字符串中 ":" 之后到 “分” 之前设置 粗体
            ss.setSpan(new StyleSpan(Typeface.BOLD),
                    totalIntegral.indexOf(context.getString(R.string.colon)) + 1,
                    totalIntegral.lastIndexOf(context.getString(R.string.rate_score)),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_bottom_2.setText(ss);
        } else {
            // Accepted orders show the not_exchange text; every other status uses the enum's own
            // name.
            if (item.getOrderStauts() == EnumPointShopOrderStatus.Accepted.getKey()) {//待兑换
                holder.tv_state.setText(context.getString(R.string.not_exchange));
            } else {
                holder.tv_state.setText(EnumPointShopOrderStatus.getName(item.getOrderStauts()));
            }
            // The price block is shown again and the bottom texts are cleared, undoing a
            // prize-group layout a recycled row may still carry.
            holder.view_price.setVisibility(View.VISIBLE);
            holder.tv_bottom_1.setText("");
            holder.tv_bottom_2.setText("");
            String price;
            // Account type 1 shows the integral total with its unit as a suffix; any other value
            // shows the currency symbol followed by the total price.
            if (item.getPayAccountType() == 1) {
                price = item.getTotalIntegral() + context.getString(R.string.integral);
            } else {//现金
                price = context.getString(R.string.rmb_icon) + item.getTotalPrice();
            }
            holder.tv_price.setText(price);

        }
        //check按钮隐藏
        holder.img_check.setVisibility(View.GONE);
        // The positive button's style, enabled state and the status colour are reset to defaults
        // first, because several cases below grey out or disable the button. Visibility is not
        // reset here; each case sets it.
        EnumPointShopOrderStatus orderStatus = EnumPointShopOrderStatus.getEnum(item.getOrderStauts());
        holder.btn_pos.setBackgroundResource(R.drawable.btn_corner_stroke_warning_3);
        holder.btn_pos.setTextColor(colorWarningText);
        holder.btn_pos.setEnabled(true);
        //默认订单状态颜色
        holder.tv_state.setTextColor(colorDeepGrey);
        if (orderStatus != null) {
            switch (orderStatus) {
                // For prize orders the button stays visible. With no address it stays active to
                // ask for one; with an address it is greyed, disabled and the status turns green.
                // Ordinary gifts show the receive_gift button only while the address is empty and
                // hide it otherwise.
                case SendWaiting://待发货
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.btn_pos.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(item.getAddress())) {//地址为空
                            holder.tv_state.setTextColor(colorWarningText);
                            holder.btn_pos.setText(context.getString(R.string.get_receive));
                        } else {
                            holder.tv_state.setTextColor(colorLightGreen);
                            holder.btn_pos.setText(context.getString(R.string.user_point_already));
                            holder.btn_pos.setBackgroundResource(R.drawable.btn_corner_stroke_mid_gray_3);
                            holder.btn_pos.setTextColor(colorMidGrey);
                            holder.btn_pos.setEnabled(false);
                        }

                    } else {
                        holder.tv_state.setTextColor(colorWarningText);
                        if (TextUtils.isEmpty(item.getAddress())) {//地址为空
                            holder.btn_pos.setVisibility(View.VISIBLE);
                            holder.btn_pos.setText(context.getString(R.string.receive_gift));
                        } else {
                            holder.btn_pos.setVisibility(View.GONE);
                        }
                    }

                    break;
                // Accepted and NoAccept keep the button active, labelled exchange or receive, and
                // differ only in text. The status colour is black for prize orders and deep grey
                // otherwise.
                case Accepted://待兑换
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.tv_state.setTextColor(colorBlack);
                    } else {
                        holder.tv_state.setTextColor(colorDeepGrey);
                    }
                    holder.btn_pos.setText(context.getString(R.string.exchange));
                    holder.btn_pos.setVisibility(View.VISIBLE);
                    break;
                case NoAccept://待接收
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.tv_state.setTextColor(colorBlack);
                    } else {
                        holder.tv_state.setTextColor(colorDeepGrey);
                    }
                    holder.btn_pos.setText(context.getString(R.string.receive));
                    holder.btn_pos.setVisibility(View.VISIBLE);
                    break;
                // Shipped orders turn the status blue. Prize orders show a disabled, greyed
                // button; ordinary gifts hide it.
                case SendDone:
                    holder.tv_state.setTextColor(colorBlue);
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.btn_pos.setVisibility(View.VISIBLE);
                        holder.btn_pos.setText(context.getString(R.string.user_point_already));
                        holder.btn_pos.setBackgroundResource(R.drawable.btn_corner_stroke_mid_gray_3);
                        holder.btn_pos.setTextColor(colorMidGrey);
                        holder.btn_pos.setEnabled(false);
                    } else {
                        holder.btn_pos.setVisibility(View.GONE);
                    }
                    break;
                // Prize orders show a disabled green "exchanged" button with a black status.
                // Ordinary gifts hide the button and colour the status light green.
                case Exchanged:
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.tv_state.setTextColor(colorBlack);
                        holder.btn_pos.setVisibility(View.VISIBLE);
                        holder.btn_pos.setText(context.getString(R.string.exchanged));
                        holder.btn_pos.setBackgroundResource(R.drawable.corner_stroke_mid_green_3);
                        holder.btn_pos.setTextColor(colorLightGreen);
                        holder.btn_pos.setEnabled(false);
                    } else {
                        holder.tv_state.setTextColor(colorLightGreen);
                        holder.btn_pos.setVisibility(View.GONE);
                    }
                    break;
                // Prize orders show a greyed, disabled button and a mid-grey status. Ordinary
                // gifts hide the button and use a light-green status.
                case ReceiveDone:
                    if (isLottery && item.isLotteryGiftOrder()) {//中奖物品
                        holder.tv_state.setTextColor(colorMidGrey);
                        holder.btn_pos.setVisibility(View.VISIBLE);
                        holder.btn_pos.setText(context.getString(R.string.user_point_already));
                        holder.btn_pos.setBackgroundResource(R.drawable.corner_stroke_mid_gray_3);
                        holder.btn_pos.setTextColor(colorMidGrey);
                        holder.btn_pos.setEnabled(false);
                    } else {
                        holder.tv_state.setTextColor(colorLightGreen);
                        holder.btn_pos.setVisibility(View.GONE);
                    }
                    break;
                // Refunded and PayWaiting hide the button and keep the deep-grey status.
                case Refunded:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.deep_grey));
                    holder.btn_pos.setVisibility(View.GONE);
                    break;
                case PayWaiting:
                    holder.tv_state.setTextColor(ContextCompat.getColor(context,R.color.deep_grey));
                    holder.btn_pos.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
        // The item count, the inner list and the name are filled from the detail rows, or cleared when none exist.
        if (!isEmpty(item.getOrderDetailsInfo())) {
            // The count is the sum of getAmount over the detail rows, not the number of rows:
            // amounts 2 and 3 give 5.
            int amount = 0;
            for (PointShopOrderDetailInfo bean : item.getOrderDetailsInfo()) {
                amount += bean.getAmount();
            }
            //共x件商品
            holder.tv_count.setText(context.getString(isLottery ? R.string.how_many_award : R.string.how_many_goods, amount));
            // A new inner adapter and a horizontal layout manager are built on every bind, so a
            // recycled inner list shows only this order's goods.
            OrderGiftRecyclerAdapter adapter = new OrderGiftRecyclerAdapter(context, item.getOrderDetailsInfo());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
            holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
            holder.recyclerView.setAdapter(adapter);
            // The single name line is filled only when the order has exactly one detail row; with
            // several, the inner list shows them.
            if (item.getOrderDetailsInfo().size() == 1) {
                holder.tv_name.setText(item.getOrderDetailsInfo().get(0).getGoodName());
            } else {
                holder.tv_name.setText("");
            }
            // The row position goes in the tag so onRecyclerClick can find the order; the empty
            // branch sets the same listener so clicks still open details.
            holder.recyclerView.setTag(position);
            holder.recyclerView.setOnClickListener(onRecyclerClick);
        } else {
            // With no detail rows the count shows 0, the inner adapter is removed, and the name is
            // cleared.
            holder.tv_count.setText(context.getString(isLottery ? R.string.how_many_award : R.string.how_many_goods, 0));
            holder.recyclerView.setAdapter(null);
            holder.tv_name.setText("");
            holder.recyclerView.setTag(position);
            holder.recyclerView.setOnClickListener(onRecyclerClick);
        }
        // Both buttons carry the position as an Integer tag, which each listener reads back
        // through toString and parseInt.
        holder.btn_pos.setTag(position);
        holder.btn_pos.setOnClickListener(onPosClick);
        holder.btn_neg.setTag(position);
        holder.btn_neg.setOnClickListener(onNegClick);
        return convertView;
    }


    /*按钮正的点击事件*/
    private View.OnClickListener onPosClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A disabled button sends no clicks, so greyed prize buttons never reach this switch.
            int pos = Integer.parseInt(v.getTag().toString());
            final PointShopOrderInfoList item = list.get(pos);
            final EnumPointShopOrderStatus statusEnum = EnumPointShopOrderStatus.getEnum(item.getOrderStauts());
            if (statusEnum != null) {
                switch (statusEnum) {
                    // Only three statuses act here: SendWaiting passes the order to address
                    // selection, NoAccept opens the accept screen without an order, and Accepted
                    // passes the order to exchange. All others do nothing.
                    case SendWaiting://待发货(点击后选择收货地址)
                        context.goToReceive(item);
                        break;
                    case NoAccept://未接收(去接收界面)
                        context.goToAccept();
                        break;
                    case Accepted://已接收(去兑换界面)
                        context.goToExchange(item);
                        break;
                    case Exchanged:
                        break;
                    case SendDone:
                        break;
                    case ReceiveDone:
                        break;
                    case Refunded:
                        break;
                    case PayWaiting:
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /*按钮负的点击事件*/
    private View.OnClickListener onNegClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The negative button always opens order details, whatever the status.
            int pos = Integer.parseInt(v.getTag().toString());
            PointShopOrderInfoList item = getItem(pos);
            context.goToOrderDetails(item);
        }
    };
    /*回收视图的点击事件*/
    private View.OnClickListener onRecyclerClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks on the inner goods list also open the details of the order at the tagged
            // position.
            final int position = Integer.parseInt(v.getTag().toString());
            final PointShopOrderInfoList item = getItem(position);
            context.goToOrderDetails(item);
        }
    };

    /**
     * Holds one inflated row's views after a single lookup; getView stores it as the row's tag and
     * takes it back when the row is recycled.
     */
    class ViewHolder {
        Button btn_pos;
        Button btn_neg;
        RecyclerView recyclerView;
        CheckableImageView img_check;
        //订单类型
        TextView tv_orderType;
        //订单状态
        TextView tv_state;
        //商品名称
        TextView tv_name;
        //价格视图
        View view_price;
        //recyclerView 尾部(中奖等级)
        TextView tv_footer;
        //共x件商品
        TextView tv_count;
        //合计：
        TextView tv_value;
        //价格(￥ 或 积分)
        TextView tv_price;
        //订单底部文本1
        TextView tv_bottom_1;
        //订单底部文本2
        TextView tv_bottom_2;
    }
}
