/*
 * Lists saved login names, one row per name, each with a name label and an image that, when
 * tapped, asks the hosting login screen to delete that name. The constructor and both refresh
 * methods pass incoming lists through getBeans, so a null list becomes an empty one.
 * setListAndRefresh replaces the backing list and addListAndRefresh appends to it, and both then
 * redraw the view. The context given to the constructor must be an ActivityLogin, because the
 * delete click casts it to that type.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityLogin;

import java.util.ArrayList;

/**
 * 用户登录历史记录
 */
public class RecordLoginInfoAdapter extends BaseAdapter {
    private ArrayList<String> filterBeans = null;
    private Context ctx;

    public RecordLoginInfoAdapter(Context context, ArrayList<String> beans) {
        this.ctx = context;
        // getBeans hands back the caller's own list when it is not null, so later changes the
        // caller makes to that list show up here too.
        this.filterBeans = getBeans(beans);
    }

    @Override
    public int getCount() {
        return this.filterBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return this.filterBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A row view is inflated only when none is offered for reuse; its holder rides along as
        // the view's tag, so a reused view skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.ctx).inflate(R.layout.item_record_userinfo, null);

            holder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
            holder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind and captures this row's name, so a reused view
        // deletes the name it now shows, not the one it showed before.
        final String loginName = this.filterBeans.get(position);

        holder.ItemName.setText(loginName);

        holder.ItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActivityLogin) ctx).deleteName(loginName);
            }
        });

        return convertView;
    }


    public final class ViewHolder {
        public TextView ItemName;

        private ImageView ItemImage;
    }

    public ArrayList<String> getList() {
        return this.filterBeans;
    }

    public void addListAndRefresh(ArrayList<String> lists) {
        // Appends to the current list, which may be the caller's original list, so the caller sees
        // the added names too.
        this.filterBeans.addAll(getBeans(lists));
        notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<String> lists) {
        this.filterBeans = getBeans(lists);
        notifyDataSetChanged();
    }

    private ArrayList<String> getBeans(ArrayList<String> beans) {
        return (beans == null) ? new ArrayList<String>() : beans;
    }
}
