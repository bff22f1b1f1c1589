/*
 * Shows department users in a list view, one row each with name, phone, avatar and a selection
 * check box, and keeps a shared id collection and an outside select-all box in step with those
 * boxes. getView binds a row and attaches a MyCheckBoxClickListener for its position. Ticking a
 * box adds that user's id to ids_selected, unticking removes it, and both paths then call
 * setSelectedAllState. setListAndRefresh replaces the rows and addListAndRefresh appends to them,
 * and both run their input through getBeans.
 */
package com.rensarel.smarttradetwo.adapter.businessandmapnew;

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
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

public class SaleManListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public static final class ViewHolder{
        public CheckBox check_selected;
        TextView tv_sale_name;
        TextView tv_sale_phone;
        ImageView img_sale_head;
        View tv_delete_saleman;
    }
    private ArrayList<DepartmentUser> list_mDepartmentUsers = null;
    private CheckBox check_selected_all;
    /**
     * Ids of the ticked users, owned by the caller; the check box listener changes it in place, so
     * the caller reads selections straight from its own object.
     */
    private CustomList ids_selected = null;
    public SaleManListAdapter(Context mContext, ArrayList<DepartmentUser> list_mDepartmentUsers, CustomList ids_selected , CheckBox check_selected_all){
        this.mContext = mContext;
        this.check_selected_all = check_selected_all;
        this.ids_selected = ids_selected;
        // getBeans turns a null list into an empty one, so getCount and getItem never see null. A
        // non-null list is kept as given, so addListAndRefresh later appends into the caller's own
        // list.
        this.list_mDepartmentUsers = getBeans(list_mDepartmentUsers);
    }
    /**
     * Shared by all getView calls; each call assigns it before reading it.
     */
    ViewHolder viewHolder = null;
    @Override
    public int getCount() {
        return list_mDepartmentUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return list_mDepartmentUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_man_list, null);
            viewHolder.tv_sale_name = (TextView) convertView.findViewById(R.id.tv_sale_name);
            viewHolder.tv_sale_phone = (TextView) convertView.findViewById(R.id.tv_sale_phone);
            viewHolder.img_sale_head = (ImageView) convertView.findViewById(R.id.img_sale_head);
            viewHolder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            viewHolder.tv_delete_saleman = convertView.findViewById(R.id.tv_delete_saleman);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DepartmentUser mDepartmentUser = list_mDepartmentUsers.get(position);
        // A null full name shows a fixed bracketed placeholder instead.
        viewHolder.tv_sale_name.setText(mDepartmentUser.getFullName() == null ?"[未填写]":mDepartmentUser.getFullName());

        if (StringHelper.isNotEmpty(mDepartmentUser.getFaceUrl())) {
            // Builds the image address from the host constant plus the relative face path. The
            // default header shows until the bitmap arrives.
            Glide.with(mContext).load(APIConstant.RENSAREL_HOST + mDepartmentUser.getFaceUrl()).asBitmap().placeholder(R.mipmap.img_default_header).into(viewHolder.img_sale_head);
        }else{
            // Sets the default image directly so a recycled row does not keep the previous user's
            // avatar.
            viewHolder.img_sale_head.setImageResource(R.mipmap.img_default_header);
        }
        if (StringHelper.isNotEmpty(mDepartmentUser.getMobilePhone())) {
            viewHolder.tv_sale_phone.setVisibility(View.VISIBLE);
            viewHolder.tv_sale_phone.setText(mDepartmentUser.getMobilePhone());
        }else{
            // Hides the phone line so a recycled row shows no other user's number.
            viewHolder.tv_sale_phone.setVisibility(View.GONE);
        }
        // The listener is attached before setChecked below. When that call changes the box's
        // state, it runs onCheckedChanged for this row, which adds or removes this id again and
        // recomputes select-all.
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));
        if (ids_selected.contains(list_mDepartmentUsers.get(position).getUserId())) {
            viewHolder.check_selected.setChecked(true);
        } else {
            viewHolder.check_selected.setChecked(false);
        }

        return convertView;
    }

    public ArrayList<DepartmentUser> getList() {
        return list_mDepartmentUsers ;
    }

    public void addListAndRefresh(ArrayList<DepartmentUser> list_mDepartmentUsers){
        this.list_mDepartmentUsers.addAll(getBeans(list_mDepartmentUsers));
        this.notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<DepartmentUser> list_mDepartmentUsers){
        this.list_mDepartmentUsers = getBeans(list_mDepartmentUsers);
        this.notifyDataSetChanged();
    }

    private ArrayList<DepartmentUser> getBeans(ArrayList<DepartmentUser> list){
        return list == null ? new ArrayList<DepartmentUser>():list;
    }

    //点击
    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;
        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked) {
                ids_selected.add(list_mDepartmentUsers.get(position).getUserId());
            }else
            {
                ids_selected.remove(list_mDepartmentUsers.get(position).getUserId());
                // Unticking any row also clears select-all before the count check below.
                check_selected_all.setChecked(false);
            }
            setSelectedAllState(list_mDepartmentUsers,ids_selected,check_selected_all);
        }
    }

    public void setSelectedAllState(ArrayList<DepartmentUser> list_mDepartmentUsers,CustomList ids_selected ,CheckBox check_selected_all){
        // Compares only counts, not which ids are held. For example, 3 ids and 3 rows ticks
        // select-all, while 2 ids and 3 rows clears it.
        if (ids_selected.size() != list_mDepartmentUsers.size()) {
            check_selected_all.setChecked(false);
        }else{
            check_selected_all.setChecked(true);
        }
    }
}
