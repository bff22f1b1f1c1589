/*
 * Lists customers with avatar, full name, mobile number and a purchase summary, recycling rows
 * through a ViewHolder in the view tag. Tapping a row calls toDetailActivity on the hosting
 * ActivityMyClientList with that row's user id and full name, so the adapter must be created with
 * that activity as its context. A null list gives a count of 0.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMyClientList;
import com.rensarel.smarttradetwo.bean.user.UserCodePurchase;

import java.util.List;

/**
 * 我的客户列表：头像、姓名、手机号和购买情况，点一行打开该客户的详情
 */
public class MyClientAdapterList extends BaseAdapter {
    private Context context;
    private List<UserCodePurchase> userCodePurchases;

    public MyClientAdapterList(Context context, List<UserCodePurchase> userCodePurchases) {
        this.context = context;
        this.userCodePurchases = userCodePurchases;
    }

    @Override
    public int getCount() {
        return userCodePurchases != null ? userCodePurchases.size() : 0;
    }

    @Override
    public UserCodePurchase getItem(int position) {
        return userCodePurchases.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated against parent without being attached, so the ListView adds the
            // row itself while the row still gets layout params suited to parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_client, parent, false);
            holder = new ViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
            holder.tv_purchase = (TextView) convertView.findViewById(R.id.tv_purchase);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserCodePurchase item = getItem(position);
        // Glide loads the face image as a bitmap into the recycled avatar view and shows the
        // default avatar while it loads.
        Glide.with(context).load(item.getFaceUrl()).asBitmap().placeholder(R.mipmap.em_default_avatar).into(holder.avatar);
        holder.name.setText(item.getFullName());
        holder.phoneNumber.setText(item.getMobilePhone());
        // The client_purchase format string takes the purchase count and the purchase amount as
        // its two arguments.
        holder.tv_purchase.setText(context.getString(R.string.client_purchase, item.getPurchaseCount(), item.getPurchaseAmount()));
        // The listener is replaced on every bind so it captures this row's item, which is declared
        // final for that capture.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityMyClientList) context).toDetailActivity(item.getUserId(), item.getFullName());
            }
        });
        return convertView;
    }

    class ViewHolder {
        RoundedImageView avatar;
        TextView name;
        TextView phoneNumber;
        TextView tv_purchase;
    }
}
