/*
 * Lists the departments chosen for a hospital listing, with each department's price and remark. In
 * shared mode the adapter writes the shared price and remark into every department it draws, so
 * drawing a row also changes the model. In per-department mode it only shows the values each item
 * already holds. The caller sets isEdit, price and remark, then calls notifyDataSetChanged.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;

import java.util.ArrayList;

/**
 * 发布医院：已选科室及其价格、说明。
 * 统一设置时（isEdit 为 false）把 price、remark 写进每个科室；逐个设置时显示各科室自己的值
 */
public class PublishHospitalDepartmentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Assigned by the caller. getCount treats null as empty.
     */
    public ArrayList<CategoryChildList> mList;
    /**
     * true 逐个科室设置，false 统一设置
     */
    public boolean isEdit;
    /**
     * The shared values copied into each item while isEdit is false. They may be null, which shows
     * as empty text.
     */
    public String price;
    public String remark;

    public PublishHospitalDepartmentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CategoryChildList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_publish_hospital_department, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CategoryChildList item = getItem(position);
        // The copy happens when a row is bound, so an item holds the shared values once its row
        // has been drawn with isEdit false.
        if (!isEdit) {
            item.setPrice(price);
            item.setRemark(remark);
        }
        holder.tv_name.setText(item.getCaption());
        // A null price or remark is shown as an empty string instead of passing null to setText.
        holder.tv_price.setText(item.getPrice() == null ? "" : item.getPrice());
        holder.tv_remark.setText(item.getRemark() == null ? "" : item.getRemark());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, tv_price, tv_remark;
    }
}
