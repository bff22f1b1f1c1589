/*
 * Backs an Android list of shopping-cart entries for gift orders, showing each entry as two rows:
 * a goods row with check box, image, price or points, model and quantity buttons, then a total row
 * with the line sum and a delete button. setListAndRefresh stores the full cart and initList
 * filters it by goods category and pay type into the shown list, which getCount, getItem and
 * getView all read. Checking, quantity changes and deletion update entries in that shown list and
 * then report the current checked entries through OnItemCheckedChangeListener. Quantity changes
 * and deletions are posted to the server first, and local data changes only after a successful
 * response.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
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

/**
 * Row positions map onto entries in pairs: entry i owns positions 2i (goods) and 2i+1 (total), so
 * both row kinds resolve to the same entry through position / 2.
 */
public class ShoppingCartAdapter extends BaseAdapter {
    public static final int TYPE_DISPLAY_GOODS = 0;
    public static final int TYPE_DISPLAY_GIFT_CARD = 1;
    public static final int TYPE_PAY_CASH = 0;
    public static final int TYPE_PAY_INTEGRAL = 1;

    /**
     * Row view types returned by getItemViewType; they must stay below getViewTypeCount so
     * recycled views match their holder class.
     */
    private final int TYPE_GOODS = 0;
    private final int TYPE_TOTAL = 1;

    private BaseActivity context;
    private LayoutInflater inflater;

    private List<ShopingCartInfo> dataList;//全部数据
    private List<ShopingCartInfo> list;//显示的类型
    /**
     * Compared against the goods category from getCat() when filtering, so its values must match
     * those category codes.
     */
    private int mDisplayType;
    private int mPayType;

    /**
     * Cached result of isAllChecked, refreshed after each check toggle and set directly by
     * setAllCheck.
     */
    private boolean allCheck;//是否全选

