/*
 * Lists enterprise users, each row showing an avatar, full name, mobile number and client count.
 * Tapping a row opens ActivityMyClientList for that user. The row's user id, org id and full name
 * are passed as extras.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMyClientList;
import com.rensarel.smarttradetwo.bean.user.EpUserClient;

import java.util.List;

public class EnterpriseListaAdapter extends BaseAdapter {
    private List<EpUserClient> epUserClients;
    private Context context;
    public EnterpriseListaAdapter(Context context, List<EpUserClient> epUserClients){
        this.context = context;
        this.epUserClients = epUserClients;
    }

    @Override
    public int getCount() {
        // A null list displays as empty instead of throwing.
        return epUserClients != null ? epUserClients.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The item is inflated with no parent, then its holder is tagged so that recycled rows
            // reuse the looked-up views.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_enterprise_list, null);
            holder = new ViewHolder();
            holder.avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.phoneNumber = (TextView) convertView.findViewById(R.id.phoneNumber);
            holder.numberOfMyClients = (TextView) convertView.findViewById(R.id.numberOfMyClients);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide loads the face URL as a bitmap into the recycled avatar view and shows the default
        // avatar until the image arrives.
        Glide.with(context).load(epUserClients.get(position).getFaceUrl()).asBitmap().placeholder(R.mipmap.em_default_avatar).into(holder.avatar);
        holder.name.setText(epUserClients.get(position).getFullName());
        holder.phoneNumber.setText(epUserClients.get(position).getMobilePhone());
        // The count is followed by two spaces and "客户", so 5 becomes "5  客户".
        holder.numberOfMyClients.setText(epUserClients.get(position).getClientCount()+"  客户");
        // A new listener is set on every bind so that it captures this row's position. The extra
        // keys "MemeberId", "OrgId" and "FullName" must be read with exactly these spellings.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context,ActivityMyClientList.class)
                        .putExtra("MemeberId",epUserClients.get(position).getUserId())
                        .putExtra("OrgId",epUserClients.get(position).getOrgId())
                        .putExtra("FullName",epUserClients.get(position).getFullName()));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views through the convertView tag.
     */
    class ViewHolder {
        RoundedImageView avatar;
        TextView name;
        TextView phoneNumber;
        TextView numberOfMyClients;
    }
}
