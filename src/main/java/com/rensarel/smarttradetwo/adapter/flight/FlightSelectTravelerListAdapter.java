/*
 * Lists travellers for selection in ActivitySelectTravelerList, showing name, phone, an ID type
 * label and ID number. A checkbox image is ticked when the traveller's id is in the selection list
 * given to the constructor. That selection list is held by reference, so changes the activity
 * makes to it show up on the next redraw. getBeans turns a null traveller list into an empty one,
 * which keeps getCount and the add and set methods working on null input.
 */
package com.rensarel.smarttradetwo.adapter.flight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivitySelectTravelerList;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

public class FlightSelectTravelerListAdapter extends BaseAdapter {
    private ActivitySelectTravelerList mContext;
    private LayoutInflater inflater;//视图容器
    private ArrayList<TravellerAndEpUser> list_TravellerAndEpUser;
    /**
     * Raw list of selected traveller ids, matched against getTravellerId() through contains, so
     * its elements must be equal to those values for a row to show as ticked.
     */
    private ArrayList list_TravellerId_Seclect = null;

    // 传入Aty
    public FlightSelectTravelerListAdapter(ActivitySelectTravelerList context,
                                           ArrayList<TravellerAndEpUser> list_TravellerAndEpUser, ArrayList list_TravellerId_Seclect) {
        mContext = context;
        this.list_TravellerAndEpUser = getBeans(list_TravellerAndEpUser);
        this.list_TravellerId_Seclect = list_TravellerId_Seclect;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_TravellerAndEpUser.size();
    }

    @Override
    public TravellerAndEpUser getItem(int position) {
        return list_TravellerAndEpUser.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder stored in the tag lets reused rows skip the five findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_traveler, null);
            holder = new ViewHolder();
            holder.cb = (ImageView) convertView.findViewById(R.id.cb);// 多选按钮
            holder.txt_Name = (TextView) convertView.findViewById(R.id.txt_Name);// 名字
            holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);// 电话号码
            holder.txt_IDCard_type = (TextView) convertView.findViewById(R.id.txt_IDCard_type);// 身份证类型：身份证，护照，等等...
            holder.txt_IDCard = (TextView) convertView.findViewById(R.id.txt_IDCard);// 身份证
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            TravellerAndEpUser mTravellerAndEpUser = getItem(position);

            holder.txt_Name.setText(StringHelper.toStrNotNull(mTravellerAndEpUser.getFullName()));
            holder.tv_tel.setText(StringHelper.toStrNotNull(mTravellerAndEpUser.getPhone()));
            // idType 0 to 4 map to the id_card, passport, officers, soldier and mtp labels; any
            // other value shows the other label.
            if (mTravellerAndEpUser.getIdType() == 0) {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_id_card));
            } else if (mTravellerAndEpUser.getIdType() == 1) {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_passport));
            } else if (mTravellerAndEpUser.getIdType() == 2) {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_officers));
            } else if (mTravellerAndEpUser.getIdType() == 3) {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_soldier));
            } else if (mTravellerAndEpUser.getIdType() == 4) {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_mtp));
            } else {
                holder.txt_IDCard_type.setText(mContext.getString(R.string.id_type_other));
            }
            holder.txt_IDCard.setText(StringHelper.toStrNotNull(mTravellerAndEpUser.getIdCard()));

            //根据已选中的出行人设置CheckBox的背景
            if (list_TravellerId_Seclect.contains(mTravellerAndEpUser.getTravellerId())) {
                // Both branches set the image so a recycled row never keeps another traveller's
                // tick.
                holder.cb.setBackgroundResource(R.mipmap.register_checkbox_selected);
            } else {
                holder.cb.setBackgroundResource(R.mipmap.register_checkbox_unchecked);
            }
        } catch (Exception e) {
            // Any exception while binding, for example from a null selection list, is printed and
            // the row is returned with what was set before it.
            e.printStackTrace();
        }
        return convertView;
    }

    public ArrayList<TravellerAndEpUser> getList() {
        return list_TravellerAndEpUser;
    }

    public void addListAndRefresh(ArrayList<TravellerAndEpUser> list_TravellerAndEpUser) {
        // Appends into the adapter's current list, which may be the caller's own list object, then
        // redraws; a null argument adds nothing.
        this.list_TravellerAndEpUser.addAll(getBeans(list_TravellerAndEpUser));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<TravellerAndEpUser> list_TravellerAndEpUser) {
        // Replaces the list and redraws; null becomes an empty list.
        this.list_TravellerAndEpUser = getBeans(list_TravellerAndEpUser);
        notifyDataSetChanged();
    }

    private ArrayList<TravellerAndEpUser> getBeans(ArrayList<TravellerAndEpUser> list) {
        return list == null ? new ArrayList<TravellerAndEpUser>() : list;
    }

    //替换list中某条数据
    public void resetList(int position, TravellerAndEpUser mTravellerAndEpUser) {
        // Replaces one entry without redrawing, so the caller has to call notifyDataSetChanged;
        // position must be within the list.
        list_TravellerAndEpUser.set(position, mTravellerAndEpUser);
    }

    public class ViewHolder {
        public ImageView cb;
        TextView txt_Name, tv_tel, txt_IDCard_type, txt_IDCard;
    }

}