    public ShoppingCartAdapter(BaseActivity context) {
        this.context = context;
        this.dataList = getBeans(dataList);
        this.list = getBeans(list);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置显示的商品类型//支付的类型
     */
    public void setType(int displayType, int payType) {
        // Any value other than the gift-card or integral constant falls back to goods or cash, so
        // the filter always sees one of two known states.
        mDisplayType = displayType == TYPE_DISPLAY_GIFT_CARD ? TYPE_DISPLAY_GIFT_CARD : TYPE_DISPLAY_GOODS;
        mPayType = payType == TYPE_PAY_INTEGRAL ? TYPE_PAY_INTEGRAL : TYPE_PAY_CASH;
        initList();
        // Changing the view clears every check mark in the newly shown list, so entries selected
        // under a different filter are not carried over.
        setAllCheck(false);
        this.notifyDataSetChanged();
    }

    public void setListAndRefresh(List<ShopingCartInfo> dataList) {
        this.dataList = getBeans(dataList);
        initList();
        this.notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list from dataList, keeping only entries whose goods exist and whose
     * category matches. Cash mode keeps entries with a non-zero price, integral mode keeps those
     * with non-zero points, and both keep entries where price and points are both zero. Example:
     * price 0 with 50 points is shown only in integral mode, while price 10 with 50 points is
     * shown in both.
     */
    private void initList() {
        List<ShopingCartInfo> newList = new ArrayList<>();
        if (mPayType == TYPE_PAY_CASH) {
            for (ShopingCartInfo info : dataList) {
                if (info.getGoodInfo() != null && info.getGoodInfo().getCat() == mDisplayType && (info.getModelInfo().getPrice
                        ()
                        != 0 || (info.getModelInfo().getPrice() == 0 && info.getModelInfo().getIntegral() == 0))) {
                    newList.add(info);
                }
            }
        } else if (mPayType == TYPE_PAY_INTEGRAL) {
            for (ShopingCartInfo info : dataList) {
                if (info.getGoodInfo() != null && info.getGoodInfo().getCat() == mDisplayType && (info.getModelInfo()
                        .getIntegral()
                        != 0 || (info.getModelInfo().getPrice() == 0 && info.getModelInfo().getIntegral() == 0))) {
                    newList.add(info);
                }
            }
        }
        // Replaces the list reference instead of editing it, so the entry objects themselves, and
        // their checked flags, are shared with dataList.
        list = newList;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Even positions are goods rows and odd positions are total rows. Example: position 5 is
        // the total row of entry 2.
        return position % 2 == 0 ? TYPE_GOODS : TYPE_TOTAL;
    }

    @Override
    public int getCount() {
        // Two rows per shown entry, so three entries give a count of 6.
        return getBeans(list).size() * 2;
    }

    @Override
    public ShopingCartInfo getItem(int position) {
        return list.get(position / 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolderOfGoods viewHolderOfGoods = null;
        ViewHolderOfTotal viewHolderOfTotal = null;
        final ShopingCartInfo info = getItem(position);
        // A fresh view gets its holder created and stored as its tag. A recycled view already
        // carries the holder for its type, because the list recycles views by view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_GOODS:
                    viewHolderOfGoods = new ViewHolderOfGoods();
                    convertView = inflater.inflate(R.layout.item_adapter_order_gift_shopping_cart_goods, parent, false);
                    viewHolderOfGoods.btn_add = (ImageButton) convertView.findViewById(R.id.btn_add);
                    viewHolderOfGoods.btn_del = (ImageButton) convertView.findViewById(R.id.btn_del);
                    viewHolderOfGoods.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
                    viewHolderOfGoods.img_head = (ImageView) convertView.findViewById(R.id.img_head);
                    viewHolderOfGoods.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                    viewHolderOfGoods.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                    viewHolderOfGoods.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
                    viewHolderOfGoods.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);
                    viewHolderOfGoods.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
                    convertView.setTag(viewHolderOfGoods);
                    break;
                case TYPE_TOTAL:
                    convertView = inflater.inflate(R.layout.item_adapter_order_gift_shopping_cart_total, parent, false);
                    viewHolderOfTotal = new ViewHolderOfTotal();
                    viewHolderOfTotal.tv_total = (TextView) convertView.findViewById(R.id.tv_total);
                    viewHolderOfTotal.btn = (Button) convertView.findViewById(R.id.btn);
                    convertView.setTag(viewHolderOfTotal);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_GOODS:
                    viewHolderOfGoods = (ViewHolderOfGoods) convertView.getTag();
                    break;
                case TYPE_TOTAL:
                    viewHolderOfTotal = (ViewHolderOfTotal) convertView.getTag();
                    break;
            }
        }
        switch (type) {
            case TYPE_GOODS:
                viewHolderOfGoods.img_check.setVisibility(View.VISIBLE);
                viewHolderOfGoods.img_check.setChecked(info.isChecked());
                // The tag carries the row position and the check view itself so the shared click
                // listener can find both the entry and the widget to toggle.
                viewHolderOfGoods.img_check.setTag(new CheckTag(position, viewHolderOfGoods.img_check));
                viewHolderOfGoods.img_check.setOnClickListener(onCheckClick);
                //更新界面
                Glide.with(context).load(info.getGoodInfo().getImgUrl()).placeholder(R.mipmap.detail_default).into
                        (viewHolderOfGoods.img_head);
                viewHolderOfGoods.tv_title.setText(info.getGoodInfo().getName());
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the
                // price or points text is shown.
                if (info.getModelInfo().getPrice() != 0) {//非用积分返现的商品
                    viewHolderOfGoods.tv_money.setVisibility(View.VISIBLE);
                    viewHolderOfGoods.tv_money.setText(String.valueOf(context.getString(R.string.rmb_icon) + info
                            .getModelInfo().getPrice()));
                } else {
                    viewHolderOfGoods.tv_money.setVisibility(View.INVISIBLE);
                }
                if (info.getModelInfo().getIntegral() != 0) {
                    viewHolderOfGoods.tv_integral.setVisibility(View.VISIBLE);
                    viewHolderOfGoods.tv_integral.setText(String.valueOf(info.getModelInfo().getIntegral() + context
                            .getString(R.string.integral)));
                } else {
                    viewHolderOfGoods.tv_integral.setVisibility(View.INVISIBLE);
                }
                viewHolderOfGoods.tv_count.setText(String.valueOf(info.getAmount()));
                viewHolderOfGoods.tv_model.setText(info.getModelInfo().getName());
                // Both quantity buttons store the row position, which the click handlers halve
                // through getItem to reach the entry.
                viewHolderOfGoods.btn_add.setTag(position);
                viewHolderOfGoods.btn_add.setOnClickListener(onShoppingCartAddClick);
                viewHolderOfGoods.btn_del.setTag(position);
                viewHolderOfGoods.btn_del.setOnClickListener(onShoppingCartDelClick);
                break;
            case TYPE_TOTAL:
                //更新界面
                String total;
                // The total follows the pay type, not the entry: points times amount in integral
                // mode, otherwise price times amount. Example: 200 points with amount 3 shows 600
                // points.
                if (mPayType == TYPE_PAY_INTEGRAL) {
                    total = context.getString(R.string.total_colon) + info.getModelInfo().getIntegral() * info
                            .getAmount() + context.getString(R.string.integral);
                } else {
                    total = context.getString(R.string.total_colon) + context.getString(R.string.rmb_icon) + info
                            .getModelInfo().getPrice() * info.getAmount();
                }
                viewHolderOfTotal.tv_total.setText(total);
                viewHolderOfTotal.btn.setText(context.getString(R.string.delete));
                // The delete button's tag is the odd total-row position, which getItem maps to the
                // same entry as the goods row above it.
                viewHolderOfTotal.btn.setTag(position);
                viewHolderOfTotal.btn.setOnClickListener(onBtnClick);
                break;
        }
        return convertView;
    }

