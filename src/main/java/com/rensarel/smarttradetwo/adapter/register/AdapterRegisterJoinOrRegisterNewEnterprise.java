/*
 * Lists enterprises with a checkbox per row and keeps two selection collections in step with the
 * checkboxes. One is a CustomList of chosen org ids and the other a list of chosen EpBaseInfo
 * items; the caller supplies both and this adapter changes them. getView sets each checkbox from
 * whether the row's org id is in the id collection. The checkbox listener adds or removes the
 * row's item and id as the user checks or unchecks it, and the caller reads the selection from its
 * own two collections.
 */
package com.rensarel.smarttradetwo.adapter.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class AdapterRegisterJoinOrRegisterNewEnterprise extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<EpBaseInfo> list_EpBaseInfos = null, list_EpBaseInfos_Choosed = null;
    /**
     * Whether a row's org id is in this collection decides that row's checked state.
     */
    private CustomList list_EpBaseInfoId_Choosed = null;

    public AdapterRegisterJoinOrRegisterNewEnterprise(Context mContext, ArrayList<EpBaseInfo> listedName, CustomList listId_Selected, ArrayList<EpBaseInfo> listName_Selected) {
        this.mContext = mContext;
        this.list_EpBaseInfos = listedName;
        this.list_EpBaseInfoId_Choosed = listId_Selected;
        this.list_EpBaseInfos_Choosed = listName_Selected;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_EpBaseInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return list_EpBaseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_join_enterprise, null);
            viewHolder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image URL is loaded as stored, with no host prefix, and a default header image shows
        // meanwhile.
        Glide.with(mContext)
                .load(list_EpBaseInfos.get(position).getImageUrl())
                .asBitmap()
                .placeholder(R.mipmap.img_default_header)
                .into(viewHolder.iv_header);
        viewHolder.tv_name.setText(list_EpBaseInfos.get(position).getOrgName());
        // The listener is set before the checked state is restored. The setChecked call below
        // therefore fires this row's listener rather than one left from the view's previous
        // position. For an already-chosen id, the contains check stops the item being appended
        // again.
        viewHolder.cb.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));
        if (list_EpBaseInfoId_Choosed.contains(list_EpBaseInfos.get(position).getOrgId())) {
            viewHolder.cb.setChecked(true);
        } else {
            viewHolder.cb.setChecked(false);
        }
        return convertView;
    }

    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking appends the item only when its org id is not yet recorded, then adds the
            // id. Unchecking removes both, but only when the id is recorded.
            if (isChecked) {
                if (!list_EpBaseInfoId_Choosed.contains(list_EpBaseInfos.get(position).getOrgId())) {
                    list_EpBaseInfos_Choosed.add(list_EpBaseInfos.get(position));
                }
                list_EpBaseInfoId_Choosed.add(list_EpBaseInfos.get(position).getOrgId());
            } else if (list_EpBaseInfoId_Choosed.contains(list_EpBaseInfos.get(position).getOrgId())) {
                // The item is removed with ArrayList.remove(Object), which finds the element to
                // drop using equals.
                list_EpBaseInfos_Choosed.remove(list_EpBaseInfos.get(position));
                list_EpBaseInfoId_Choosed.remove(list_EpBaseInfos.get(position).getOrgId());
            }
        }
    }

    public final class ViewHolder {
        ImageView iv_header;
        TextView tv_name;
        public CheckBox cb;
    }

    public ArrayList<EpBaseInfo> getList() {
        return list_EpBaseInfos;
    }
}
