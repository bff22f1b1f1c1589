/*
 * Lists the accounts whose points can pay and lets the user pick one. Row 0 is the user's own
 * account, and rows 1 to n are the organisation accounts. getView binds each name and formatted
 * balance, ticks the row at checkedPos, and picks row 0 by default the first time it is drawn.
 * Tapping an unticked row moves checkedPos and redraws, so one row stays ticked. Callers read the
 * choice through getCheckedPos and getItem.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 【选择机构积分】
 */

public class OrgIntegralAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<EpAccount> epAccounts;//机构积分列表
    private UserAccount userAccount;//用户积分
    private Context context;
    /**
     * Row count. It stays 0 until setListAndRefresh gets a non-null user account, so no rows show
     * before then.
     */
    int len;
    /**
     * -1 means no row has been picked yet.
     */
    int checkedPos=-1;


    public OrgIntegralAdapter(Context context) {
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    public void setListAndRefresh(UserAccount userAccount,List<EpAccount> epAccounts) {
        // A null user account is ignored and the earlier data is kept. With 2 organisation
        // accounts, len becomes 3.
        if(userAccount!=null){
            this.userAccount=userAccount;
            this.epAccounts = getBeans(epAccounts);
            len=this.epAccounts.size()+1;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return len;
    }

    @Override
    public Object getItem(int position) {
        // Shifts by one past the user row. For example, position 2 returns epAccounts.get(1).
        return position==0?userAccount:epAccounts.get(position-1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder itemHolder;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.item_adapter_org_integral, parent,false);
            itemHolder=new ViewHolder();
            itemHolder.img_check=(CheckableImageView)convertView.findViewById(R.id.img_check);
            itemHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            itemHolder.tv_integral=(TextView)convertView.findViewById(R.id.tv_integral);
            convertView.setTag(itemHolder);
        }else{
            itemHolder=(ViewHolder) convertView.getTag();
        }

        // Setting the tick on every bind clears a tick left on a recycled view.
        itemHolder.img_check.setChecked(position==checkedPos);
        if(position==0&&checkedPos==-1){
            checkedPos=0;
            itemHolder.img_check.setChecked(true);
        }

        String name="";
        String integral="";

        name=position==0?context.getString(R.string.pay_user_point):epAccounts.get(position-1).getOrgName();
        // Row 0 shows the user's own balance. Other rows show their organisation's balance, and
        // both are formatted by customPiont.
        integral=context.getString(R.string.integral_balance)+(position==0? TeamPowerManagerUtil.customPiont(userAccount.getPoint()):TeamPowerManagerUtil.customPiont(epAccounts.get(position-1).getPoint()));

        itemHolder.tv_name.setText(name);
        itemHolder.tv_integral.setText(integral);

        final ViewHolder finalItemHolder = itemHolder;
        // A new listener is made on each bind so it captures this row's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already ticked does nothing.
                if (!finalItemHolder.img_check.isChecked()) {
                    finalItemHolder.img_check.setChecked(true);
                    checkedPos=position;
                    notifyDataSetChanged();
                }

            }
        });


        return convertView;
    }

    public <T>List<T> getBeans(List<T> list) {
        // Turns null into an empty list, so size() and get() can be called safely afterwards.
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * Returns true for a null list or one of size 0.
     */
    public boolean isEmpty(List <?> list){
        if(list==null || list.size()<=0){
            return true;
        }else{
            return false;
        }
    }


    class ViewHolder{
        CheckableImageView img_check;
        TextView tv_name;
        TextView tv_integral;
    }

    /**
     * Returns -1 until row 0 has been drawn once or a row has been tapped.
     */
    public int getCheckedPos() {
        return checkedPos;
    }
}
