/*
 * Shows goods models by name in a grid and highlights the one whose name equals the first entry of
 * the chosen list supplied by the caller. Rows reuse views through ViewHolder. The chosen list is
 * held by reference, so the caller's changes to it show on the next redraw. addListAndRefresh
 * appends and setListAndRefresh replaces, and both turn null into an empty list.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;

import java.util.ArrayList;

public class GoodsModelAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<PointShopModelInfo> list_PointShopModelInfos = null;
    /**
     * Only its first element is used. The constructor stores it without a null check, while
     * getView calls size() on it.
     */
    private ArrayList<PointShopModelInfo> list_PointShopModelInfos_Choosed = null;

    private LayoutInflater layoutInflater;

    public GoodsModelAdapter(Context mContext, ArrayList<PointShopModelInfo> list_PointShopModelInfos,
                             ArrayList<PointShopModelInfo> list_PointShopModelInfos_Choosed) {
        this.mContext = mContext;
        this.list_PointShopModelInfos = getBeans(list_PointShopModelInfos);
        this.list_PointShopModelInfos_Choosed=list_PointShopModelInfos_Choosed;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_PointShopModelInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return list_PointShopModelInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_grid_text, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_goods_model = (TextView) convertView.findViewById(R.id.tv_goods_model);
            // ll_goods_model is looked up with the same id as tv_goods_model, so the background is
            // applied to the text view itself.
            viewHolder.ll_goods_model = (TextView) convertView.findViewById(R.id.tv_goods_model);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (GoodsModelAdapter.ViewHolder) convertView.getTag();
        }
        if (list_PointShopModelInfos != null && list_PointShopModelInfos.size() != 0) {
            if (list_PointShopModelInfos.get(position).getName() != null&& !list_PointShopModelInfos.get(position).getName().equals("")) {
                viewHolder.tv_goods_model.setText(list_PointShopModelInfos.get(position).getName());
            }
        }

        // With an empty chosen list this whole styling step is skipped, and no row is given the
        // highlight here.
        if( list_PointShopModelInfos_Choosed.size()!=0) {
            // Matching is by name; equal names in two models highlight both, and a null name here
            // is never highlighted.
            if (list_PointShopModelInfos.get(position).getName() != null
                    && list_PointShopModelInfos.get(position).getName()
                    .equals(list_PointShopModelInfos_Choosed.get(0).getName())){
                viewHolder.ll_goods_model.setBackgroundResource(R.drawable.bg_corner_blue_3);
                viewHolder.tv_goods_model.setTextColor(Color.WHITE);
            }else {
                viewHolder.ll_goods_model.setBackgroundResource(R.drawable.bg_corner_2_stroke_grey);
                viewHolder.tv_goods_model.setTextColor(Color.BLACK);
            }
        }

        return convertView;
    }



    /**
     * ll_goods_model is typed as a plain View because only setBackgroundResource is called on it.
     */
    public static final class ViewHolder {
        public TextView tv_goods_model;
        public View ll_goods_model;
    }

    public ArrayList<PointShopModelInfo> getList() {
        return list_PointShopModelInfos;
    }

    public void addListAndRefresh(ArrayList<PointShopModelInfo> webgoodsModelDatas) {
        list_PointShopModelInfos.addAll(getBeans(webgoodsModelDatas));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<PointShopModelInfo> webgoodsModelDatas) {
        this.list_PointShopModelInfos = getBeans(webgoodsModelDatas);
        notifyDataSetChanged();
    }
    private ArrayList<PointShopModelInfo> getBeans(ArrayList<PointShopModelInfo> list) {
        return list == null ? new ArrayList<PointShopModelInfo>() : list;

    }

}
