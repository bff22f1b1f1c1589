/*
 * Shows one flat list that mixes province header rows and hospital rows in a single layout. A row
 * counts as a province header when its hospital id is null or empty. Such a row shows only the
 * province text, and any other row shows only the hospital name. The grouping comes entirely from
 * the order in which the caller puts items in mList.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院：省份标题行（没有医院ID）和医院行
 */
public class ChooseHospitalAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    public List<SysCategoryHospitalInfo> mList = new ArrayList<>();

    public ChooseHospitalAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SysCategoryHospitalInfo getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.item_choose_hospital, null);
            holder = new ViewHolder();
            holder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SysCategoryHospitalInfo info = getItem(position);
        // Province rows are recognised only by a null or empty hospital id. An item that has a
        // hospital id is always drawn as a hospital, even if it also has a province name.
        boolean isProvince = TextUtils.isEmpty(info.getHospitalId());
        // Both visibilities are set on every bind because rows are recycled. A view last used for
        // a province must show its name field again when it is reused for a hospital, and the
        // reverse.
        holder.tv_province.setVisibility(isProvince ? View.VISIBLE : View.GONE);
        holder.tv_name.setVisibility(isProvince ? View.GONE : View.VISIBLE);
        // Both texts are written even though one field is hidden. Only the visibility decides what
        // the user sees.
        holder.tv_province.setText(info.getProvinceName());
        holder.tv_name.setText(info.getCaption());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_province, tv_name;
    }
}
