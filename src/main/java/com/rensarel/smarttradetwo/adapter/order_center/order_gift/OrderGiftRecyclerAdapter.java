/*
 * Shows an order's detail lines as a strip of product images, one item per line. Each image is
 * loaded with Glide from the line's image path and shows a placeholder while it loads. The list
 * passed in is kept and read directly, so its size sets the item count.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_gift;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;

import java.util.List;

public class OrderGiftRecyclerAdapter extends RecyclerView.Adapter<OrderGiftRecyclerAdapter.ViewHolder> {
    private List<PointShopOrderDetailInfo> data;
    /**
     * The activity scopes Glide's loads to its lifecycle and supplies the inflater for each item.
     */
    private Activity context;

    public OrderGiftRecyclerAdapter(Activity context,
                                    List<PointShopOrderDetailInfo> data) {
        super();
        this.data = data;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                                  .inflate(R.layout.item_adapter_order_gift_recycler,
                                           parent,
                                           false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 int position) {
        final PointShopOrderDetailInfo info = data.get(position);
        Glide.with(context)
            .load(info.getGoodImgPath())
            .asBitmap()
            .placeholder(R.mipmap.detail_default)
            .into(holder.img);
        // The mark icon is hidden on every bind, so a recycled item never keeps a visible mark.
        holder.img_mark.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    // 商品图片与标记图标
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView img_mark;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            img_mark = (ImageView) itemView.findViewById(R.id.img_mark);
        }
    }
}
