/*
 * Adapts a shopping cart to an expandable list, where each group is a seller group and each child
 * is one cart item. The set of selected items lives in the shared checkedGoods list. The check
 * boxes of groups and children are redrawn from that list on every bind. Selection and quantity
 * clicks also reach into the hosting ActivityShoppingCartNew, cast from the context: they update
 * its select-all box, compare against its full item list and ask it to recompute the total. Data
 * arrives through setListAndRefresh together with a pay type. In cash mode the price shows as
 * money and a selection may not mix sellers. Quantity changes are posted to the server, and the
 * local amount changes only after a successful response.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_gift;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityShoppingCartNew;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.UShopCartOrgGroupInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAdapterNew extends BaseExpandableListAdapter {
    public static final int TYPE_PAY_CASH = 0; // 现金支付
    public static final int TYPE_PAY_INTEGRAL = 1; // 积分支付
    public static final int TYPE_DISPLAY_GOODS = 0; // 显示商品
    public static final int TYPE_DISPLAY_GIFT_CARD = 1; // 显示礼品卡
    /**
     * Decides how prices are rendered and whether setChooseState restricts selection; it is
     * changed only through setListAndRefresh.
     */
    private int mPayType = TYPE_PAY_CASH;
    private BaseActivity context;
    private LayoutInflater inflater;
    private ArrayList<UShopCartOrgGroupInfo> list_GoodsOrGiftCards;
    /**
     * Holds selected items by reference and is compared with contains/containsAll, so equality
     * follows ShopingCartInfo.equals; the views keep no selection state of their own.
     */
    public ArrayList<ShopingCartInfo> checkedGoods = new ArrayList<>();

    public ShoppingCartAdapterNew(BaseActivity context) {
        this.context = context;
        // The field is still null here, so getBeans yields a new empty list; this single instance
        // is refilled in place by setListAndRefresh.
        list_GoodsOrGiftCards = getBeans(list_GoodsOrGiftCards);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return list_GoodsOrGiftCards == null ? 0 : list_GoodsOrGiftCards.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose cart list is null reports zero children.
        return list_GoodsOrGiftCards.get(groupPosition).getCartsAdp() == null ? 0 : list_GoodsOrGiftCards.get(groupPosition).getCartsAdp().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list_GoodsOrGiftCards.get(groupPosition);
    }

    @Override
    public ShopingCartInfo getChild(int groupPosition, int childPosition) {
        return list_GoodsOrGiftCards.get(groupPosition).getCartsAdp().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_order_gift_shopping_cart_goods_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.view_divider = convertView.findViewById(R.id.view_divider);
            groupViewHolder.img_group_check = (CheckableImageView) convertView.findViewById(R.id.img_group_check);
            groupViewHolder.tv_org_name = (TextView) convertView.findViewById(R.id.tv_org_name);
            groupViewHolder.tv_group_type = (TextView) convertView.findViewById(R.id.tv_group_type);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // An empty orgId marks a self-created group, which shows fixed resource strings instead of
        // the seller name.
        if (TextUtils.isEmpty(list_GoodsOrGiftCards.get(groupPosition).getOrgId())) { // 如果是自己建的商家， 不显示店名
            groupViewHolder.tv_org_name.setText(context.getString(R.string.U));
            groupViewHolder.tv_group_type.setText(context.getString(R.string.by_one_self));
        } else {
            groupViewHolder.tv_org_name.setText(list_GoodsOrGiftCards.get(groupPosition).getOrgName());
            groupViewHolder.tv_group_type.setText(context.getString(R.string.by_business));
        }
        // The group box is checked only when every item of the group is in checkedGoods;
        // containsAll on an empty item list returns true, so a group with no items shows as
        // checked.
        if (checkedGoods.containsAll(list_GoodsOrGiftCards.get(groupPosition).getCartsAdp())) { // 当前一组商品都被选中，设置父商家checkbox为选中状态
            groupViewHolder.img_group_check.setChecked(true);
        } else {
            groupViewHolder.img_group_check.setChecked(false);
        }
        // A new listener is bound on every call so a recycled row carries its current group
        // position, not the one it was first created for.
        groupViewHolder.img_group_check.setOnClickListener(new MyGroupOnClick(groupPosition));
        // The divider is hidden only above the first group.
        if (groupPosition == 0) {
            groupViewHolder.view_divider.setVisibility(View.GONE);
        } else {
            groupViewHolder.view_divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_order_gift_shopping_cart_goods, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            childViewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            childViewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            childViewHolder.btn_add = (ImageButton) convertView.findViewById(R.id.btn_add);
            childViewHolder.btn_del = (ImageButton) convertView.findViewById(R.id.btn_del);
            childViewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            childViewHolder.tv_model = (TextView) convertView.findViewById(R.id.tv_model);
            childViewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        ArrayList<ShopingCartInfo> list_ShoppingCarInfos = list_GoodsOrGiftCards.get(groupPosition).getCartsAdp();
        // The content fields are filled only when the group has items; the check state below is
        // set regardless.
        if (list_ShoppingCarInfos != null && !list_ShoppingCarInfos.isEmpty()) {
            ShopingCartInfo shopingCartInfo = list_ShoppingCarInfos.get(childPosition);
            Glide.with(context).load(APIConstant.RENSAREL_HOST + shopingCartInfo.getGoodInfo().getImgUrl()).placeholder(R.mipmap.detail_default).into(childViewHolder.img_head);
            childViewHolder.tv_title.setText(TextUtils.isEmpty(shopingCartInfo.getGoodInfo().getName()) ? "" : shopingCartInfo.getGoodInfo().getName());
            // Cash mode shows the currency symbol before the model price, integral mode shows the
            // integral value followed by its unit string; other pay type values leave the text
            // untouched.
            if (mPayType == TYPE_PAY_CASH) {
                childViewHolder.tv_money.setText(context.getString(R.string.rmb_icon) + shopingCartInfo.getModelInfo().getPrice());
            } else if (mPayType == TYPE_PAY_INTEGRAL) {
                childViewHolder.tv_money.setText(shopingCartInfo.getModelInfo().getIntegral() + context.getString(R.string.integral));
            }
            childViewHolder.tv_count.setText(shopingCartInfo.getAmount() + "");
            childViewHolder.tv_model.setText(shopingCartInfo.getModelInfo().getName());
            // Both buttons route to ChangeCount, with true meaning add and false meaning subtract.
            childViewHolder.btn_add.setOnClickListener(new MyAddOrDelClickListener(groupPosition, childPosition, true));
            childViewHolder.btn_del.setOnClickListener(new MyAddOrDelClickListener(groupPosition, childPosition, false));
        }
        // The child box mirrors membership in checkedGoods, matching the group rule above.
        if (checkedGoods.contains(list_GoodsOrGiftCards.get(groupPosition).getCartsAdp().get(childPosition))){
            childViewHolder.img_check.setChecked(true);
        } else {
            childViewHolder.img_check.setChecked(false);
        }
        childViewHolder.img_check.setOnClickListener(new MyChildClick(groupPosition, childPosition));

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 是否能选择该商品所在组
     *
     * @param groupPosition
     * @return shouldBreak： 返回true表示不能选中，break
     */
    private boolean setChooseState(int groupPosition) {
        // In cash mode the group's orgId is compared with the seller of every already checked
        // item; the first mismatch shows a prompt and returns true so the caller aborts. Example:
        // items of seller A are checked and an item of seller B's group is clicked, so the result
        // is true. With checkedGoods empty, or in integral mode, the result is false.
        boolean shouldBreak = false;
        if (mPayType == TYPE_PAY_CASH) {
            for (ShopingCartInfo checkedGood : checkedGoods) {
                if (!checkedGood.getGoodInfo().getOrgId().equals(list_GoodsOrGiftCards.get(groupPosition).getOrgId())) { // 如果订单中商品包含不同商家的商品，无法进行现金支付
                    shouldBreak = true;
                    // Both dialog callbacks are empty, so the dialog only informs and changes no
                    // state.
                    DialogUtil.getGeneralContentDialog(context, 0.8f, true, "", context.getString(R.string.know), context.getString(R.string.shoppingcar_pay_prompt), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    break;
                }
            }
        }

        return shouldBreak;
    }

    /**
     * 改变购物车商品数量
     *
     * @param info  对应的商品
     * @param isAdd 增加数量还是减少
     */
    private void ChangeCount(final ShopingCartInfo info, final boolean isAdd) {
        // The amount cannot drop below one; a subtract click at amount 1 returns before any
        // request or loading dialog.
        if (!isAdd && info.getAmount() == 1) return;

        // Example: amount 3 with isAdd gives 4, and without it gives 2; this value is sent now and
        // stored locally only on success.
        final int targetAmount = isAdd ? info.getAmount() + 1 : info.getAmount() - 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ShopingCartId", info.getShopingCartId());
            jsonObject.put("Amount", targetAmount);
        } catch (JSONException e) {
            // A JSON failure is only logged and the request is still sent with whatever fields
            // were put.
            e.printStackTrace();
        }
        // The loading dialog is dismissed on both the error path and the response path.
        context.ShowLoading(context.getString(R.string.please_waitting));
        // The body is the JSON text posted with the media type taken from a string resource.
        OkHttpUtils.postString().url(APIConstant.ChangeShopingCartAmount).mediaType(MediaType.parse(context.getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                context.dismissDialog();
                // On a network error the local amount is left unchanged.
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                context.dismissDialog();
                // The local amount is set to the amount that was sent, and only on the success
                // path of dealResponse, together with setTotal.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        info.setAmount(targetAmount);
                        notifyDataSetChanged();
                        ((ActivityShoppingCartNew) context).setTotal();
                    }

                    @Override
                    public void onFailure(int error, String msg) {

                    }
                });
            }
        });
    }

    /**
     * Turns a null list into a new empty one so later size and clear calls have a list to work on.
     */
    private ArrayList<UShopCartOrgGroupInfo> getBeans(ArrayList<UShopCartOrgGroupInfo> list) {
        return list == null ? new ArrayList<UShopCartOrgGroupInfo>() : list;
    }

    /**
     * description: 自定义ArrayList，防止重复添加
     */
    class CustomerArrayList<T> extends ArrayList<T> {

        /**
         * Adds only elements not already contained by equals; since each add is visible to the
         * next contains check, duplicates inside the argument are also skipped. It returns true
         * even when nothing was added.
         */
        @Override
        public boolean addAll(Collection<? extends T> collection) {
            for (T t : collection) {
                if (!this.contains(t)) {
                    super.add(t);
                }
            }
            return true;
        }
    }

    class MyGroupOnClick implements View.OnClickListener {
        int groupPosition;

        public MyGroupOnClick(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // The box's current checked state, as set during binding, decides whether this click
            // deselects or selects the whole group.
            CheckableImageView checkableImageView_Group = (CheckableImageView) v;
            if (checkableImageView_Group.isChecked()) {  // 父商家取消选中状态
                // Deselecting any group means not everything is selected, so the activity's
                // select-all box is cleared.
                checkedGoods.removeAll(list_GoodsOrGiftCards.get(groupPosition).getCartsAdp());
                ((ActivityShoppingCartNew) context).img_all.setChecked(false);
            } else { // 父商家选中状态
                // The cash-mode seller check runs before anything is added, so a refused click
                // leaves checkedGoods untouched.
                if (setChooseState(groupPosition)) return;
                for (ShopingCartInfo shopingCartInfo : list_GoodsOrGiftCards.get(groupPosition).getCartsAdp()) {
                    // Skipping items already present keeps checkedGoods free of duplicates, which
                    // the size comparison below depends on.
                    if (!checkedGoods.contains(shopingCartInfo))
                        checkedGoods.add(shopingCartInfo);
                }
                // Example: the activity holds 5 items and 3 are checked; selecting a group with
                // the other 2 brings the count to 5 and checks select-all.
                if (checkedGoods.size() == ((ActivityShoppingCartNew)context).list_ShoppingCarInfo.size()){
                    ((ActivityShoppingCartNew)context).img_all.setChecked(true);
                }
            }
            // Redrawing refreshes group and child boxes from checkedGoods; the activity then
            // recomputes the total from the new selection.
            notifyDataSetChanged();
            ((ActivityShoppingCartNew)context).setTotal();
        }
    }

    class MyChildClick implements View.OnClickListener {
        int groupPosition;
        int childPosition;

        public MyChildClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            CheckableImageView checkableImageView_Child = (CheckableImageView) v;
            if (checkableImageView_Child.isChecked()) {  // 取消选中状态
                // Removal matches by equals, as with the other checkedGoods operations.
                checkedGoods.remove(list_GoodsOrGiftCards.get(groupPosition).getCartsAdp().get(childPosition));
                ((ActivityShoppingCartNew) context).img_all.setChecked(false);
            } else { // 选中状态
                if (setChooseState(groupPosition)) return;
                // No contains check is made here; this branch runs when the box showed unchecked,
                // which binding sets only for items absent from checkedGoods.
                checkedGoods.add(list_GoodsOrGiftCards.get(groupPosition).getCartsAdp().get(childPosition));
                if (checkedGoods.size() == ((ActivityShoppingCartNew)context).list_ShoppingCarInfo.size()){
                    ((ActivityShoppingCartNew)context).img_all.setChecked(true);
                }
            }
            notifyDataSetChanged();
            ((ActivityShoppingCartNew) context).setTotal();
        }
    }

    class MyAddOrDelClickListener implements View.OnClickListener {
        int groupPosition;
        int childPosition;
        boolean isAdd;

        /**
         * @param groupPosition 父商家位置
         * @param childPosition 子商品位置
         */
        public MyAddOrDelClickListener(int groupPosition, int childPosition, boolean isAdd) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isAdd = isAdd;
        }

        @Override
        public void onClick(View v) {
            // The item is looked up at click time from the stored positions and the current data.
            ChangeCount(getChild(groupPosition, childPosition), isAdd);
        }
    }

    class GroupViewHolder {
        private CheckableImageView img_group_check;
        private TextView tv_org_name;
        private TextView tv_group_type;
        private View view_divider;
    }

    class ChildViewHolder {
        CheckableImageView img_check;
        ImageView img_head;
        TextView tv_title;
        ImageButton btn_add;
        ImageButton btn_del;
        TextView tv_count;
        TextView tv_model;
        TextView tv_money;
    }

    /**
     * A null list becomes empty. The local variable shadows the field, and the field list is
     * cleared and refilled in place so the adapter keeps the same list object. checkedGoods is not
     * reset here.
     */
    public void setListAndRefresh(ArrayList<UShopCartOrgGroupInfo> list, int payType) {
        ArrayList<UShopCartOrgGroupInfo> list_GoodsOrGiftCards = list == null ? new ArrayList<UShopCartOrgGroupInfo>() : list;
        // The new pay type affects price text and selection rules from the next bind and click on.
        mPayType = payType;
        this.list_GoodsOrGiftCards.clear();
        this.list_GoodsOrGiftCards.addAll(list_GoodsOrGiftCards);
        notifyDataSetChanged();
    }
}
