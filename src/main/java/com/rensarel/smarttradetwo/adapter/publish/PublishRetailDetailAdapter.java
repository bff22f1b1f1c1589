/*
 * Binds each PosRetail to a read-only row showing its product's name, first image, a price
 * prefixed by the rmb_icon string, the unit and the remaining stock. setDatas pages rows in, and
 * tapping the image passes the row position to the listener.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PublishRetailDetailAdapter extends
        SimpleBaseAdapter<PosRetail> {
    /**
     * Told the row position when a row's image is tapped; may be null.
     */
    private OnItemClickListener mListener;

    public PublishRetailDetailAdapter(Context mContext,
                                      List<PosRetail> datas, OnItemClickListener listener) {
        super(mContext, datas);
        mListener = listener;
    }

    /**
     * Page 1 replaces the rows and any other page appends to them; datas must not be null, as
     * addAll throws on null.
     */
    public void setDatas(int page, List<PosRetail> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<>();
        }
        if (page == 1) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public List<PosRetail> getDatas() {
        return datas;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(
                    R.layout.item_publish_retail_list, null);
            holder = new ViewHolder();
            holder.iv_pic = (RoundedImageView) convertView
                    .findViewById(R.id.iv_pic);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            holder.tv_uint = (TextView) convertView.findViewById(R.id.tv_uint);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PosRetail posRetail = getItem(position);
        Product product = posRetail.getProduct();
        if (product != null) {
            holder.tv_name.setText(TextUtils.isEmpty(product.getProductName()) ? "" : product.getProductName());
            // The first image loads only when the list is non-empty and its first entry has a URL;
            // otherwise detail_default shows, the same image Glide uses as its placeholder while
            // loading.
            if (product.getImages() != null && !product.getImages().isEmpty()
                    && product.getImages().get(0) != null
                    && !TextUtils.isEmpty(product.getImages().get(0).getImgUrl()))
                Glide.with(context).load(product.getImages().get(0).getImgUrl())
                        .asBitmap().placeholder(R.mipmap.detail_default)
                        .into(holder.iv_pic);
            else
                holder.iv_pic.setImageResource(R.mipmap.detail_default);
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onItemClick(position);
                }
            });
        }
        // The price always takes the rmb_icon string as its prefix, whatever the product.
        holder.tv_price.setText(context.getString(R.string.rmb_icon)
                + posRetail.getPrice());

        // The unit falls back to the count_goods string when there is no product or its unit is
        // empty; the stock line makes the same choice.
        holder.tv_uint.setText("/"
                + (product == null || TextUtils.isEmpty(product.getUnit()) ? context
                .getString(R.string.count_goods) : product.getUnit()));
        // Built as the surplus string, the stock, a space and the unit: a stock of 5 with unit
        // "box" ends in "5 box".
        holder.tv_num.setText(context
                .getString(R.string.publish_ratail_item_surplus)
                + posRetail.getStock()
                + " "
                + (product == null || TextUtils.isEmpty(product.getUnit()) ? context
                .getString(R.string.count_goods) : product.getUnit()));
        return convertView;
    }

    /**
     * Views found once per inflated row and kept as its tag.
     */
    private class ViewHolder {
        private RoundedImageView iv_pic;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_uint;
        private TextView tv_num;
    }
}
