/*
 * Lists enterprises (EPBase) to link with, each row showing logo, name, industry and culture plus
 * a check. The selection is stored on the EPBase objects themselves through setSelect, so the
 * adapter and whoever owns the list share it. setItemSelected changes it for a tapped row, and
 * getSelectedOrg collects the selected entries.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

public class ChooseRelationEpAdapter extends BaseAdapter {
    public static final int TYPE_SINGLE_SELECT = 1;
    public static final int TYPE_MULTI_SELECT = 2;

    private Context context;
    private List<EPBase> list_org;
    private LayoutInflater inflater;
    private int type;

    public ChooseRelationEpAdapter(List<EPBase> list_org, Context context, int type) {
        // The list is kept by reference, not copied; it must be non-null because getCount reads
        // its size directly.
        this.list_org = list_org;
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Only TYPE_MULTI_SELECT is treated specially; every other value, including
        // TYPE_SINGLE_SELECT, acts as single-select in setItemSelected.
        this.type = type;// 1 单选 2 多选
    }

    @Override
    public int getCount() {
        return list_org.size();
    }

    @Override
    public Object getItem(int position) {
        return list_org.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_team_choose_relation_ep, parent, false);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            holder.tv_industry = (TextView) convertView.findViewById(R.id.tv_industry);
            holder.tv_culture = (TextView) convertView.findViewById(R.id.tv_culture);
            holder.img_check = (CheckableImageView) convertView.findViewById(R.id.img_check);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EPBase org = list_org.get(position);
        // 设置头像和名字
        Glide.with(context).load(org.getImageUrl()).asBitmap().placeholder(R.mipmap.img_org_logo).into(holder.img_head);
        holder.tv_orgName.setText(org.getOrgName());

        holder.tv_industry.setText(org.getIndustryName());
        holder.tv_culture.setText(org.getCulture());
        // The check follows the stored flag on every bind, so a recycled row never keeps a stale
        // check.
        if (org.isSelect()) {
            holder.img_check.setChecked(true);
        } else {
            holder.img_check.setChecked(false);
        }
        return convertView;
    }


    //更新选中的条目项
    public void setItemSelected(int position) {
        // default comes first in the switch but still only catches values other than
        // TYPE_MULTI_SELECT.
        switch (type) {
            default:
                // Out-of-range positions, such as a negative one or a header position past the
                // data, are ignored without a redraw.
                if (position >= 0 && position < getCount()) {
                    // Clearing every flag first keeps exactly one entry selected, including any
                    // that were selected before the adapter was built.
                    for (EPBase org : list_org) {
                        org.setSelect(false);
                    }
                    list_org.get(position).setSelect(true);
                    notifyDataSetChanged();
                }
                break;
            case TYPE_MULTI_SELECT:
                if (position >= 0 && position < getCount()) {
                    // Multi-select flips just this entry; tapping a selected entry again deselects
                    // it.
                    list_org.get(position).setSelect(!list_org.get(position).isSelect());
                    notifyDataSetChanged();
                }
                break;
        }
    }


    public List<EPBase> getSelectedOrg() {
        // Builds a new list each call, in the same order as list_org; it is empty when nothing is
        // selected.
        List<EPBase> epBases = new ArrayList<>();
        for (EPBase org : list_org) {
            if (org.isSelect())
                epBases.add(org);
        }
        return epBases;
    }


    // 记录数据
    class ViewHolder {
        ImageView img_head;
        TextView tv_orgName;
        TextView tv_industry;
        TextView tv_culture;
        CheckableImageView img_check;
    }
}
