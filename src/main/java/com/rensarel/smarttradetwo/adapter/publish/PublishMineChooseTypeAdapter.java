/*
 * Lists publish types, each row showing an icon and a label taken from an
 * ActivityPublishMine.MessageType. There is no holder, so both views are looked up on every bind.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.publish.ActivityPublishMine;

import java.util.List;

/**
 * 我的发布：左侧发布类型列表（图标和名称）
 */
public class PublishMineChooseTypeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    /**
     * Set by the caller. A null list shows no rows.
     */
    public List<ActivityPublishMine.MessageType> mList;

    public PublishMineChooseTypeAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ActivityPublishMine.MessageType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a new row. Recycled rows are rebound in place.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_publish_mine_type, null);
        }
        // The type's pic is used as a drawable resource id, and its label comes from getValue on
        // mEnumCategoryType.
        ActivityPublishMine.MessageType type = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_pic)).setImageResource(type.pic);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(type.mEnumCategoryType.getValue());
        return convertView;
    }
}
