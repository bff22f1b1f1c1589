/*
 * Shows category messages in list rows with an avatar, title, user name, short creation date, view
 * count, place class, points with unit and, for some list types, a price. The constructor swaps a
 * null list for an empty one through getBeans, so getCount and getItem can read the list directly.
 * getView reuses recycled rows through a ViewHolder held in the row tag and catches any error
 * while filling a row, so one bad entry leaves that row partly filled instead of ending the list.
 */
package com.rensarel.smarttradetwo.adapter.member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.CategoryMessagesInfoList;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;

public class AdapterMemberDirectoryInfo extends BaseAdapter {
    private Context context;
    private ArrayList<CategoryMessagesInfoList> bbxxInfoListBeans;
    /**
     * Decides the price label: only "0" or "1" show it; every other value hides it.
     */
    private String type;


    public AdapterMemberDirectoryInfo(Context context, ArrayList<CategoryMessagesInfoList> bbxxInfoListBeans, String type) {
        this.context = context;
        // Kept non-null from here on, so getCount never has to check for null.
        this.bbxxInfoListBeans = getBeans(bbxxInfoListBeans);
        this.type = type;
    }

    @Override
    public int getCount() {
        return bbxxInfoListBeans.size();
    }

    @Override
    public CategoryMessagesInfoList getItem(int position) {
        return bbxxInfoListBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and child views are looked up only once per row; later calls read
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_member_directory_info, null);
            holder = new ViewHolder();

            holder.img_HeadImgsUrl = (ImageView) convertView.findViewById(R.id.img_HeadImgsUrl);//头像
            holder.txt_Caption = (TextView) convertView.findViewById(R.id.txt_Caption);//标题
            holder.txt_Name = (TextView) convertView.findViewById(R.id.txt_Name);//用户名
            holder.txt_CreatedOn = (TextView) convertView.findViewById(R.id.txt_CreatedOn);//日期
            holder.txt_ClickNum = (TextView) convertView.findViewById(R.id.txt_ClickNum);//浏览量
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);//价格
            holder.txt_Type = (TextView) convertView.findViewById(R.id.txt_Type);//类型
            holder.txt_CarPrice = (TextView) convertView.findViewById(R.id.txt_CarPrice);//积分及单位
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Any exception while binding is printed and the row is still returned, keeping whatever
        // fields were set before the failure.
        try {
            CategoryMessagesInfoList bbxxInfoListBean = bbxxInfoListBeans.get(position);
            holder.txt_Caption.setText(bbxxInfoListBean.getCaption());
            holder.txt_Name.setText(bbxxInfoListBean.getName());
            holder.txt_CreatedOn.setText(TimeHelper.formatServerTimeShot(bbxxInfoListBean.getCreatedOn()));

            Glide.with(context).load(bbxxInfoListBean.getHeadImgsUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(holder.img_HeadImgsUrl);
            holder.txt_ClickNum.setText("浏览次数：" + bbxxInfoListBean.getClickNum());

            // The type text is set only when place info exists. Without it, the type text is
            // cleared so a recycled row does not keep the previous item's type.
            if (bbxxInfoListBean.getPlaceInfo() != null) {
                holder.txt_Type.setText(bbxxInfoListBean.getPlaceInfo().getPlaceClassName());
            } else {
                holder.txt_Type.setText("");
            }

            // Points and unit are joined as text, e.g. point 50 and unit "x" show "50积分/x".
            holder.txt_CarPrice.setText(bbxxInfoListBean.getPoint() + "积分/" + bbxxInfoListBean.getPointUnit());
            // Visibility is set in both branches so a recycled row does not keep the state of the
            // previous list type; the price text reuses the point value.
            if (type.equals("0") || type.equals("1")) {
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.tv_price.setText("¥" + bbxxInfoListBean.getPoint());
            } else {
                holder.tv_price.setVisibility(View.GONE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    private class ViewHolder {
        ImageView img_HeadImgsUrl;
        TextView txt_Caption;
        TextView txt_Name;
        TextView txt_CreatedOn;
        TextView txt_ClickNum;
        TextView tv_price;
        TextView txt_Type;//类型
        TextView txt_CarPrice;
    }


    // 对象判空转型
    private ArrayList<CategoryMessagesInfoList> getBeans(ArrayList<CategoryMessagesInfoList> data) {
        // Turns a null list into an empty one and passes any other list through without copying
        // it.
        return (data == null) ? new ArrayList<CategoryMessagesInfoList>() : data;
    }
}
