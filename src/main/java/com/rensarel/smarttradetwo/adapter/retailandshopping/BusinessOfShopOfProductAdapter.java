/*
 * Binds a list of retail items into booking rows, each with a picture, name, description, price,
 * unit, remaining stock and an amount changed by plus and minus buttons. Plus and minus write the
 * new amount into the row's text view, then into the item's count and line total, and then re-sum
 * every item into totalCount and, in type 0, into the total count, total price and next-step views
 * the host passes in. The next-step button reads that totalCount and, when it is above zero, hands
 * the whole item list and the mall to the booking-info screen. Type 1 adds a delete button and
 * keeps minus from going below one, while type 0 plays a fly-to-cart animation on plus. Several
 * paths cast the context to Activity, so it must be one.
 */
package com.rensarel.smarttradetwo.adapter.retailandshopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityConsumerBookingInfo;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.utils.CustomerAnimationUtil;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;

public class BusinessOfShopOfProductAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater listContainer;// 视图容器
    /**
     * Rows and their booking state (count, line total, checked flag) live in these items and are
     * changed in place; getList hands out this same list.
     */
    private ArrayList<PosRetail> list_PosRetail;
    /**
     * Target view of the fly-to-cart animation in type 0; it is also animated again when the ball
     * lands.
     */
    private ImageView shopCart;
    /**
     * May be null; when set, its owner id blocks the current user from adding goods, and it is
     * passed on to the booking screen.
     */
    private PosMall mPosMall;

    /**
     * Holder of the row bound last; getView overwrites it on each call, and the listeners keep
     * their own view references instead of reading it.
     */
    private ViewHolder viewHolder = null;

    /**
     * Summary views owned by the host; computTotalPrice writes them only when type is 0, so only
     * type 0 needs them.
     */
    private TextView tv_total_count, tv_total_price;
    private TextView tv_next;
    /**
     * Display mode: 1 shows the delete button and stops minus at one; 0 writes the totals to the
     * summary views and animates plus.
     */
    private int type = 0;

    /**
     * 列表项控件缓存
     */
    public final class ViewHolder {
        public ImageView cb;
        public ImageView img_head;
        public TextView tv_name;
        public TextView tv_remark;
        public TextView tv_currency;
        public TextView tv_price;
        public TextView tv_unit;
        public TextView tv_stock;
        public ImageButton btn_minus;
        public ImageButton btn_plus;
        public TextView tv_amount;
        public ImageButton imageB_del;
        private View ll_edit;
    }

    /**
     * 实例化Adapter
     *
     * @param cotext
     * @param list_PosRetail
     */
    public BusinessOfShopOfProductAdapter(Context cotext, ArrayList<PosRetail> list_PosRetail,
                                          TextView tv_total_count, TextView tv_total_price, TextView tv_next,
                                          int type, ImageView shopCart, PosMall mPosMall) {
        super();
        mContext = cotext;
        this.tv_total_count = tv_total_count;
        this.tv_total_price = tv_total_price;
        this.tv_next = tv_next;
        this.type = type;
        this.shopCart = shopCart;
        this.mPosMall = mPosMall;
        this.list_PosRetail = getBeans(list_PosRetail);
        listContainer = LayoutInflater.from(mContext);

        // The next-step button is optional; without it the adapter still keeps totalCount but
        // nothing reads it here.
        if (tv_next != null) {
            tv_next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the field, not a fresh sum: it starts at 0 and changes only when
                    // computTotalPrice runs after a plus or minus click.
                    if (totalCount == 0)
                        ToastUtil.showToastMessageString(mContext, mContext.getString(R.string.please_select_goods), Toast.LENGTH_SHORT);
                    else {
                        Intent intent = new Intent(mContext, ActivityConsumerBookingInfo.class);
                        // Sends the live list, including items whose count is 0.
                        intent.putExtra("list_PosRetail", getList());
                        intent.putExtra("mPosMall", mPosMall);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // Both branches give the list size; getBeans keeps the list non-null.
        return list_PosRetail.size() == 0 ? 0 : list_PosRetail.size();
    }

    @Override
    public PosRetail getItem(int position) {
        return list_PosRetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call but replaced by the tagged one when a recycled row
        // comes in, so the views found at inflation stay with that row for its whole life.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_shop_of_product, null);
            viewHolder.cb = (ImageView) convertView.findViewById(R.id.cb);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            viewHolder.tv_currency = (TextView) convertView.findViewById(R.id.tv_currency);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tv_stock = (TextView) convertView.findViewById(R.id.tv_stock);
            viewHolder.ll_edit = convertView.findViewById(R.id.ll_edit);
            viewHolder.btn_minus = (ImageButton) convertView.findViewById(R.id.btn_minus);
            viewHolder.btn_plus = (ImageButton) convertView.findViewById(R.id.btn_plus);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.imageB_del = (ImageButton) convertView.findViewById(R.id.imageB_del);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only type 1 forces minus and amount visible; in other modes their visibility is left as
        // the layout or an earlier judgeButtonIsEnable call set it.
        if (type == 1) {
            viewHolder.imageB_del.setVisibility(View.VISIBLE);
            viewHolder.btn_minus.setVisibility(View.VISIBLE);
            viewHolder.tv_amount.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imageB_del.setVisibility(View.GONE);
        }

        //判断当前账号是否岸上购物商圈
        if (BaseApplication.getInstance().getmConfigSet().isEnablePosRetailTrade())
            viewHolder.ll_edit.setVisibility(View.VISIBLE);
        else
            viewHolder.ll_edit.setVisibility(View.GONE);

        final PosRetail mPosRetail = getItem(position);

        //图片,可能没有图片
        if (mPosRetail.getProduct().getImages() != null && mPosRetail.getProduct().getImages().size() > 0)
            Glide.with(mContext)
                    .load(mPosRetail.getProduct().getImages().get(0).getImgUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(viewHolder.img_head);

        viewHolder.tv_name.setText(mPosRetail.getProduct().getProductName());

        if (!TextUtils.isEmpty(mPosRetail.getProduct().getDescription())) {
            viewHolder.tv_remark.setVisibility(View.VISIBLE);
            viewHolder.tv_remark.setText(mPosRetail.getProduct().getDescription());
        } else {
            viewHolder.tv_remark.setVisibility(View.GONE);
        }

        // A missing currency or unit becomes empty text; a unit such as kg is shown as /kg after
        // the price.
        viewHolder.tv_currency.setText(StringHelper.isEmpty(mPosRetail.getCurrency()) ? "" : mPosRetail.getCurrency());
        viewHolder.tv_price.setText(mPosRetail.getPrice() + "");
        viewHolder.tv_unit.setText(StringHelper.isEmpty(mPosRetail.getUnit()) ? "" : "/" + mPosRetail.getUnit() + "");
        // Stock is cut to an int for display, so 12.7 shows as 12 followed by the unit.
        viewHolder.tv_stock.setText(mContext.getString(R.string.publish_ratail_item_surplus) + (int) mPosRetail.getStock() + mPosRetail.getUnit());
        // The amount text comes from the item's count; the plus and minus listeners parse it back
        // with Integer.parseInt, so it must hold an integer.
        viewHolder.tv_amount.setText(StringHelper.isEmpty(mPosRetail.getCount() + "") ? "" : mPosRetail.getCount() + "");

        // Listeners are rebuilt on each bind so they carry this position and this row's views, not
        // those of an earlier binding of a recycled row.
        viewHolder.btn_minus.setOnClickListener(new OnMinusClickListener(position, viewHolder.btn_minus, viewHolder.btn_plus, viewHolder.tv_amount));
        viewHolder.btn_plus.setOnClickListener(new OnPlusClickListener(position, viewHolder.btn_minus, viewHolder.btn_plus, viewHolder.tv_amount));

        viewHolder.imageB_del.setOnClickListener(new OnDeleteClickListener(position));

        // A tap anywhere on the row opens the product's pictures.
        convertView.setOnClickListener(new OnImgHeaderClickListener(position));

        return convertView;
    }

    /**
     * 监听加减键是否可以点击,在这里完成减少编辑框可见
     *
     * @param position
     * @param btn_minus
     * @param btn_plus
     */

    private void judgeButtonIsEnable(int position, ImageButton btn_minus, ImageButton btn_plus, TextView edt_amount) {
        // Reads the amount shown in the view, not the item's count, so callers set the text first.
        // Plus stays enabled only below the whole-number stock, e.g. stock 5.0 with amount 5
        // disables it; an amount above zero shows minus and the amount and marks the item checked,
        // while zero hides both and unchecks it.
        int amount = Integer.parseInt(edt_amount.getText().toString());
        //是否可以加?当前库存
        if (amount < (int) list_PosRetail.get(position).getStock()) {
            btn_plus.setEnabled(true);
        } else {
            btn_plus.setEnabled(false);
        }

        //是否可以减并改变checkBox的状态
        if (amount > 0) {
            btn_minus.setVisibility(View.VISIBLE);
            edt_amount.setVisibility(View.VISIBLE);

            btn_minus.setEnabled(true);
            list_PosRetail.get(position).setChecked(true);
        } else {
            edt_amount.setVisibility(View.GONE);
            btn_minus.setVisibility(View.GONE);

            btn_minus.setEnabled(false);
            list_PosRetail.get(position).setChecked(false);
        }
    }

    private void computItemTotalPrice(int position, int count) {
        // Line total is price times count, e.g. 2.5 × 3 = 7.5; it is stored on the item and summed
        // later by computTotalPrice.
        double itemTotalPrice = list_PosRetail.get(position).getPrice() * count;

        list_PosRetail.get(position).setItemTotalPrice(itemTotalPrice);
    }

    /**
     * Last summed booking count, read by the next-step click; the local of the same name in
     * computTotalPrice is copied here at its end.
     */
    int totalCount = 0;

    private void computTotalPrice() {
        double totalPrice = 0;
        int totalCount = 0;

        // Sums every row, so the result holds whichever row changed, as long as that item's count
        // and line total were stored first.
        for (int i = 0; i < list_PosRetail.size(); i++) {
            totalCount += list_PosRetail.get(i).getCount();
            totalPrice += list_PosRetail.get(i).getItemTotalPrice();
        }

        // Only type 0 shows the sums; other types just keep totalCount.
        if (type == 0)
            setValueToView(totalCount, totalPrice);

        this.totalCount = totalCount;
    }

    private void setValueToView(int totalCount, double totalPrice) {
        tv_total_count.setText("" + totalCount);
        // The price is formatted by DoubelHelper and prefixed with the yuan sign.
        tv_total_price.setText("¥" + DoubelHelper.getStringByObject(totalPrice));

        // At a zero count the next-step button is greyed and disabled; above zero it turns blue
        // and is enabled.
        if (totalCount > 0) {
            tv_next.setBackgroundResource(R.drawable.btn_corner_blue_grey_0);
            tv_next.setEnabled(true);
        } else {
            tv_next.setBackgroundResource(R.drawable.corner_grey_0);
            tv_next.setEnabled(false);
        }
    }

    //get set
    public ArrayList<PosRetail> getList() {
        // Returns the adapter's own list, not a copy, so changes made by the caller show up in the
        // rows after a refresh.
        return list_PosRetail;
    }

    /**
     * 设置数据清空并更新控件
     *
     * @param list
     * @return void
     */
    public void setListAndRefresh(ArrayList<PosRetail> list) {
        // A null list becomes an empty one; otherwise the caller's list object itself is kept and
        // later changed in place.
        list_PosRetail = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据并更新控件
     *
     * @param list
     * @return void
     */
    public void addListAndRefresh(ArrayList<PosRetail> list) {
        // Appends into the current list, which may be the very list object a caller passed to the
        // constructor or to setListAndRefresh.
        list_PosRetail.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    /**
     * 判空
     *
     * @param list
     * @return ArrayList <PosRetail>
     */
    private ArrayList<PosRetail> getBeans(ArrayList<PosRetail> list) {
        return list == null ? new ArrayList<PosRetail>() : list;
    }


    /**
     * 判断下单数量并改变ui状态
     *
     * @param isChecked
     */
    private void judgeViewState(int position, boolean isChecked, View view, ImageButton btn_minus, ImageButton btn_plus, EditText edt_amount) {
        if (isChecked) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        judgeButtonIsEnable(position, btn_minus, btn_plus, edt_amount);
    }

    private void judgeEditMax(final int position, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editText.getText().toString().length() >= 2 && editText.getText().toString().startsWith("0")) {//parseInt 会自动无效0，还是去掉比较好
                    editText.setText(editText.getText().toString().substring(1, editText.getText().toString().length()));
                }

                int amount = editText.getText().toString().length() == 0 ? 0 : Integer.parseInt(editText.getText().toString());

                if (amount > (int) (list_PosRetail.get(position)).getStock()) {
                    ToastUtil.showToastMessageString(mContext, mContext.getString(R.string.retail_shopping_buy_prompt), Toast.LENGTH_SHORT);
                    editText.setText(((int) (list_PosRetail.get(position)).getStock()) + "");
                }
            }
        });
    }

    class OnImgHeaderClickListener implements View.OnClickListener {
        private int position;

        public OnImgHeaderClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A null or empty image list shows a toast instead of opening the picture screen.
            if (list_PosRetail.get(position).getProduct().getImages() == null || list_PosRetail.get(position).getProduct().getImages().size() == 0) {
                ToastUtil.showToastResId(mContext, R.string.no_more_picture, Toast.LENGTH_SHORT);
            } else {
                // Passes the whole product so the picture screen gets its image list.
                Intent in = new Intent(mContext, ActivityPictureShow.class);
                in.putExtra("Product", list_PosRetail.get(position).getProduct());
                mContext.startActivity(in);
            }
        }
    }

    /**
     * 删除点击
     */
    class OnDeleteClickListener implements View.OnClickListener {
        int position;

        public OnDeleteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // With more than one row the item is cleared and removed; the last row is never
            // removed, and the user is asked instead whether to give up the booking.
            if (list_PosRetail.size() > 1) {
                // Count, line total and checked flag are reset on the item object before it leaves
                // the list.
                list_PosRetail.get(position).setChecked(false);
                list_PosRetail.get(position).setCount(0);
                list_PosRetail.get(position).setItemTotalPrice(0);

                list_PosRetail.remove(position);

                // Rebinds every row; later rows move up and get listeners with their new
                // positions.
                notifyDataSetChanged();
            } else {
                // Confirming finishes the hosting Activity, so mContext must be an Activity;
                // cancelling changes nothing.
                DialogUtil.getGeneralContentDialog(mContext, 0.8f, false, mContext.getString(R.string.cancel), mContext.getString(R.string.ok), "您确定要放弃预订吗？", new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        ((Activity) mContext).finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    /**
     * 减号点击监听
     */
    class OnMinusClickListener implements View.OnClickListener {
        int position;
        ImageButton btn_minus, btn_plus;
        TextView tv_amount;

        public OnMinusClickListener(int position, ImageButton btn_minus, ImageButton btn_plus, TextView tv_amount) {
            this.position = position;
            this.btn_minus = btn_minus;
            this.btn_plus = btn_plus;
            this.tv_amount = tv_amount;
        }

        @Override
        public void onClick(View view) {

            //当前列表item的数量控制、下单数量控制、如果只剩一个就不能再减了。

            if (Integer.parseInt(tv_amount.getText().toString()) > 0 && (type != 1 || Integer.parseInt(tv_amount.getText().toString()) > 1)) {
                // Decrements only above zero, and in type 1 only above one: a type 1 amount of 1
                // stays 1, while a type 0 amount of 1 goes to 0, which hides minus and the amount
                // and unchecks the item.
                tv_amount.setText((Integer.parseInt(tv_amount.getText().toString()) - 1) + "");
                // Runs after the text change because judgeButtonIsEnable reads the new amount from
                // the view.
                judgeButtonIsEnable(position, btn_minus, btn_plus, tv_amount);

                // The count and then the line total must be stored before computTotalPrice re-sums
                // all items.
                list_PosRetail.get(position).setCount(Integer.parseInt(tv_amount.getText().toString()));
                computItemTotalPrice(position, Integer.parseInt(tv_amount.getText().toString()));
                computTotalPrice();
            }
        }
    }

    class OnPlusClickListener implements View.OnClickListener {
        int position;
        ImageButton btn_minus, btn_plus;
        TextView tv_amount;

        public OnPlusClickListener(int position, ImageButton btn_minus, ImageButton btn_plus, TextView tv_amount) {
            this.position = position;
            this.btn_minus = btn_minus;
            this.btn_plus = btn_plus;
            this.tv_amount = tv_amount;
        }

        @Override
        public void onClick(final View view) {
            //加的时候要判断是否超库存
            int stock = Integer.parseInt(tv_amount.getText().toString());

            // The local named stock holds the row's current amount. A user whose id matches the
            // mall's owner id cannot book goods from that mall, so only a toast is shown and
            // nothing changes.
            if (mPosMall != null && BaseApplication.getInstance().getUser_2().getUserId().equals(mPosMall.getSysUserId())) {
                ToastUtil.showToastResId(mContext, R.string.can_not_booking_goods, Toast.LENGTH_SHORT);
            } else if (stock < list_PosRetail.get(position).getStock()) {
                // The text is raised first because judgeButtonIsEnable and the count update both
                // read it back from the view.
                tv_amount.setText((Integer.parseInt(tv_amount.getText().toString()) + 1) + "");
                judgeButtonIsEnable(position, btn_minus, btn_plus, tv_amount);

                list_PosRetail.get(position).setCount(Integer.parseInt(tv_amount.getText().toString()));
                computItemTotalPrice(position, Integer.parseInt(tv_amount.getText().toString()));

                if (type == 0) {
                    // The ball starts at the tapped plus button's position in the window.
                    int[] startLocation = new int[2];
                    view.getLocationInWindow(startLocation);

                    ImageView ball = new ImageView(mContext);// 飞入购物车动画用的小球
                    ball.setImageResource(R.mipmap.img_plus);// 设置小球的图片

                    // addCart takes an Activity, so in type 0 mContext must be one.
                    CustomerAnimationUtil.addCart((Activity) mContext, view, shopCart, ball, startLocation, new CustomerAnimationUtil.AnimationCallBack() {
                        @Override
                        public void animationEndCallBack() {
                            // For type 0 the totals are recomputed only when the fly-to-cart
                            // animation ends, so the total and next-step state lag the row count
                            // until then; other types recompute at once on plus.
                            computTotalPrice();
                            CustomerAnimationUtil.setAnimatorScale(shopCart, 80);
                        }
                    });
                } else {
                    // Without the animation the totals are re-summed at once.
                    computTotalPrice();
                }
            } else {
                ToastUtil.showToastResId(mContext, R.string.maxStock, Toast.LENGTH_SHORT);
            }
        }
    }
}
