/*
 * Holds the list of companies to invite for a relation and draws each one with a logo, a name and
 * a delete button. Every data change goes through the overridden notifyDataSetChanged, which also
 * rewrites the count TextView passed in. This keeps the count in step after replacing the list and
 * after deleting a row. getList returns the live list, so the caller can add entries before
 * refreshing or read the final selection.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 添加关联企业：被邀请的企业列表。每行可删除；所选企业数显示在传入的 TextView 上。
 */
public class AddRelationEpAdapter extends BaseAdapter {

    private Context context;
    /**
     * A TextView owned by the caller's screen. The adapter writes the invited count into it on
     * every refresh.
     */
    private TextView tv_count;
    /**
     * Never null: it starts empty, and setListAndRefresh replaces null with a new empty list, so
     * getCount and the count text need no null checks.
     */
    private List<EPBase> list_org = new ArrayList<>();
    private LayoutInflater inflater;

    public AddRelationEpAdapter(Context context, TextView tv_count) {
        this.context = context;
        this.tv_count = tv_count;
        inflater = LayoutInflater.from(context);
    }

    public List<EPBase> getList() {
        return list_org;
    }

    public void setListAndRefresh(List<EPBase> list) {
        // Keeps the given list itself, so later deletes here also remove entries from the caller's
        // list.
        list_org = list == null ? new ArrayList<EPBase>() : list;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // An empty list clears the count text. Otherwise, for example, 3 companies fill
        // relation_ep_invited_count with 3.
        tv_count.setText(list_org.isEmpty() ? "" : context.getString(R.string.relation_ep_invited_count, list_org.size()));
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with the parent and attachToRoot false, so the row's layout parameters are
            // applied and the list attaches the view itself.
            convertView = inflater.inflate(R.layout.item_adapter_team_add_relation_ep, parent, false);
            holder = new ViewHolder();
            holder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holder.tv_orgName = (TextView) convertView.findViewById(R.id.tv_orgName);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EPBase org = list_org.get(position);
        // Glide decodes the logo as a bitmap and shows img_org_logo until the image is ready.
        Glide.with(context).load(org.getImageUrl()).asBitmap().placeholder(R.mipmap.img_org_logo).into(holder.img_head);
        holder.tv_orgName.setText(org.getOrgName());
        // Deletes by the position bound for this row, then the refresh redraws the remaining rows
        // with shifted positions and updates the count text.
        holder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list_org.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img_head;
        TextView tv_orgName;
        ImageView img_delete;
    }
}
