/*
 * Shows a multi-select list in which every item must implement ChooseMulitExtra. getView draws
 * each item's label and a selected or unselected icon. Tapping a row flips that item's own select
 * flag and redraws, so the selection is kept in the data objects returned by getDatas.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;

import java.util.List;

public class PublishChooseClassAdapter<T> extends SimpleBaseAdapter {

    public PublishChooseClassAdapter(Context mContext, List datas) {
        super(mContext, datas);
    }

    @Override
    public List<T> getDatas() {
        return datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.item_comment_choose_mullit, null);
            holder = new ViewHolder();
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This cast is unchecked. The check that follows rejects items that do not implement the
        // interface by throwing a RuntimeException.
        T t = (T) getItem(position);
        if (!(t instanceof ChooseMulitExtra)) {
            throw new RuntimeException(t.getClass().getSimpleName() + " needs implements ListPopupExtra interface!");
        }
        final ChooseMulitExtra extra = (ChooseMulitExtra) t;

        holder.tv_name.setText(extra.getData());
        holder.iv_select.setImageResource(extra.isSelect() ? R.mipmap.icon_select : R.mipmap.icon_select_none);
        // The click flips the flag on the item object itself, so selection survives view recycling
        // and can be read back from the data list.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extra.setSelect(!extra.isSelect());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private LinearLayout layout;
        private TextView     tv_name;
        private ImageView    iv_select;
    }

    /**
     * 列表项需实现该接口，用于显示名称和多选状态。
     */
    public interface ChooseMulitExtra {
        /**
         * Supplies the text shown in the row.
         */
        String getData();

        /**
         * Chooses between the selected and unselected icons on each bind.
         */
        boolean isSelect();

        /**
         * Called on each tap with the opposite of the current isSelect value.
         */
        void setSelect(boolean select);
    }
}
