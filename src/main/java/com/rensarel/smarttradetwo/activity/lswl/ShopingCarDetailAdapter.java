/*
 * Shows the lines of a shopping cart in a list, each with image, name, model, a price given as
 * money or points, and minus and plus buttons around an editable quantity. getView fills a
 * recycled row and attaches a fresh plusorcut listener tied to that row's quantity field and cart
 * line. A click changes the quantity, copies it to every line with the same good id and model
 * name, and calls setHuodong. setHuodong drops the gift lines it appended the last time, appends
 * one gift line for each line whose quantity meets its promotion's threshold, and redraws the
 * list. The cart list is changed in place, and addedGiftLines is the state that lets each rebuild
 * undo the one before.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;

import java.util.ArrayList;

class ShopingCarDetailAdapter extends BaseAdapter {

    /**
     * Cart lines shown by the list; the caller's list object is kept, so gift lines appended and
     * removed here change it as well.
     */
    ArrayList<ShopingCartInfo> list_ShopingCartInfos;
    Context context;

    /**
     * Catalogue entries searched by good id; setHuodong reads the matched entry's name and image,
     * so every gift a promotion can award needs an entry here.
     */
    ArrayList<PointShopInfo> pointShopInfos;

    // Gift lines appended by setHuodong, so the next call can take them out again.
    ArrayList<ShopingCartInfo> addedGiftLines = new ArrayList<>();

    public ShopingCarDetailAdapter(ArrayList<ShopingCartInfo> list_ShopingCartInfos, Context context, ArrayList<PointShopInfo> pointShopInfos) {
        this.list_ShopingCartInfos = list_ShopingCartInfos;
        this.context = context;
        this.pointShopInfos = pointShopInfos;
    }

    @Override
    public int getCount() {
        return list_ShopingCartInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return list_ShopingCartInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row is inflated with a null parent, and the holder is stored in the view's tag
            // so that later calls reuse the bound widgets.
            convertView = View.inflate(context, R.layout.itemshopingcarnew, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The selection checkbox is hidden on every row, whatever a recycled view showed before.
        viewHolder.cbSelect.setVisibility(View.GONE);

        Glide.with(context).load(list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl())
                .placeholder(R.mipmap.detail_default).into(viewHolder.imaImaurl);

        viewHolder.tvName.setText(list_ShopingCartInfos.get(position).getGoodInfo().getName());
        viewHolder.tvType.setText(list_ShopingCartInfos.get(position).getModelInfo().getName());
        // A new listener is built on each bind so that a recycled row acts on the cart line it now
        // shows; both buttons share one listener class and are told apart by view id.
        viewHolder.tvCut.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));
        viewHolder.tvPlus.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));

        viewHolder.etCount.setText("" + list_ShopingCartInfos.get(position).getAmount());
        // Shows the money price, then the points price: a price of 12.5 with 100 points reads
        // ￥12.5或100积分.
        viewHolder.tvPrice.setText("￥" + list_ShopingCartInfos.get(position).getGoodInfo().getPrice()+"或"+list_ShopingCartInfos.get(position).getGoodInfo().getIntegral()+"积分");

        // The cast requires the price view to sit in a RelativeLayout; only the left margin is
        // changed, to 25 pixels, and the other three margins are kept.
        RelativeLayout.LayoutParams relativeLayout= (RelativeLayout.LayoutParams) viewHolder.tvPrice.getLayoutParams();
        relativeLayout.setMargins(25,relativeLayout.topMargin,relativeLayout.rightMargin,relativeLayout.bottomMargin);
        viewHolder.tvPrice.setLayoutParams(relativeLayout);


        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.cb_select)
        CheckBox cbSelect;
        @Bind(R.id.ima_imaurl)
        ImageView imaImaurl;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.ll_top)
        LinearLayout llTop;
        @Bind(R.id.tv_price)
        TextView tvPrice;
        @Bind(R.id.tv_cut)
        TextView tvCut;
        @Bind(R.id.et_count)
        EditText etCount;
        @Bind(R.id.tv_plus)
        TextView tvPlus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Click listener for the minus and plus buttons of one row, holding that row's quantity field
     * and cart line.
     */
    class plusorcut implements View.OnClickListener {

        EditText editText;
        ShopingCartInfo shopingCartInfo;

        public plusorcut(EditText editText, ShopingCartInfo shopingCartInfo) {
            this.editText = editText;
            this.shopingCartInfo = shopingCartInfo;
        }

        @Override
        public void onClick(View v) {
            // A quantity that does not parse as an integer, such as empty text, is first reset to
            // the line's stored amount so that the parses below succeed.
            try {
                Integer.parseInt(editText.getText().toString().trim());
            } catch (NumberFormatException e) {
                editText.setText("" + shopingCartInfo.getAmount());
            }
            switch (v.getId()) {
                case R.id.tv_cut://减法
                    // Decrements only from above zero, so the quantity stops at 0: text 1 becomes
                    // 0, while a click at 0 changes nothing and skips the gift rebuild.
                    if (Integer.parseInt(editText.getText().toString().trim()) > 0) {
                        editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) - 1));
                        shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));

                        // Every line with the same good id and model name gets the new amount, so
                        // duplicate lines of one product stay in step with the edited row.
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId())
                                    && list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {
                                list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                            }
                        }
                        setHuodong();
                    }
                    break;
                case R.id.tv_plus://加法
                    // Plus has no lower check and always adds one, then rebuilds gifts the same
                    // way as minus.
                    editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) + 1));
                    shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                    for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                        if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId())
                                && list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {

                            list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                        }
                    }
                    setHuodong();
                    break;
            }

        }
    }

    /**
     * Returns the first entry whose good id equals goodid, or null when none matches; equals is
     * called on each entry's id, so every entry needs a non-null good id.
     */
    PointShopInfo findGiftInfo(String goodid) {
        PointShopInfo result = null;
        for (PointShopInfo pointShopInfo : pointShopInfos) {
            if (pointShopInfo.getGoodId().equals(goodid)) {
                result = pointShopInfo;
                break;
            }
        }
        return result;
    }

    /**
     * 设置所有活动商品
     */
    private void setHuodong() {
        // Walks backwards so that a removal does not shift the indexes still to be visited;
        // matching is by identity, so only the exact objects appended last time are removed, never
        // an equal real line.
        for (int i = list_ShopingCartInfos.size() - 1; i >= 0; i--) {
            for (ShopingCartInfo added : addedGiftLines) {
                if (list_ShopingCartInfos.get(i) == added) {
                    list_ShopingCartInfos.remove(i);
                    break;
                }
            }
        }
        addedGiftLines.clear();
        ArrayList<ShopingCartInfo> shopingCartInfos = new ArrayList<>();
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {

            //判断是否有活动,有赠品并且购买数量大于等于设置的个数。
            if (list_ShopingCartInfos.get(i).isHasgift() && list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                //如果满足条件。
                ShopingCartInfo giftCartInfo = new ShopingCartInfo();

                // Gifts scale with whole multiples of the threshold: with needBuy 3, an amount of
                // 7 gives giftCount 2, and a gift amount of 1 per multiple gives a gift line of 2;
                // an amount of 2 fails the check above and adds no line.
                int giftCount=list_ShopingCartInfos.get(i).getAmount()/list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                //设置数量
                giftCartInfo.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount()*giftCount);

                //设置商品信息，生成临时商品类，
                PointShopInfo pointShopInfo = findGiftInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                // The gift line gets its own good-info object, carrying the catalogue entry's id
                // and image, its name with a gift suffix, and price and points set to zero.
                PointShopInfoList pointShopInfoList = new PointShopInfoList();
                pointShopInfoList.setGoodId(pointShopInfo.getGoodId());
                pointShopInfoList.setName(pointShopInfo.getName()+"(赠品)");
                pointShopInfoList.setImgUrl(pointShopInfo.getImgUrl());
                pointShopInfoList.setPrice(0.00);
                pointShopInfoList.setIntegral(0);
                giftCartInfo.setGoodInfo(pointShopInfoList);

                //设置赠品规格
                giftCartInfo.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());

                // Gift lines are collected apart and appended after the loop, so new gift lines
                // are not scanned during this same pass.
                shopingCartInfos.add(giftCartInfo);
            }
        }

        // Gift lines added earlier were removed above; the current ones are appended and the list
        // is redrawn.
        if (shopingCartInfos.size() != 0) {
            list_ShopingCartInfos.addAll(shopingCartInfos);
            addedGiftLines.addAll(shopingCartInfos);
        }
        // Notifies on every call, so a pass that only removed old gift lines also reaches the
        // list.
        notifyDataSetChanged();
    }
}
