/*
 * Lists organizations in pages, each row showing the organization name and a badge for its
 * authentication state. setDatas builds the list from pages: page 1 starts over and later pages
 * append. getView binds each EpBaseInfo from getItem into a recycled holder.
 */
package com.rensarel.smarttradetwo.adapter.publish;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;

import java.util.ArrayList;
import java.util.List;

public class AdapterPulbishRetailChooseOrg extends SimpleBaseAdapter<EpBaseInfo> {

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items   数据集合
     */
    public AdapterPulbishRetailChooseOrg(Context context, List<EpBaseInfo> items) {
        super(context, items);
    }

    /**
     * For example, page 1 with 10 items leaves 10 rows, and page 2 with 10 more leaves 20. The
     * list must be non-null because it is passed straight to addAll.
     */
    public void setDatas(int page, List<EpBaseInfo> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (page == 1) {
            datas.clear();
        }
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List<EpBaseInfo> getDatas() {
        return datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = myInflater.inflate(R.layout.item_publish_retial_choose_org, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem comes from SimpleBaseAdapter and is typed as EpBaseInfo, so no cast is needed.
        EpBaseInfo info = getItem(position);

        // An empty or null organization name is replaced by the no_available_data text, so the row
        // is never blank.
        holder.tv_orgName.setText(TextUtils.isEmpty(info.getOrgName()) ? context.getString(R.string.no_available_data) : info.getOrgName());
        // States 0, 1 and 2 each set the badge's background, text color and text together. Any
        // other value changes none of them, so the badge keeps whatever a recycled view last
        // showed.
        switch (info.getAuthState()) {
            case 0:
                holder.tv_type.setBackgroundResource(R.drawable.bg_corner_3white_stroke_red);
                holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tv_type.setText(context.getString(R.string.company_authentication_statue_no_1_str));
                break;
            case 1:
                holder.tv_type.setBackgroundResource(R.drawable.bg_corner_3white_stroke_yellow);
                holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.orange_color_theme));
                holder.tv_type.setText(context.getString(R.string.company_authentication_statue_ing_str));
                break;
            case 2:
                holder.tv_type.setBackgroundResource(R.drawable.bg_corner_3white_stroke_green);
                holder.tv_type.setTextColor(ContextCompat.getColor(context, R.color.light_green));
                holder.tv_type.setText(context.getString(R.string.company_authentication_statue_yes_str));
                break;
        }
        return convertView;
    }

    /**
     * Looks up both text views once per inflated row.
     */
    private class ViewHolder {
        private TextView tv_orgName, tv_type;

        public ViewHolder(View itemView) {
            tv_orgName = (TextView) itemView.findViewById(R.id.tv_orgName);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }
}
