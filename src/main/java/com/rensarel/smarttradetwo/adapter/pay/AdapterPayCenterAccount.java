/*
 * Binds a list of account records to rows that show a selection icon, the organisation name and a
 * point amount. Rows are recycled through a holder kept in each row view's tag, and the list
 * itself lives in the base class.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.SimpleBaseAdapter;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;

import java.util.List;

/**
 * 账户列表适配器
 */

public class AdapterPayCenterAccount extends SimpleBaseAdapter<UserEpBizAccount> {


    public AdapterPayCenterAccount(Context context, List<UserEpBizAccount> list) {
        super(context, list);
    }

    @Override
    public List<UserEpBizAccount> getDatas() {
        return datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached here; the list view adds it
            // once it is returned.
            convertView = myInflater.inflate(R.layout.item_pay_center_account, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        UserEpBizAccount item = getItem(position);

        // The icon comes from the item's own select flag, so a selection is kept on the record and
        // not in this adapter.
        viewHolder.img_select.setImageResource(item.isSelect() ? R.mipmap.icon_select:R.mipmap.icon_select_none);
        viewHolder.tv_pointName.setText(item.getOrgName());
        // The amount is the currency string followed by the point value divided by ten; if
        // getPoint is integral the remainder is dropped, so 125 shows as 12.
        viewHolder.tv_pointNum.setText(context.getString(R.string.rmb_icon)+item.getPoint()/10L);
        return convertView;
    }

    private class ViewHolder {

        private ImageView img_select;
        private TextView tv_pointName;
        private TextView tv_pointNum;

        public ViewHolder(View view) {
            img_select = (ImageView) view.findViewById(R.id.img_select);
            tv_pointName = (TextView) view.findViewById(R.id.tv_pointName);
            // The amount view is looked up by the id tv_usePointNum, not tv_pointNum.
            tv_pointNum = (TextView) view.findViewById(R.id.tv_usePointNum);
        }
    }
}