    private OnItemCheckedChangeListener onItemcheckedChangeListener;

    /**
     * onCheckChanged reports which row was toggled and whether all shown entries are now checked;
     * getCheckedGoods receives the current checked entries after checks, quantity changes,
     * deletions and select-all.
     */
    public interface OnItemCheckedChangeListener {
        void onCheckChanged(int position, CheckableImageView img_check, boolean allCheck);

        void getCheckedGoods(ArrayList<ShopingCartInfo> checkedGoods);
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemcheckedChangeListener) {
        this.onItemcheckedChangeListener = onItemcheckedChangeListener;
    }

    class ViewHolderOfGoods {
        CheckableImageView img_check;
        ImageView img_head;
        TextView tv_title;
        TextView tv_count;
        TextView tv_money;
        TextView tv_integral;
        TextView tv_model;
        ImageButton btn_add, btn_del;
    }

    class ViewHolderOfTotal {
        TextView tv_total;
        Button btn;
    }

    /**
     * Toggles the widget first and copies its new state onto the entry, then checks that all
     * checked entries belong to one organisation. Comparing against a single other checked entry
     * is enough while every checked entry shares one org id.
     */
    private View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final CheckTag tag = (CheckTag) v.getTag();
            tag.img_check.toggle();
            ShopingCartInfo t = getItem(tag.pos);
            final ShopingCartInfo info = t;
            t.setChecked(tag.img_check.isChecked());
            //检测是否同一商家的商品
            ShopingCartInfo other = getOtherChecked(info);
            // A dialog appears only when the click checked an entry and another checked entry has
            // a different org id; unchecking never conflicts.
            if (tag.img_check.isChecked() && other != null && !info.getGoodInfo().getOrgId().equals(other
                    .getGoodInfo().getOrgId())) {//不能选中不同企业的商品
                DialogUtil.getGeneralContentDialog(context, 0.8f, true, "",
                        context.getString(R.string.know), "不能选中不同企业的商品！", new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                // Runs only when the dialog's confirm button is pressed; it undoes
                                // the check on both entry and widget and reports the corrected
                                // state again.
                                info.setChecked(false);
                                tag.img_check.setChecked(false);
                                notifyDataSetChanged();
                                allCheck = isAllChecked();
                                if (onItemcheckedChangeListener != null) {
                                    onItemcheckedChangeListener.onCheckChanged(tag.pos, tag.img_check, allCheck);
                                    onItemcheckedChangeListener.getCheckedGoods(getCheckedGoods());
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
            }
            // Runs whether or not the dialog was shown, so the listener first receives the state
            // right after the toggle and, after a conflict, a second report once the dialog is
            // confirmed.
            notifyDataSetChanged();
            allCheck = isAllChecked();
            if (onItemcheckedChangeListener != null) {
                onItemcheckedChangeListener.onCheckChanged(tag.pos, tag.img_check, allCheck);
                onItemcheckedChangeListener.getCheckedGoods(getCheckedGoods());
            }
        }
    };

    class CheckTag {
        int pos;
        CheckableImageView img_check;

        public CheckTag(int pos, CheckableImageView img_check) {
            super();
            this.pos = pos;
            this.img_check = img_check;
        }
    }

