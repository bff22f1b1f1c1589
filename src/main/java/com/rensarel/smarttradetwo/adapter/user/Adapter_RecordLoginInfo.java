/*
 * Lists remembered login names, each with a delete image; tapping that image passes the row's name
 * to deleteName on the hosting login activity. The click handler casts the context to
 * ActivityLogin, so the adapter must be built with that activity as its context. Name lists go
 * through getBeans, so null becomes empty, and rows are recycled through a ViewHolder tag.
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

public class Adapter_RecordLoginInfo extends BaseAdapter {
    private ArrayList<String> filterBeans = null;
    private Context ctx;

    public Adapter_RecordLoginInfo(Context ctx, ArrayList<String> filterBeans) {
        this.ctx = ctx;
        this.filterBeans = getBeans(filterBeans);
    }

    @Override
    public int getCount() {
        return filterBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return filterBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(ctx).inflate(R.layout.item_record_userinfo, null);
            viewHolder.ItemName = (TextView) view.findViewById(R.id.ItemName);

            viewHolder.ItemImage = (ImageView) view.findViewById(R.id.ItemImage);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Declared final so the click listener below captures the name bound to this row.
        final String loginName = filterBeans.get(position);

        viewHolder.ItemName.setText(loginName);

        // A new listener is set on each bind and replaces the one from the row this view showed
        // before, so a recycled row deletes its current name.
        viewHolder.ItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ActivityLogin) ctx).deleteName(loginName);
            }
        });
        return view;
    }

    public final class ViewHolder {
        public TextView ItemName;
        private ImageView ItemImage;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<String> getList() {
        return filterBeans;
    }
    public void addListAndRefresh(ArrayList<String> filterBeans) {
        this.filterBeans.addAll(getBeans(filterBeans));
        this.notifyDataSetChanged();
    }

    public void setListAndRefresh(ArrayList<String> filterBeans) {
        // The caller's list instance becomes the backing list itself.
        this.filterBeans = getBeans(filterBeans);
        this.notifyDataSetChanged();
    }

    private ArrayList<String> getBeans(ArrayList<String> filterBeans) {
        return (filterBeans == null) ? new ArrayList<String>() : filterBeans;
    }

}
