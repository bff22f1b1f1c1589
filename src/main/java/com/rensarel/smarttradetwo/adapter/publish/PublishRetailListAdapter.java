/*
 * Binds each PosRetail to a row showing its product's name, first image, a price led by the
 * product's currency, the unit and the remaining stock, built on the epsign SimpleBaseAdapter.
 * setDatas pages rows in, and tapping the image passes the row position to the listener. A row
 * whose PosRetail has no product is blanked rather than filled.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:零售产品列表
 */
public class PublishRetailListAdapter extends SimpleBaseAdapter<PosRetail> {
    /**
     * Told the row position when a row's image is tapped; may be null, and rows without a product
     * never call it.
     */
    private OnItemClickListener mListener;

    public PublishRetailListAdapter(Context mContext,
                                    List<PosRetail> datas, OnItemClickListener listener) {
        super(mContext, datas);
        mListener = listener;
    }

    /**
     * Page 1 clears the rows before adding and other pages append, so page 1 and then page 2 of 10
     * items each leave 20 rows; datas must not be null, as addAll throws on null.
     */
    public void setDatas(int page, List<PosRetail> datas) {
        if (this.datas == null) {
            this.datas = new ArrayList<PosRetail>();
        }
        if (page == 1) {
            this.datas.clear();
        }
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public List<PosRetail> getDatas() {
        return datas;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is kept in the row's tag, so the lookups happen once per inflated row.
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
        // When getProduct() returns null, the row's views are cleared so a reused row does not
        // keep its previous text and image.
        PosRetail posRetail = getItem(position);
        // getItem(position) must not return null, as getProduct() is called on it at once.
        Product product = posRetail.getProduct();
        if (product != null) {
            holder.tv_name.setText(TextUtils.isEmpty(product.getProductName()) ? "" : product.getProductName());
            // The first image loads only when the list is non-empty and its first entry has a URL;
            // otherwise detail_default shows, the same image Glide uses as its placeholder.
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

            // The product's currency text leads the price, and the rmb_icon string is used only
            // when the currency is empty: a currency of "$" puts "$" before getPrice()'s text.
            holder.tv_price.setText((TextUtils.isEmpty(product.getCurrency()) ? context
                    .getString(R.string.rmb_icon) : product.getCurrency())
                    + posRetail.getPrice());

            holder.tv_uint.setText("/"
                    + (TextUtils.isEmpty(product.getUnit()) ? context
                    .getString(R.string.count_goods) : product
                    .getUnit()));
            // Built as the surplus string, the stock, a space and the unit, with the same
            // count_goods fallback as the unit line.
            holder.tv_num.setText(context
                    .getString(R.string.publish_ratail_item_surplus)
                    + posRetail.getStock()
                    + " "
                    + (TextUtils.isEmpty(product.getUnit()) ? context
                    .getString(R.string.count_goods) : product
                    .getUnit()));
        } else {
            holder.tv_name.setText("");
            // Cancels any Glide load still bound to this image view, so a late image for the row's
            // earlier item cannot replace the placeholder set next.
            Glide.clear(holder.iv_pic);
            holder.iv_pic.setImageResource(R.mipmap.detail_default);
            // Dropping the listener stops a tap on a blank row from reporting this position.
            holder.iv_pic.setOnClickListener(null);
            holder.tv_price.setText("");
            holder.tv_uint.setText("");
            holder.tv_num.setText("");
        }
        return convertView;
    }

    /**
     * Views found once per inflated row and kept as its tag.
     */
    private class ViewHolder {
        private ImageView iv_arrow;
        private RoundedImageView iv_pic;
        private ImageView iv_select;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_uint;
        private TextView tv_num;
        private TextView tv_hint;
    }
}