    /**
     * Asks for confirmation before deleting; only the positive button calls deleteFromCart, and
     * the negative button does nothing beyond closing the dialog.
     */
    private View.OnClickListener onBtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            final ShopingCartInfo info = getItem(pos);
            new AlertDialog(context).builder().setMsg(context.getString(R.string.delete_shopping_cart_tips))
                    .setPositiveButton("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteFromCart(info);
                        }
                    }).setNegativeButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    };

    /**
     * 删除购物车
     */
    private void deleteFromCart(final ShopingCartInfo info) {
        // The request body holds one cart id in an "Ids" array.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(info.getShopingCartId());
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading indicator is dismissed in both the error and the response callback, so it
        // closes whatever the outcome.
        context.ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.DeletedShopingCart).mediaType(MediaType.parse(context.getString(R
                .string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(R.string.delete_successful);
                        // The entry is removed from the full list by object identity and the shown
                        // list is rebuilt through setListAndRefresh, so checks on the remaining
                        // entries are kept.
                        dataList.remove(info);
                        setListAndRefresh(dataList);
                        if (onItemcheckedChangeListener != null) {
                            onItemcheckedChangeListener.getCheckedGoods(getCheckedGoods());
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // On a server-side failure the cart is left unchanged and only the message
                        // is shown.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    private View.OnClickListener onShoppingCartAddClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            final ShopingCartInfo info = getItem(pos);
            ChangeCount(info, true);
        }
    };

    private View.OnClickListener onShoppingCartDelClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int pos = Integer.parseInt(v.getTag().toString());
            final ShopingCartInfo info = getItem(pos);
            // Stops at an amount of 1, so a decrease request never asks the server for zero or a
            // negative amount.
            if (info.getAmount() <= 1) {
                ToastUtil.showToast(R.string.minimum_count_is_one);
                return;
            } else {
                ChangeCount(info, false);
            }
        }
    };


    /**
     * Posts the cart id with the new amount, one more or one less than now. Example: amount 2 with
     * isAdd sends 3. The local amount changes only after a successful response, so a failed
     * request leaves the display as it was.
     */
    private void ChangeCount(final ShopingCartInfo info, final boolean isAdd) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ShopingCartId", info.getShopingCartId());
            jsonObject.put("Amount", isAdd ? info.getAmount() + 1 : info.getAmount() - 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.ShowLoading(context.getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.ChangeShopingCartAmount).mediaType(MediaType.parse(context.getString
                (R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Recomputes from the current amount instead of reusing the sent value,
                        // giving the same result as long as the amount did not change while the
                        // request was pending.
                        info.setAmount(isAdd ? info.getAmount() + 1 : info.getAmount() - 1);
                        notifyDataSetChanged();
                        if (onItemcheckedChangeListener != null) {
                            onItemcheckedChangeListener.getCheckedGoods(getCheckedGoods());
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                    }
                });
            }
        });
    }

    /**
     * 设置全选
     *
     * @param check
     */
    public void setAllCheck(boolean check) {
        // Applies only to entries in the shown list; entries filtered out by the current type keep
        // their flags. When check is false the listener receives an empty list.
        ArrayList<ShopingCartInfo> checkedGoods = new ArrayList<>();
        allCheck = check;
        for (ShopingCartInfo t : list) {
            t.setChecked(check);
            if (check) {
                checkedGoods.add(t);
            }
        }
        if (onItemcheckedChangeListener != null) {
            onItemcheckedChangeListener.getCheckedGoods(checkedGoods);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 是否全选
     */
    public boolean isAllChecked() {
        // Returns true for an empty shown list, since no entry is unchecked.
        for (ShopingCartInfo t : list) {
            if (!t.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first checked entry other than the given one, compared by object identity, or
     * null when none is checked.
     */
    private ShopingCartInfo getOtherChecked(ShopingCartInfo info) {
        for (ShopingCartInfo t : list) {
            if (t != info && t.isChecked()) {
                return t;
            }
        }
        return null;
    }

    /**
     * 获取选中的商品
     */
    private ArrayList<ShopingCartInfo> getCheckedGoods() {
        // Builds a new list on every call, so callers can hold the result without it changing as
        // checks change later.
        ArrayList<ShopingCartInfo> ids = new ArrayList<>();
        for (ShopingCartInfo t : list) {
            if (t.isChecked()) {
                ids.add(t);
            }
        }
        return ids;
    }
}
